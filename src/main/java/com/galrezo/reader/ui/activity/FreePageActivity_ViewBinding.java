/*
 * Assigns the title layout, module list and error view of a FreePageActivity from a root view by
 * id, and nulls them on unbind.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.zaldavia.dev.libs.views.TitleLayout;

public class FreePageActivity_ViewBinding implements Unbinder {
  private FreePageActivity target;

  @UiThread
  public FreePageActivity_ViewBinding(FreePageActivity target) {
    // By default the root is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreePageActivity_ViewBinding(FreePageActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.choice_rv, "field 'list'", MyRecyclerView.class);
    // errorView is kept as a plain View, so no type check is made.
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FreePageActivity target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.list = null;
    target.errorView = null;
  }
}
