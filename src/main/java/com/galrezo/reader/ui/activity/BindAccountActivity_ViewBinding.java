/*
 * Assigns BindAccountActivity's two EditTexts and two TextViews from views found by id under a
 * root, and nulls them again on unbind. findRequiredViewAsType throws when an id is absent or its
 * view has another type.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Defaults the root to the window's decor view, which holds the layout only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'getCodeTv'", TextView.class);
    target.bindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'bindTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.codeEt = null;
    target.getCodeTv = null;
    target.bindTv = null;
  }
}
