/*
 * Shows a web page in a WebView with JavaScript on. configViews sets the title from the
 * "common_title_layout" extra and prepares the WebView, and initData loads the "url" extra. Back
 * steps through the page history before the screen is left.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrezo.reader.R;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.views.TitleLayout;

import butterknife.BindView;

/**
 * Alipay's web checkout, for when the Alipay app is absent: the page "url" under the title
 * "common_title_layout".
 */
public class AlipaysWebActivity extends BaseActivity {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(getIntent().getStringExtra("common_title_layout"));
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onBackPressed() {
        // Only when the history is empty does back close the activity.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
