/*
 * Shows a web page in a WebView and connects the page's scripts to native screens, payments,
 * sharing and rewarded ads. configViews must run before initData, because initData reads the
 * intent and action fields that configViews stores. configViews also sets up the WebView, its
 * clients and the "android" script bridge. initData then builds the url field from the action or
 * the "url" extra, adds login parameters, writes cookies through setHeadParams and loads the page.
 * Page scripts call JavaScriptInterface off the main thread, so UI work goes through
 * runOnUiThread, mHandler or the message codes of dealHandler. The url field is shared state:
 * openOutside compares hosts against it, and cookie writes and EventBus reloads reuse it.
 */
package com.galrezo.reader.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.manager.DialogManager;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.DeviceUtils;
import com.zaldavia.dev.libs.utils.FileUtils;
import com.zaldavia.dev.libs.utils.ImageFactory;
import com.zaldavia.dev.libs.utils.MD5Utils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.zaldavia.dev.libs.utils.UrlUtil;
import com.zaldavia.dev.libs.views.TitleLayout;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.advert.AdRewardUtils;
import com.galrezo.reader.advert.PlayRewardAdListener;
import com.galrezo.reader.bean.BookCasePayModule;
import com.galrezo.reader.bean.CouponsInfo;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.manager.ApkManager;
import com.galrezo.reader.manager.ChannelConfigManager;
import com.galrezo.reader.ui.contract.GetDcidInfoContract;
import com.galrezo.reader.ui.contract.SubscribeBookDialogContract;
import com.galrezo.reader.ui.listener.RedPlatformActionListener;
import com.galrezo.reader.ui.presenter.GetDcidInfoPresenter;
import com.galrezo.reader.ui.presenter.SubscribeBookDialogPresenter;
import com.galrezo.reader.ui.view.PayLetterView;
import com.galrezo.reader.utils.ShareUtils;
import com.galrezo.reader.utils.TCAgentUtils;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebH5Activity extends BaseActivity {

    @BindView(R.id.status_bar)
    View statusBarView;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Address shown in the WebView, including any query parameters appended by initData.
     * openOutside compares hosts against it and setHeadParams writes cookies for it. It stays null
     * when there is no action and no "url" extra.
     */
    private String url;
    /**
     * Launch intent saved by configViews; initData and setTitleLayout read its extras later.
     */
    private Intent intent;
    /**
     * Launch action that selects the branch in initData: "monthly", "game", "pay", any other
     * non-empty value, or empty for a plain "url" extra.
     */
    private String action;
    /**
     * Only a "RechargeSuccess" event sets this to true, and getPayStatus reports it to the page;
     * nothing here sets it back to false.
     */
    private boolean mPaySuccess = false;

    /**
     * Created on first use, together with getDcidInfoPresenter, the first time dealHandler
     * receives code 10.
     */
    private GetDcidInfoContract.View dcidInfoView;
    private GetDcidInfoPresenter getDcidInfoPresenter;

    /**
     * Builds the callback that the dcid presenter reports to. A null module is ignored and any
     * other module opens the letter pay dialog; the loading callbacks do nothing.
     */
    private void initDcidInfoView () {
        dcidInfoView = new GetDcidInfoContract.View() {
            @Override
            public void showInfo(BookCasePayModule bookCasePayModule) {
                if (bookCasePayModule == null) {return;}
                showLetterPayDialog(bookCasePayModule);
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        };
    }

    /**
     * Wraps a PayLetterView in a cancelable, centered DialogPlus with a transparent content
     * background over a tinted overlay. The dialog forwards clicks to the view's own listener.
     */
    private void showLetterPayDialog (BookCasePayModule data) {
        PayLetterView payLetterView = new PayLetterView(mContext, data);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(payLetterView))
                .setCancelable(true)
                .setOnClickListener(payLetterView.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        // The view is given the dialog that contains it before the dialog is shown.
        payLetterView.setDialog(dialog);
        dialog.show();
    }


    /**
     * REQUEST_LOGIN comes from initData or from the subscribe dialog. A successful login rebuilds
     * the page with initData and passes RESULT_OK back to the caller, and any other result
     * finishes this activity. REQUEST_LOGIN_2 comes from the page's "/user/login" command; it
     * reloads only on success and leaves the page open otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQUEST_LOGIN){
            if (resultCode == RESULT_OK) {
                initData();
                setResult(RESULT_OK);
            } else {
                finish();
            }
        } else if (requestCode == Constant.REQUEST_LOGIN_2) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers for EventBus, hides the title and status bars, stores the launch intent and
     * action, and configures the WebView, its navigation and title clients, and the script bridge.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled","AddJavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = 16)
    public void configViews() {
        // greenrobot EventBus throws when the same subscriber registers twice, so a repeated call
        // only registers when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both bars start hidden. initData shows them for any action, and setTitleLayout shows
        // them when showNavigationBar is true.
        titleLayout.setVisibility(View.GONE);
        statusBarView.setVisibility(View.GONE);

        intent = getIntent();
        action = intent.getAction();

        // file URLs may load, but scripts running from a file URL can't read other file or
        // cross-origin content.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // Mixed-content modes exist only from API 21, hence the version check. With NEVER_ALLOW,
        // an HTTPS page never loads HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // History is cleared after every finished page, so canGoBack turns false. The back
                // key and the title arrow then close the activity instead of stepping back through
                // earlier pages.
                mWebView.clearHistory();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("call_url", url);
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Log.e("open_wx",url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                if (openOutside(url)) {
                    return true;
                }
                // Loading the link here and returning true keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            // Both interception overloads defer to the default, so every resource request loads
            // normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A reported load error only shows a network toast; the WebView stays as it is.
                ToastUtils.showToast(R.string.network_not_connect);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the bar text only when the bar is empty or shows the
                // not-logged-in string, so a navTitle or a title set by initData is kept. Titles
                // containing "h5app.example" are never shown.
                if (!TextUtils.isEmpty(title) && !title.contains("h5app.example")) {
                    String currTitle = titleLayout.getTitleTv().getText().toString().trim();
                    if (currTitle.equals(getString(R.string.text_none_login))) {
                        titleLayout.getTitleTv().setText(title);
                    } else if (TextUtils.isEmpty(currTitle)) {
                        titleLayout.getTitleTv().setText(title);
                    }
                }
            }
        });
        // Page scripts reach JavaScriptInterface as window.android. WebView calls these methods on
        // its own background thread, not on the UI thread.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");

    }

    /**
     * True when some installed activity resolves an ACTION_VIEW intent for the alipays platform
     * URI; the intent is resolved but not started.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * A link on another host than the page's opens in the browser, so it gets neither the user's
     * parameters nor the "android" bridge.
     */
    private boolean openOutside(String link) {
        // When the hosts match, the link stays in the app. Two null hosts also count as equal
        // through TextUtils.equals, so hostless links stay inside as well.
        if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
            return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return true;
    }

    /**
     * Matches the alipays platformapi prefix anywhere in the string, not only at its start.
     */
    public boolean parseScheme(String url) {
        if (url.contains("alipays://platformapi")) {
            return true;
        } else {
            return false;
        }
    }

    public class JavaScriptInterface {

        /**
         * Dispatches a JSON command by its "path" field to a native screen or action. Unknown
         * paths do nothing, and malformed JSON is only logged. Absent keys read as "" or 0, so for
         * example a "/book/detail" command without bookId still opens BookDetailActivity with an
         * empty id.
         */
        @JavascriptInterface
        public void open(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                String path = obj.optString("path");
                if ("/book/search".equals(path)) {
                    baseStartActivity(SelectSearchActivity.class);
                } else if ("/book/detail".equals(path)) {
                    String bid = obj.optString("bookId");
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.INTENT_BOOK_ID, bid);
                    baseStartActivity(BookDetailActivity.class, bundle, false);
                } else if ("/read/book".equals(path)) {
                    String bid = obj.optString("bid");
                    String cid = obj.optString("cid");
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.INTENT_BOOK_ID, bid);
                    bundle.putString(Constant.INTENT_BOOK_CID, cid);
                    baseStartActivity(ReadActivity.class, bundle);
                } else if ("/pay/vip".equals(path)) {
                    Intent intent = new Intent(WebH5Activity.this, WebH5Activity.class);
                    intent.setAction("monthly");
                    startActivity(intent);
                } else if ("/pay/charge".equals(path)) {
                    Intent intent = new Intent(WebH5Activity.this, WebH5Activity.class);
                    intent.setAction("pay");
                    startActivity(intent);
                } else if ("/index".equals(path)) {
                    // Posted to the main thread because it touches MainActivity's pager. Item 1 is
                    // selected on the live instance when one exists. CLEAR_TOP then brings
                    // MainActivity forward and finishes the activities stacked above it in the
                    // task.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity mainActivity = MainActivity.getInstance();
                            if (mainActivity != null) {
                                mainActivity.setCurrentItem(1);
                            }

                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(mainIntent);
                        }
                    });
                } else if ("/webview".equals(path)) {
                    String URLString = obj.optString("URLString");
                    String navTitle = obj.optString("navTitle");
                    String navbarTintColor = obj.optString("navbarTintColor");
                    String barBackgroundColor = obj.optString("navbarBackgroundColor");
                    boolean showNavigationBar = obj.optBoolean("showNavigationBar");
                    // Only a non-empty URL on this page's host opens in a child WebH5Activity;
                    // openOutside sends URLs on other hosts to the browser. navTitle falls back to
                    // "" and the bar colors travel as extras.
                    if (!TextUtils.isEmpty(URLString) && !openOutside(URLString)) {
                        Intent intent = new Intent(mContext, WebH5Activity.class);
                        intent.putExtra("url", URLString);
                        intent.putExtra("navTitle", TextUtils.isEmpty(navTitle) ? "" : navTitle);
                        intent.putExtra("showNavigationBar", showNavigationBar);
                        intent.putExtra("navbarBackgroundColor", barBackgroundColor);
                        intent.putExtra("navbarTintColor", navbarTintColor);
                        startActivity(intent);
                    }
                } else if ("/webview".equals(path) || "/webviewSearch".equals(path)) {
                    String URLString = obj.optString("URLString");
                    String navTitle = obj.optString("navTitle");
                    boolean showNavigationBar = obj.optBoolean("showNavigationBar");
                    if (!TextUtils.isEmpty(URLString) && !openOutside(URLString)) {
                        Intent intent = new Intent(mContext, WebH5Activity.class);
                        intent.putExtra("url", URLString);
                        intent.putExtra("navTitle", navTitle);
                        intent.putExtra("showNavigationBar", showNavigationBar);
                        // The extra webViewSearch=true is added only for the "/webviewSearch"
                        // path.
                        if ("/webviewSearch".equals(path)) {
                            intent.putExtra("webViewSearch", true);
                        }
                        startActivity(intent);
                    }
                } else if ("/index/more".equals(path)) {
                    // mids falls back to 0 when absent or non-numeric. The screen title comes from
                    // the "common_title_layout" key.
                    int mids = obj.optInt("mids");
                    String title = obj.optString("common_title_layout");

                    Bundle bundle = new Bundle();
                    bundle.putString(RecommondBookActivity.INTENT_TITLE, title);
                    bundle.putInt(RecommondBookActivity.INTENT_BEAN_ID, mids);
                    baseStartActivity(RecommondBookActivity.class, bundle);
                } else if ("/share/image".equals(path)) {
                    // The base64 "image" is decoded, written to a newly created file, and that
                    // file's path is shared. Each outcome calls the page's named function through
                    // a javascript: URL with code 0 for completed, -1 for error and -2 for
                    // cancelled. The "values" text is inserted as the data field without quoting:
                    // with name done and values {"n":1}, completion loads
                    // javascript:done('{"success":true, "data":{"n":1}, "code":0}').
                    String callbackFunctionName = obj.optString("callbackFunctionName");
                    String callbackValues = obj.optString("values");

                    String image = obj.optString("image");
                    File sdCardFile = FileUtils.createRedFile();
                    Bitmap bitmap = ImageFactory.base64ToBitmap(image);
                    ImageFactory.writeToSdcard(bitmap, sdCardFile);
                    String localImage = sdCardFile.getAbsolutePath();
                    ShareUtils.showShare(WebH5Activity.this, localImage, new RedPlatformActionListener() {
                        @Override
                        public void onComplete() {
                            String returnData = "{\"success\":true, \"data\":" + callbackValues + ", \"code\":0}";
                            String url = "javascript:" + callbackFunctionName + "('" + returnData + "')";
                            uiThread(url, getString(R.string.text_share_success));
                        }

                        @Override
                        public void onError() {
                            String returnData = "{\"success\":false, \"data\":" + callbackValues + ", \"code\":-1}";
                            String url = "javascript:" + callbackFunctionName + "('" + returnData + "')";
                            uiThread(url, getString(R.string.text_share_fail));
                        }

                        @Override
                        public void onCancel() {
                            String returnData = "{\"success\":false, \"data\":" + callbackValues + ", \"code\":-2}";
                            String url = "javascript:" + callbackFunctionName + "('" + returnData + "')";
                            uiThread(url, getString(R.string.text_share_cancel));
                        }
                    });
                } else if ("/share".equals(path)) {
                    // Shares a link built from url, title (read from "common_title_layout"), text
                    // and image. The callback uses the same codes as "/share/image", with data
                    // always null.
                    String callbackFunctionName = obj.optString("callbackFunctionName");
                    String image = obj.optString("image");

                    String url = obj.optString("url");
                    String text = obj.optString("text");
                    String title = obj.optString("common_title_layout");
                    ShareUtils.showShare(WebH5Activity.this, url, title, text, image, new RedPlatformActionListener() {
                        @Override
                        public void onComplete() {
                            String url = "javascript:" + callbackFunctionName + "('{\"success\":true, \"data\":null, \"code\":0}')";
                            uiThread(url, getString(R.string.text_share_success));
                        }

                        @Override
                        public void onError() {
                            String url = "javascript:" + callbackFunctionName + "('{\"success\":false, \"data\":null, \"code\":-1}')";
                            uiThread(url, getString(R.string.text_share_fail));
                        }

                        @Override
                        public void onCancel() {
                            String url = "javascript:" + callbackFunctionName + "('{\"success\":false, \"data\":null, \"code\":-2}')";
                            uiThread(url, getString(R.string.text_share_cancel));
                        }
                    });
                } else if ("/book/rank".equals(path)) {
                    startActivity(new Intent(WebH5Activity.this, RankListActivity.class));
                } else if ("/specialOffer/buy".equals(path)) {
                    // bid and specialPrice are read as ints, falling back to 0 when absent or
                    // non-numeric. The dialog is built on the UI thread because it inflates and
                    // shows views.
                    int bid = obj.optInt("bid");
                    int specialPrice = obj.optInt("specialPrice");
                    runOnUiThread(() -> subscribedTips(bid, specialPrice));
                } else if ("/user/login".equals(path)) {
                    // REQUEST_LOGIN_2 means a cancelled login leaves this page open.
                    // REORDER_TO_FRONT brings forward a LoginActivity already in the task instead
                    // of stacking a new one.
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(MobSDK.getContext(), LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(loginIntent, Constant.REQUEST_LOGIN_2);
                } else if ("/pay/wxMonthly".equals(path)) {
                    // A non-empty url opens inside the WeChat app through the OpenSDK OpenWebview
                    // request; an empty url does nothing.
                    String pay_url = obj.optString("url");
                    if (!TextUtils.isEmpty(pay_url)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                        OpenWebview.Req webReq = new OpenWebview.Req();
                        webReq.url = pay_url;
                        api.sendReq(webReq);
                    }
                }else if("/prize/vip".equals(path)){
                    // Only writes two preference flags; nothing in this activity reads them.
                    SharedPreferencesUtil.getInstance().putBoolean("isHasExpired",false);
                    SharedPreferencesUtil.getInstance().putBoolean("Show_Vip_Expire_Dialog",true);
                } else if("/prize/like".equals(path)){
                    String bid = obj.optString("bid");
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.INTENT_BOOK_ID, bid);
                    baseStartActivity(ReadActivity.class,bundle);
                } else if ("startVideo".equals(path)) {
                    // "startVideo" and "signStartVideo" differ only in the adPosition value they
                    // set, 1 or 0. The delayed message moves the work from the script thread to
                    // dealHandler on the main thread, where code 0 checks location permission and
                    // then plays the ad.
                    if (dealHandler != null) {
                        adPosition = 1;
                        dealHandler.sendEmptyMessageDelayed(0, 100);
                    }
                } else if("signStartVideo".equals(path)) {
                    if (dealHandler != null) {
                        adPosition = 0;
                        dealHandler.sendEmptyMessageDelayed(0, 100);
                    }
                } else if ("bigTurntable".equals(path)) {
                    // Opens the fixed lottery page with the navigation bar off. initData shows the
                    // status bar when the url matches this address exactly.
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", "http://operate.readerapp.example/app/lottery");
                    intent.putExtra("showNavigationBar", false);
                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //供JS调用的签名方法
        @JavascriptInterface
        public String signParam(String paramData) {
            String sign = UrlUtil.getURLDecoderString(paramData + "&key=" + "YOUR_SIGN_KEY");
            sign = MD5Utils.getMD5String(sign);
            sign = MD5Utils.getMD5String(sign);
            return sign;
        }

        /**
         * Called by the page after a payment. The order is reported to TalkingData with payAmount
         * multiplied by 100, so "6" is sent as 600. Bad JSON or a non-integer amount such as "6.5"
         * only skips this report; the events, RESULT_OK and finish still happen.
         */
        @JavascriptInterface
        public void success(String msg) {
            try {
                JSONObject obj = new JSONObject(msg);
                String orderNumber = obj.optString("orderNumber");
                String payAmount = obj.optString("payAmount");
                String user_id = obj.optString("uid");
                String payType = obj.optString("pType");
                TalkingDataAppCpa.onPay(user_id, orderNumber, Integer.parseInt(payAmount) * 100, "CNY",payType);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // "BookDetail" also reaches onMessageEventPostThread in every registered
            // WebH5Activity, which reloads its page before this one finishes.
            EventBus.getDefault().post(new MessageEvent("RefreshSubscribe"));
            EventBus.getDefault().post(new MessageEvent("BookDetail"));
            EventBus.getDefault().post(new MessageEvent("RefreshRechargeVip"));
            setResult(RESULT_OK);
            finish();
        }

        /**
         * The two back overloads let the page call back with or without an argument; both finish
         * with RESULT_CANCELED.
         */
        @JavascriptInterface
        public void back(String msg) {
            setResult(RESULT_CANCELED);
            finish();
        }

        @JavascriptInterface
        public void back() {
            setResult(RESULT_CANCELED);
            finish();
        }

        /**
         * Saves userId as auth_id, then opens RechargeDialogActivity with the pay type, amount,
         * monthly flag and dcid. The "action" extra is an empty string.
         */
        @JavascriptInterface
        public void payEvent(int payvipType, int dcid, String userId, boolean isMonthly, int monthlyMoney, int monthlyTime) {
            SharedPreferencesUtil.getInstance().putString("auth_id",userId);
            Bundle bundle = new Bundle();
            bundle.putInt("payType", payvipType);
            bundle.putInt("totalMoney", monthlyMoney);
            bundle.putString("action", "");
            bundle.putBoolean("monthly", isMonthly);
            bundle.putInt("dcid", dcid);
            Intent i = new Intent();
            i.setClass(mContext, RechargeDialogActivity.class);
            i.putExtras(bundle);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }

        @JavascriptInterface
        public void toMainActivity () {
            // Finishes first and then posts the tab switch 300 ms later on mHandler. Item 1 is
            // selected and MainActivity is brought forward only if an instance exists.
            finish();
            mHandler.postDelayed(() -> {
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.setCurrentItem(1);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, 300);
        }

        @JavascriptInterface
        public void toPersonCenter () {
            // Same sequence as toMainActivity, but selects item 3.
            finish();
            mHandler.postDelayed(() -> {
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.setCurrentItem(3);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, 300);
        }

        @JavascriptInterface
        public void toCouponsActivity () {
            // Finishes, then opens MyCouponsActivity 300 ms later with fromPay set to false.
            finish();
            mHandler.postDelayed(() -> {
                Intent intent = new Intent(mContext, MyCouponsActivity.class);
                intent.putExtra("fromPay", false);
                startActivity(intent);
            }, 300);
        }

        @JavascriptInterface
        public void toBookTicketActivity () {
            finish();
            mHandler.postDelayed(() -> {
                Intent intent = new Intent(mContext, MyTicketActivity.class);
                startActivity(intent);
            }, 300);
        }

        @JavascriptInterface
        public void toPayActivity (int dcid, int userId, int num) {
            // dcid travels in arg1 of message code 10, so dealHandler requests the dcid info and
            // shows the pay dialog on the main thread.
            Message msg = Message.obtain();
            msg.arg1 = dcid;
            msg.what = 10;
            dealHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public boolean getPayStatus () {
            // Read from the script thread; it only turns true after a "RechargeSuccess" event.
            return mPaySuccess;
        }

        @JavascriptInterface
        public String getUid () {
            // Returns "" when no uid is stored.
            return SharedPreferencesUtil.getInstance().getString("uid", "");
        }

        @JavascriptInterface
        public void useCoupon (String jsonCouponInfo) {
            // Gson maps the JSON onto CouponsInfo, and the result travels to PaymentActivity as
            // the "couponsInfo" extra.
            Gson gson = new Gson();
            CouponsInfo info = gson.fromJson(jsonCouponInfo, CouponsInfo.class);
            Intent intent = new Intent(mContext, PaymentActivity.class);
            intent.putExtra("couponsInfo", info);
            startActivity(intent);
        }

        @JavascriptInterface
        public int headHeight () {
            // Lets the page pad its layout by the status-bar height that UIHelper measures for
            // this activity.
            return UIHelper.getStatusHeight(WebH5Activity.this);
        }

        @JavascriptInterface
        public String appToken () {
            String token = "";
            // The token is returned only while IS_LOGIN is true. Otherwise the result is "", even
            // if an old token is still stored.
            if(SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
                token = SharedPreferencesUtil.getInstance().getString("token", "");
            }
            return token;
        }

        @JavascriptInterface
        public String getAid () {
            return "26";
        }

        /**
         * WebView methods must be called on the UI thread. Posting the javascript: call together
         * with the toast makes these callbacks work from any thread.
         */
        private void uiThread (String url, String message) {
            runOnUiThread(() -> {
                mWebView.loadUrl(url);
                ToastUtils.showToast(message);
            });
        }
    }

    /**
     * Builds url by action. "monthly" uses the fixed VIP page plus login parameters. "game" needs
     * a login and signs the "url" extra with game parameters. "pay" and any other non-empty action
     * need a login, and a non-empty "url" extra replaces the pay base page. An empty action takes
     * the "url" extra and adds login parameters when logged in. Branches that need a login start
     * LoginActivity with REQUEST_LOGIN and return without loading; onActivityResult calls this
     * method again on success.
     */
    @Override
    public void initData() {
        if (!TextUtils.isEmpty(action)) {
            titleLayout.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.VISIBLE);
            if ("monthly".equals(action)) {
                titleLayout.getTitleTv().setText(R.string.text_my_vip);
                // Without a login, the VIP page loads as this base string with its trailing "?"
                // and no parameters.
                url = "https://pay.readerapp.example/vip/app/vip.aspx?";
                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
                if (isLogin) {
                    String versionName = ApkManager.getInstance().getVersionName(AppUtils.getAppContext());
                    // Dots become underscores, so version 3.2.1 is sent as
                    // client_ver=ANDROID_3_2_1.
                    versionName = versionName.replace(".", "_");
                    String devideId = DeviceUtils.getDeviceId();
                    String uid = SharedPreferencesUtil.getInstance().getString("uid");
                    String username = SharedPreferencesUtil.getInstance().getString("account");
                    url += "uid=" + uid + "&username=" + username + "&client_ver=ANDROID_" + versionName + "&device_id=" + devideId + "&channel_id=" + ChannelConfigManager.getInstance().getChannelId() + "&app_scheme=readerapp&token=" + SharedPreferencesUtil.getInstance().getString("token", "");
                }
            } else if ("game".equals(action)) {
                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
                if (isLogin) {
                    url = intent.getStringExtra("url");
                    // An empty "url" extra returns here, and nothing is loaded.
                    if (TextUtils.isEmpty(url)) return;
                    // gameId is the text after the last "/", so a url ending in "/g42" gives
                    // "g42". A url with no "/" gives the whole string, because lastIndexOf returns
                    // -1.
                    String gameId = url.substring(url.lastIndexOf("/") + 1, url.length());
                    String gameAppId = "YOUR_GAME_APP_ID";
                    String avatar = SharedPreferencesUtil.getInstance().getString("avatar");
                    String nickName = SharedPreferencesUtil.getInstance().getString("nickName");
                    String uid = SharedPreferencesUtil.getInstance().getString("uid");
                    String key = "YOUR_GAME_KEY";
                    // The token is the MD5 of appid, gameId, avatar, nickName, uid and key joined
                    // in exactly this order, so any change to the order changes the token.
                    String gameCode = gameAppId + gameId + avatar + nickName + uid + key;
                    String token = MD5Utils.getMD5String(gameCode);
                    url += "?appid=" + gameAppId + "&uid=" + uid + "&nickname=" + nickName
                            + "&headimgurl=" + avatar + "&token=" + token;
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, Constant.REQUEST_LOGIN);
                    return;
                }
            } else {
                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
                if (isLogin) {
                    if ("pay".equals(action)) {
                        titleLayout.getTitleTv().setText(R.string.text_pay);
                        url = "https://pay.readerapp.example/pay/app/default_4_1_0.aspx?";
                        titleLayout.getTitleTv().setVisibility(View.VISIBLE);
                        titleLayout.getTitleTv().setText(R.string.text_pay);
                    }
                    // This applies to every non-empty action in this branch, not only to "pay": a
                    // non-empty "url" extra replaces the base page.
                    if (intent.hasExtra("url") && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
                        url = intent.getStringExtra("url");
                    }
                    String versionName = ApkManager.getInstance().getVersionName(AppUtils.getAppContext());
                    versionName = versionName.replace(".", "_");
                    // "?" is added only when missing. The pay base already ends in "?", so no
                    // second one is added, while "page" becomes "page?uid=…".
                    if (!url.contains("?")) {
                        url += "?";
                    }
                    String devideId = DeviceUtils.getDeviceId();
                    String uid = SharedPreferencesUtil.getInstance().getString("uid");
                    String username = SharedPreferencesUtil.getInstance().getString("account");
                    url += "uid=" + uid + "&username=" + username + "&client_ver=ANDROID_" + versionName + "&device_id=" + devideId + "&channel_id=" + ChannelConfigManager.getInstance().getChannelId() + "&app_scheme=readerapp&token=" + SharedPreferencesUtil.getInstance().getString("token", "");
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, Constant.REQUEST_LOGIN);
                    return;
                }
            }
        } else {
            url = intent.getStringExtra("url");
            // The lottery page shows the status bar even when the navigation bar stays hidden.
            if (url != null && url.equals("http://operate.readerapp.example/app/lottery")) {
                statusBarView.setVisibility(View.VISIBLE);
            }
            boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
            // When logged out, the url loads unchanged, and setHeadParams still writes an empty
            // token and uid 0.
            if (isLogin) {
                String versionName = ApkManager.getInstance().getVersionName(AppUtils.getAppContext());
                versionName = versionName.replace(".", "_");
                if (url != null) {
                    if (!url.contains("?")) {
                        url += "?";
                    }
                    String devideId = DeviceUtils.getDeviceId();
                    String uid = SharedPreferencesUtil.getInstance().getString("uid");
                    String username = SharedPreferencesUtil.getInstance().getString("account");
                    url += "uid=" + uid + "&username=" + username + "&client_ver=ANDROID_" + versionName + "&device_id=" + devideId + "&channel_id=" + ChannelConfigManager.getInstance().getChannelId() + "&app_scheme=readerapp&token=" + SharedPreferencesUtil.getInstance().getString("token", "");
                }
            }
        }
        // Cookies are written before loadUrl so that the first request already carries them.
        setHeadParams(url);
        mWebView.loadUrl(url);
        setTitleLayout();
        // Clearing after loadUrl keeps a page that loaded earlier out of the back stack.
        mWebView.clearHistory();
    }

    public void setTitleLayout(){
        // The bar and its text appear only when the showNavigationBar extra is true. A navTitle
        // extra, even an empty one, replaces the text.
        if (intent.getBooleanExtra("showNavigationBar",false)
                && titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.VISIBLE);

            titleLayout.getTitleTv().setVisibility(View.VISIBLE);
            if(intent.hasExtra("navTitle")){
                titleLayout.getTitleTv().setText(intent.getStringExtra("navTitle"));
            }
        }
    }

    @Override
    public void bindEvent() {
        // RESULT_CANCELED is set before the decision. The arrow steps back when WebView history
        // exists and finishes the activity otherwise.
        titleLayout.getLeftImageIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Ad slot handed to AdRewardUtils: 1 after "startVideo" and 0 after "signStartVideo".
     * playRewardAd reads it when it builds the ad, including after a late permission grant.
     */
    private int adPosition = 1;
    /**
     * Created during construction on the main thread, so it runs on the main looper. It turns
     * bridge calls and ad callbacks into main-thread work; codes 1 to 3 each call a function on
     * the page's page object.
     */
    private final Handler dealHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0://显示视频
                    // The ad plays only when both location permissions are already granted;
                    // otherwise the request flow runs, and getSucceed plays the ad afterwards.
                    if (AndPermission.hasPermission(mContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        playRewardAd();
                    } else {
                        applyLocationPermission();
                    }
                    break;
                case 1://执行播放奖励次数添加
                    // The null check covers messages that arrive when no WebView is bound.
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:page.startReward()");
                    }
                    break;
                case 2://视频播放失败
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:page.videoFail()");
                    }
                    break;
                case 3://视频中途退出或关闭
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:page.videoNoEnd()");
                    }
                    break;
                case 10://获取dcid信息并显示支付弹窗
                    // The presenter and its view are built once and reused for later dcid
                    // requests.
                    if (getDcidInfoPresenter == null) {
                        initDcidInfoView();
                        getDcidInfoPresenter = new GetDcidInfoPresenter(dcidInfoView);
                    }
                    // Starts from the common request parameters and adds dcid as text, so arg1 123
                    // is sent as "123".
                    Map<String, String> params = AbsHashParams.getMap();
                    params.put("dcid", String.valueOf(msg.arg1));
                    getDcidInfoPresenter.getInfo(params);
                    break;
            }
        }
    };

    /**
     * Handler for delayed navigation posts from the bridge; onDestroy removes all of its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * True once the current ad has reported playEnd. close reads it to pick the page callback and
     * then resets it.
     */
    private boolean isPlayEnd = false;
    //激励视频播放完成
    @SuppressLint("SetJavaScriptEnabled")
    public void endVideoJS() {
        // Goes through dealHandler so the WebView call runs on the main thread.
        if (dealHandler != null) {
            dealHandler.sendEmptyMessage(1);
        }
    }

    //播放激励视频失败
    @SuppressLint("SetJavaScriptEnabled")
    public void videoFailJS() {
        if (dealHandler != null) {
            dealHandler.sendEmptyMessage(2);
        }
    }

    //播放激励视频中途退出或关闭
    @SuppressLint("SetJavaScriptEnabled")
    public void videoNoEndJS() {
        if (dealHandler != null) {
            dealHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Builds a new AdRewardUtils for each play with the current adPosition. On close it reports a
     * full view if playEnd fired first and an early exit otherwise. error reports a failure, and
     * callBack does nothing.
     */
    private void playRewardAd() {
        isPlayEnd = false;
        AdRewardUtils adRewardUtils = new AdRewardUtils(mContext, new PlayRewardAdListener() {

            @Override
            public void playEnd() {
                isPlayEnd = true;
            }

            @Override
            public void close() {
                if (isPlayEnd) {
                    endVideoJS();
                } else {
                    videoNoEndJS();
                }
                isPlayEnd = false;
            }

            @Override
            public void error() {
                videoFailJS();
            }

            @Override
            public void callBack() {

            }
        }, adPosition);
        adRewardUtils.show();
    }

    /**
     * Asks for both location permissions under request code 100. callback(this) routes the result
     * to this activity's methods annotated with 100, and the rationale appears in AndPermission's
     * own dialog.
     */
    private void applyLocationPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .callback(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(mContext, rationale).show();
                    }
                })
                .send();
    }

    @PermissionYes(100)
    private void getSucceed(List<String> grantedPermissions) {
        // Permission granted: the rewarded ad plays right away with the adPosition stored earlier.
        playRewardAd();
    }

    @PermissionNo(100)
    private void getDefeated(List<String> deniedPermissions) {
        // Each denial starts a new request, so the ad is never shown while the permission is
        // missing.
        applyLocationPermission();
    }

    /**
     * Presenter of the most recent subscribe dialog. Each subscribedTips call replaces it, and it
     * is unsubscribed after a successful purchase.
     */
    private SubscribeBookDialogPresenter presenter = null;
    /**
     * Shows a purchase dialog for book bid at price. When logged in, the user's balance is loaded:
     * a balance below price turns the button into a recharge button, and missing user data turns
     * it into a login button. A click picks its action by comparing the button's current text.
     */
    public void subscribedTips(int bid, int price){
        TCAgentUtils.onPageStart(mContext, "订购弹窗");
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_subscirbe_dialog_view,null);

        TextView priceText = view.findViewById(R.id.text_price);
        priceText.setText(String.valueOf(price));
        TextView moneyText = view.findViewById(R.id.text_money);
        TextView subscribeText = view.findViewById(R.id.text_btn);

        subscribeText.setText(getResources().getString(R.string.text_book_subscribe_btn));
        SubscribeBookDialogContract.View uiView = new SubscribeBookDialogContract.View() {

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showUserInfo(UserInfo userInfo) {
                // Posting to the view's queue runs these text changes on the UI thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo != null && userInfo.getData() != null) {
                            moneyText.setText(userInfo.getData().getVipMoney());
                            float vipMoney = Float.parseFloat(userInfo.getData().getVipMoney());
                            // Balance and price are compared as numbers: a balance of "30" against
                            // price 50 gives 30 < 50, so the button offers recharge.
                            if (vipMoney < price) {
                                subscribeText.setText(WebH5Activity.this.getResources().getString(R.string.text_subscribe_book_recharge));
                            }
                        } else {
                            subscribeText.setText(WebH5Activity.this.getResources().getString(R.string.text_subscribe_login));
                        }
                    }
                });
            }

            @Override
            public void showBuySpecialOfferBook() {
                // Message 2 goes through the Mob UIHandler to mCallback, which rewrites the
                // cookies, notifies the page and posts "BookDetail".
                Message message = new Message();
                message.what = 2;
                UIHandler.sendMessage(message, mCallback);

                if (presenter != null) {
                    presenter.unSubscribe();
                }
            }

        };
        presenter = new SubscribeBookDialogPresenter(uiView);
        if(SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)){
            presenter.getUserInfo(AbsHashParams.getMap());
        }

        final Dialog dialog = DialogManager.getInstance().initDialog(mContext, view ,null);
        dialog.show();
        subscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                TCAgentUtils.onPageEnd(mContext, "订购弹窗");
                // The branch depends on the displayed text, so the login, recharge and subscribe
                // strings must stay distinct.
                String btnTxt = subscribeText.getText().toString().trim();
                if (btnTxt.equals(getResources().getString(R.string.text_subscribe_login))) {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(MobSDK.getContext(), LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(loginIntent, Constant.REQUEST_LOGIN);
                } else if (btnTxt.equals(getResources().getString(R.string.text_subscribe_book_recharge))) {
                    Intent rechargeIntent = new Intent(mContext, WebH5Activity.class);
                    // Recharge opens another instance of this activity with the action "pay",
                    // which initData turns into the recharge page.
                    rechargeIntent.setAction("pay");
                    startActivityForResult(rechargeIntent, Constant.REQUEST_RECHARGE);
                } else {
                    if (presenter != null) {
                        Map<String, String> params = AbsHashParams.getMap();
                        params.put("bid", String.valueOf(bid));
                        presenter.buySpecialOfferBook(params);
                    }
                }
            }
        });
    }

    /**
     * Returning false lets the handler carry on with its own handling after this callback.
     */
    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    setHeadParams(url);
                    // The page's loginCallBack runs only if the page defines it. The "BookDetail"
                    // post that follows also reaches this activity's subscriber, which reloads
                    // url.
                    mWebView.loadUrl("javascript:if(window.loginCallBack) window.loginCallBack();");
                    EventBus.getDefault().post(new MessageEvent("BookDetail"));
                    break;
            }
            return false;
        }
    };

    /**
     * Runs on the main thread. Login, logout, "BookDetail" and recharge-VIP events reload the
     * saved url after fresh cookies are written and clear the history. Query parameters built
     * before a login change stay as they were, while the cookies reflect the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.REFRESH_LOGIN_OUT)
                || event.getMessage().equals(Constant.REFRESH_LOGIN_IN)
                || event.getMessage().equals("BookDetail")
                || event.getMessage().equals(Constant.REFRESH_RECHARGE_VIP)) {
            if (!TextUtils.isEmpty(url)) {
                setHeadParams(url);
                mWebView.loadUrl(url);
                mWebView.clearHistory();
            }
        } else if (event.getMessage().equals("RechargeSuccess")) {
            // Only records the payment; getPayStatus returns it when the page asks.
            mPaySuccess = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that holds the status_bar, title_layout and webview views bound
        // above.
        setContentView(R.layout.activity_web);
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first; history is usually cleared, so back then
        // leaves the activity.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, drops pending mHandler posts and destroys the WebView, all
        // before super.onDestroy.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Writes each value as its own cookie for url through synCookies: channel, app version, a
     * millisecond timestamp, platform, package name ("readerapp" if empty), MAC, device id, stored
     * imei, imei2 and oaid, then the login cookies. When logged out, token is set to "" and uid to
     * 0, which overwrites cookies of the same name left from a session.
     */
    public void setHeadParams(String url){
        synCookies(this, url, "channel_id=" + ChannelConfigManager.getInstance().getChannelId());

        synCookies(this, url, "app_version=" + ApkManager.getInstance().getVersionName(AppUtils.getAppContext()));
        synCookies(this, url, "timestamp=" + System.currentTimeMillis());
        synCookies(this, url, "platform=Android");
        String packageName = ApkManager.getInstance().getPackageName(mContext);
        packageName = TextUtils.isEmpty(packageName)?"readerapp":packageName;
        synCookies(this, url, "from=" + packageName);
        synCookies(this, url,"mac=" + DeviceUtils.getMacAddress());
        synCookies(this, url,"device_id=" + DeviceUtils.getDeviceId());

        String imei = SharedPreferencesUtil.getInstance().getString("imei");
        String imei2 = SharedPreferencesUtil.getInstance().getString("imei2");
        String oaid = SharedPreferencesUtil.getInstance().getString("oaid");

        synCookies(this, url, "imei=" + imei);
        synCookies(this, url, "imei2=" + imei2);
        synCookies(this, url, "oaid=" + oaid);

        boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
        if(isLogin){
            String token = SharedPreferencesUtil.getInstance().getString("token", "");
            synCookies(this, url,"token=" + token);

            // When logged in but no uid is stored, the cookie is uid=0.
            String uid = SharedPreferencesUtil.getInstance().getString("uid", "0");
            synCookies(this, url,"uid=" + uid);
            String nickname = SharedPreferencesUtil.getInstance().getString("nickName", "");
            synCookies(this, url,"nickname=" + nickname);
        } else {
            synCookies(this, url, "token=");
            synCookies(this, url, "uid=0");
        }
    }

    /**
     * 往WebView里设置Cookie
     */
    public void synCookies(Context context, String url, String cookie) {
        try {
            // The legacy sync manager is created and synced on every call; before API 21, cookies
            // reach storage only after a sync. A failure is logged, and that cookie is skipped.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
