/*
 * Binds the back-to-shelf text of the book-finished screen into ReaderFinishActivity from a root
 * view and clears it on unbind.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class ReaderFinishActivity_ViewBinding implements Unbinder {
  private ReaderFinishActivity target;

  @UiThread
  public ReaderFinishActivity_ViewBinding(ReaderFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderFinishActivity_ViewBinding(ReaderFinishActivity target, View source) {
    this.target = target;

    target.tvBackCase = Utils.findRequiredViewAsType(source, R.id.tv_back_case, "field 'tvBackCase'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderFinishActivity target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBackCase = null;
  }
}
