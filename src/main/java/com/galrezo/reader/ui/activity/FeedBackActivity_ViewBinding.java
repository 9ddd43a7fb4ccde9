/*
 * Finds the title, text box and send view of a FeedBackActivity by id under a root and assigns
 * them to its fields; unbind nulls them.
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
import com.zaldavia.dev.libs.views.TitleLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // Lookups throw when the id is missing or the view is of another type.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.feedbackEt = Utils.findRequiredViewAsType(source, R.id.feedback_et, "field 'feedbackEt'", EditText.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.feedback_send, "field 'sendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A binding may be cleared once: the target is nulled first, so a second call throws.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.feedbackEt = null;
    target.sendTv = null;
  }
}
