/*
 * Fills the @BindView fields of a BookCommentActivity by looking each id up under a root view, and
 * clears them again on unbind; a binding serves one target and may be unbound once.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.zaldavia.dev.libs.views.TitleLayout;

public class BookCommentActivity_ViewBinding implements Unbinder {
  private BookCommentActivity target;

  @UiThread
  public BookCommentActivity_ViewBinding(BookCommentActivity target) {
    // Without an explicit root the activity's window decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCommentActivity_ViewBinding(BookCommentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the field text when the id is absent or the view
    // is of another type.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'tvCommentCount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.comment_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.comment_pager, "field 'viewPager'", ViewPager.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.comment_send_tv, "field 'sendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled first, so a second unbind finds null and throws.
    BookCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.appBarLayout = null;
    target.tvCommentCount = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.commentEt = null;
    target.sendTv = null;
  }
}
