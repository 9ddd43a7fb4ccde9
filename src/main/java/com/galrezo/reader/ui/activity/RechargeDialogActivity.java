package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.MD5Utils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.utils.UrlUtil;
import com.zaldavia.dev.libs.views.TitleLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.ReaderApplication;
import com.galrezo.reader.manager.ApkManager;
import com.galrezo.reader.manager.ChannelConfigManager;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeDialogActivity extends Activity {

    /**
     * Payment method id from the "payType" extra; success() stores it under "pay_type" once the
     * page reports a completed payment.
     */
    private int mPayType;
    WebView webview;
    TitleLayout titleLayout;
    /**
     * Kept so the JavaScript bridge can create the WeChat API object with an activity context.
     */
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Stretches the window to the full screen after clearing the decor padding, so the page
        // fills the display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_web);
        configViews();
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void configViews() {
        webview = findViewById(R.id.webview);
        // File access stays on, but pages loaded from file URLs may not read other files or
        // cross-origin content.
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.setWebViewClient(webViewClient);
        // Exposes JavaScriptInterface to page scripts as window.android, so the page can call
        // android.success(...), android.back(...) and android.open(...).
        webview.addJavascriptInterface(new JavaScriptInterface(), "android");
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.getTitleTv().setText(R.string.text_pay);
        titleLayout.getLeftImageIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar arrow goes back through page history first and closes the activity
                // only when there is none; unlike the system back key it posts no RECHARGE_CANCEL
                // event.
                setResult(Activity.RESULT_CANCELED);
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    public void initData() {
        // A missing payType or totalMoney extra reads as 0, and either one being 0 closes the
        // activity before anything loads.
        mPayType = getIntent().getIntExtra("payType", 0);
        int totalMoney = getIntent().getIntExtra("totalMoney", 0);
        String action = getIntent().getStringExtra("action");
        boolean isMonthly = getIntent().getBooleanExtra("monthly", false);
        int dcid = getIntent().getIntExtra("dcid", 0);
        if (mPayType == 0 || totalMoney == 0) {
            this.finish();
            return;
        }
        // Without the stored login flag nothing is loaded and the activity stays open on a blank
        // page.
        if (!SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
            return;
        }
        String uid = SharedPreferencesUtil.getInstance().getString("uid");
        String username = SharedPreferencesUtil.getInstance().getString("account");
        String auth_id = SharedPreferencesUtil.getInstance().getString("auth_id", "0");
        // Example: uid 42, total 30 and payType 2 give a URL starting
        // ...gateway?uid=42&username=...&total=30&mid=2, followed by device, channel, token and
        // auth_id parameters.
        String url = "https://pay.reader.example/pay/app/gateway?uid=" + uid + "&username=" + username + "&total=" + totalMoney +
                "&mid=" + mPayType + "&client_ver=ANDROID_4_0&device_id=" + ReaderApplication.getsInstance().getMac() + "&channel_id=" + ChannelConfigManager.getInstance().getChannelId() +
                "&app_scheme=yokong&token=" + SharedPreferencesUtil.getInstance().getString("token", "") + "&auth_id=" + auth_id;
        // action and isMonthly are only sent together; for example action "vip" with monthly true
        // appends &action=vip&isMonthly=1.
        if (action != null && !action.equals("")) {
            url += "&action=" + action + "&isMonthly=" + (isMonthly ? "1" : "0");
        }
        if (dcid != 0) {
            url += "&dc_id=" + dcid;
        }
        // Cookies are written for the URL before loadUrl, so the first request to the gateway
        // already carries them.
        setHeadParams(url);
        webview.loadUrl(url);

    }

    /**
     * Routes navigation: payment-app schemes leave the WebView, and everything else reloads inside
     * it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Alipay deep links are always consumed by returning true, so the WebView never tries
            // to load the alipays scheme itself.
            if (url.contains("alipays://platformapi/startApp?")) {
                if (checkAliPayInstalled(RechargeDialogActivity.this)) {
                    try {
                        // URI_INTENT_SCHEME parses the link as an intent URI; adding
                        // CATEGORY_BROWSABLE and clearing the component limits the launch to
                        // activities that accept browsable links, not a component named in the
                        // URL.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(R.string.text_alipay_tips);
                    }
                } else {
                    // Without the Alipay app, the route token is cut from the decoded link and
                    // replayed on Alipay's mobile H5 site; decoded text containing
                    // h5_route_token="abc"&is_h5_route="true" yields token abc. If the marker is
                    // absent, nothing opens.
                    String decodedUrl = UrlUtil.getURLDecoderString(url);
                    if (decodedUrl.contains("h5_route_token=\"")) {
                        String token = decodedUrl.substring(decodedUrl.indexOf("h5_route_token=\"") + "h5_route_token=\"".length(), decodedUrl.indexOf("\"&is_h5_route=\""));
                        String aliPay_url = "https://mclient.alipay.com/h5Continue.htm?h5_route_token=" + token + "&is_h5_route=true";
                        Bundle bundle = new Bundle();
                        // The current title is passed on so the H5 activity can show the same
                        // heading.
                        bundle.putString("common_title_layout", titleLayout.getTitleTv().getText().toString());
                        bundle.putString("url", aliPay_url);
                        Intent intent = new Intent();
                        intent.setClass(RechargeDialogActivity.this, AlipaysWebActivity.class);
                        intent.putExtras(bundle);
                        // REORDER_TO_FRONT brings an existing AlipaysWebActivity forward instead
                        // of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
                return true;
            }
            // WeChat H5 pay links open through ACTION_VIEW; when no app handles the scheme,
            // startActivity throws and the WeChat tip toast is shown.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(R.string.text_weixin_tips);
                }

                return true;
            }
            // Any other URL loads in this same WebView, and returning true tells the WebView the
            // navigation was handled here.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * 检测支付宝 Apk 是否安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        // resolveActivity returns null when no installed activity accepts a VIEW intent for the
        // alipays scheme, and that null is read as "Alipay not installed".
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            if (!webview.getUrl().equals(webview)) {
                webview.goBack();
            } else {
                EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_CANCEL));
                super.onBackPressed();
            }
        } else {
            // With no page history left, RECHARGE_CANCEL is posted before the activity closes, so
            // listeners learn the payment was abandoned.
            EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_CANCEL));
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPageStart here and onPageEnd in onPause use the same
        // class name, so each visit counts as one page.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every cookie in the app's WebView cookie store, including the token and uid
        // cookies set by setHeadParams.
        removeCookie(this);
    }

    public void setHeadParams(String url) {
        // Writes nine name=value cookies for the gateway URL, one setCookie call each. The URL
        // carries the raw MAC as device_id, while this cookie holds its MD5, or the MD5 of "test"
        // when no MAC is available.
        synCookies(this, url, "channel_id=" + ChannelConfigManager.getInstance().getChannelId());
        synCookies(this, url, "app_version=" + ApkManager.getInstance().getVersionName(AppUtils.getAppContext()));
        synCookies(this, url, "timestamp=" + System.currentTimeMillis());
        synCookies(this, url, "platform=" + "Android");
        synCookies(this, url, "auth_id=" + SharedPreferencesUtil.getInstance().getString("auth_id", "0"));
        synCookies(this, url, "action=" + getIntent().getStringExtra("action"));
        synCookies(this, url, "token=" + SharedPreferencesUtil.getInstance().getString("token", ""));
        synCookies(this, url, "device_id=" +
                MD5Utils.getMD5String(ReaderApplication.getsInstance().getMac() != null ?
                        ReaderApplication.getsInstance().getMac() :"test"));
        synCookies(this, url, "uid=" + SharedPreferencesUtil.getInstance().getString("uid", "0"));
    }

    public void synCookies(Context context, String url, String cookies) {
        // getInstance only works after createInstance has been called; the sync after each write
        // flushes the cookie to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }
    public void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 支付页面的 JS 回调接口
     */
    public class JavaScriptInterface {
        /**
         * Only path "/pay/wxMonthly" with a non-empty url does anything: it asks WeChat to open
         * that url in its own web view. Malformed JSON is only logged.
         */
        @JavascriptInterface
        public void open(String result){
            try {
                JSONObject jsonObject = new JSONObject(result);
                String path = jsonObject.optString("path");
                if ("/pay/wxMonthly".equals(path)) {
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        OpenWebview.Req req = new OpenWebview.Req();
                        req.url = url;
                        api.sendReq(req);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 支付成功返回方法
         */
        @JavascriptInterface
        public void success(String result) {
            // Example: {"uid":"42","orderNumber":"A1","payAmount":"30","pType":"1"} reports 30 CNY
            // for order A1 to TalkingData. Bad JSON or a non-integer payAmount skips only this
            // report, and the steps after the catch still run.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String orderNumber = jsonObject.optString("orderNumber");
                String payAmount = jsonObject.optString("payAmount");
                String pType = jsonObject.optString("pType");
                TalkingDataAppCpa.onPay(jsonObject.optString("uid"), orderNumber,
                        Integer.parseInt(payAmount), "CNY", pType);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // Completion: remember the payment type, return RESULT_OK to the caller, broadcast
            // "RechargeSuccess", then close.
            SharedPreferencesUtil.getInstance().putInt("pay_type", mPayType);
            setResult(Activity.RESULT_OK);
            EventBus.getDefault().post(new MessageEvent("RechargeSuccess"));
            finish();

        }

        /**
         * 取消支付返回方法
         */
        @JavascriptInterface
        public void back(String result) {
            // Ignores its argument, posts RECHARGE_CANCEL and closes without setting a result, so
            // the caller gets whatever result was last set, RESULT_CANCELED by default.
            EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_CANCEL));
            finish();
        }
    }
}
