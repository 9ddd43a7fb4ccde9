/*
 * Connects AlipaysWebActivity's title and WebView fields to the views found by id under a root
 * view. unbind clears those fields and the held target again.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.zaldavia.dev.libs.views.TitleLayout;

public class AlipaysWebActivity_ViewBinding implements Unbinder {
  private AlipaysWebActivity target;

  @UiThread
  public AlipaysWebActivity_ViewBinding(AlipaysWebActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipaysWebActivity_ViewBinding(AlipaysWebActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlipaysWebActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.webview = null;
  }
}
