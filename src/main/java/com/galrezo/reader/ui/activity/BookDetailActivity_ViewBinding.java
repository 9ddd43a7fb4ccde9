/*
 * Binds the twelve @BindView fields of BookDetailActivity to views found by id under a root, and
 * nulls all of them on unbind.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.zaldavia.dev.libs.views.TitleLayout;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Defaults the root to the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    // contentView is a plain View, so the untyped lookup is used and no type is checked.
    target.contentView = Utils.findRequiredView(source, R.id.detail_content, "field 'contentView'");
    // Typed lookups throw, naming the field text, when the id is not found or the view has another
    // type.
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.detail_cover_iv, "field 'coverIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.detail_title_tv, "field 'titleTv'", TextView.class);
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.detail_author_tv, "field 'authorTv'", TextView.class);
    target.tclassTv = Utils.findRequiredViewAsType(source, R.id.detail_tclass_tv, "field 'tclassTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.detail_state_tv, "field 'stateTv'", TextView.class);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.detail_length_tv, "field 'lengthTv'", TextView.class);
    target.lastTv = Utils.findRequiredViewAsType(source, R.id.detail_last_tv, "field 'lastTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.detail_comment_tv, "field 'commentTv'", TextView.class);
    target.readTv = Utils.findRequiredViewAsType(source, R.id.detail_read_tv, "field 'readTv'", TextView.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.detail_error_tv, "field 'errorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeping a local copy lets the field be nulled before the views are; calling unbind again
    // then throws IllegalStateException.
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is released, so the activity holds no view references after unbinding.
    target.titleLayout = null;
    target.contentView = null;
    target.coverIv = null;
    target.titleTv = null;
    target.authorTv = null;
    target.tclassTv = null;
    target.stateTv = null;
    target.lengthTv = null;
    target.lastTv = null;
    target.commentTv = null;
    target.readTv = null;
    target.errorTv = null;
  }
}
