/*
 * Links WebH5Activity's web view, title layout and status bar view to views found by id under a
 * root view, by default the window's decor view. unbind nulls those fields again. A missing or
 * wrongly typed view throws during construction, with the field named in the error.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldavia.dev.libs.views.TitleLayout;
import com.galrezo.reader.R;

public class WebH5Activity_ViewBinding implements Unbinder {
  private WebH5Activity target;

  @UiThread
  public WebH5Activity_ViewBinding(WebH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebH5Activity_ViewBinding(WebH5Activity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebH5Activity target = this.target;
    // unbind may be called only once; target is nulled next, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.titleLayout = null;
    target.statusBarView = null;
  }
}
