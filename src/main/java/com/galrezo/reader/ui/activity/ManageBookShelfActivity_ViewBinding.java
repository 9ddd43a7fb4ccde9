/*
 * Looks up the four views of the manage-bookshelf screen in a root view, writes them into the
 * activity's fields, and sets them back to null on unbind so the binding stops holding them. The
 * one-argument constructor searches the window's decor view, so it only finds the views after the
 * content view has been set.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.zaldavia.dev.libs.views.TitleLayout;

public class ManageBookShelfActivity_ViewBinding implements Unbinder {
  private ManageBookShelfActivity target;

  @UiThread
  public ManageBookShelfActivity_ViewBinding(ManageBookShelfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageBookShelfActivity_ViewBinding(ManageBookShelfActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.manageRv = Utils.findRequiredViewAsType(source, R.id.manage_rv, "field 'manageRv'", RecyclerView.class);
    target.selectAllTv = Utils.findRequiredViewAsType(source, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageBookShelfActivity target = this.target;
    // A second unbind on the same binding fails here instead of quietly doing nothing, because
    // target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.manageRv = null;
    target.selectAllTv = null;
    target.deleteTv = null;
  }
}
