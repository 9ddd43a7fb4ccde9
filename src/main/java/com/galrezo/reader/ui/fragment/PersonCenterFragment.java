/*
 * Shows the account page: user name, avatar, balances, membership expiry and reading preference,
 * with taps routed to account, payment, settings, help and web screens. Each onResume calls
 * setData, which either asks UserInfoPresenter for the profile or fills the logged-out
 * placeholders. The profile arrives in userInfoView.onSuccess under request id 3, which updates
 * the views and saves profile fields to preferences on a pool thread. configViews creates the
 * presenter that setData needs and registers for EventBus events, which onDestroyView undoes along
 * with clearing the static instance. A recharge-cancel event shows a dialog after a short delay.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ThreadPoolUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.activity.BindAccountActivity;
import com.galrezo.reader.ui.activity.FeedBackActivity;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.MyCouponsActivity;
import com.galrezo.reader.ui.activity.MyTicketActivity;
import com.galrezo.reader.ui.activity.PaymentActivity;
import com.galrezo.reader.ui.activity.PersonAccountActivity;
import com.galrezo.reader.ui.activity.PersonInfoActivity;
import com.galrezo.reader.ui.activity.RedeemCodeActivity;
import com.galrezo.reader.ui.activity.SetLikeActivity;
import com.galrezo.reader.ui.activity.SettingActivity;
import com.galrezo.reader.ui.activity.WebH5Activity;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.galrezo.reader.ui.view.NoPayReturnView;
import com.galrezo.reader.utils.TCAgentUtils;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 fragment
 */

public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by newInstance, which hands back the same fragment until onDestroyView sets this to
     * null; the next call then builds a fresh one.
     */
    private static PersonCenterFragment instance;

    /**
     * The bound view fields are filled by PersonCenterFragment_ViewBinding from
     * fragment_person_center and set to null again when it unbinds.
     */
    @BindView(com.galrezo.reader.R.id.person_center_sv)
    ScrollView personCenterSv;
    @BindView(com.galrezo.reader.R.id.status_bar)
    View statusBar;
    @BindView(com.galrezo.reader.R.id.tool_bar_ll)
    LinearLayout toolBarLl;
    @BindView(com.galrezo.reader.R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(com.galrezo.reader.R.id.zaldavia_money_tv)
    TextView zaldaviaMoneyTv;
    @BindView(com.galrezo.reader.R.id.read_money_tv)
    TextView readMoneyTv;
    @BindView(com.galrezo.reader.R.id.user_name_tv)
    TextView userNameTv;
    @BindView(com.galrezo.reader.R.id.account_read_setting)
    RelativeLayout rlReadSetting;
    @BindView(com.galrezo.reader.R.id.set_rl)
    RelativeLayout setRl;
    @BindView(com.galrezo.reader.R.id.feedback_rl)
    RelativeLayout feedBackRl;
    @BindView(com.galrezo.reader.R.id.help_center_rl)
    RelativeLayout helpCenterRl;
    @BindView(com.galrezo.reader.R.id.vip_image)
    ImageView vipImage;
    @BindView(com.galrezo.reader.R.id.tv_read_setting)
    TextView tvReadSetting;
    @BindView(com.galrezo.reader.R.id.vip_date_tv)
    TextView vipDateTv;
    @BindView(com.galrezo.reader.R.id.btnRecharge)
    TextView btnRecharge;
    @BindView(com.galrezo.reader.R.id.account_money_rl)
    RelativeLayout accountMoneyRl;
    @BindView(com.galrezo.reader.R.id.iv_priza)
    ImageView prizaImage;
    @BindView(com.galrezo.reader.R.id.rl_sign)
    RelativeLayout signRl;
    @BindView(R.id.rl_yh_ticket)
    RelativeLayout yhTicketRl;
    @BindView(R.id.ll_coin)
    LinearLayout llCoins;
    @BindView(R.id.ll_ticket)
    LinearLayout llTicket;

    /**
     * Raw stored reading preference, reloaded on every setData and passed to SetLikeActivity; ""
     * means not chosen.
     */
    private String preference;

    /**
     * Profile from the latest request-3 response; null until one arrives, and while null the
     * recharge button does nothing.
     */
    private UserInfo userInfo;
    /**
     * Created in configViews; setData sends the profile request through it and onDestroyView
     * unsubscribes it.
     */
    private UserInfoPresenter userInfoPresenter;

    /**
     * Lazily creates the shared instance, so repeated calls return one fragment while it is alive.
     */
    public static PersonCenterFragment newInstance() {
        if (instance == null) {
            instance = new PersonCenterFragment();
        }
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a follow-up screen. REQUEST_RECHARGE is the one onClick uses for
        // PaymentActivity, so a finished recharge leads on to RedeemCodeActivity. Other codes,
        // including REQUEST_EXIT_LOGIN from settings, only reach the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The sign-in flow's result reopens the sign-in web page full screen, with its
                // navigation bar hidden.
                case Constant.REQUEST_SIGN://签到问题
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", "http://operate.app.example/reader/signin");
                    intent.putExtra("showNavigationBar", false);
                    startActivity(intent);
                    break;
                case Constant.REQUEST_RECHARGE:
                    startActivity(new Intent(mContext, RedeemCodeActivity.class));
                    break;
                case Constant.REQUEST_PERSON_ACCOUNT:
                    startActivity(new Intent(mContext, PersonAccountActivity.class));
                    break;
                case Constant.REQUEST_BIND_PHONE:
                    startActivity(new Intent(mContext, BindAccountActivity.class));
                    break;
            }

        }
        // The superclass sees every result, whether or not a case above matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sizes the status bar spacer to the real status bar height so the toolbar sits below it,
     * binds the presenter to userInfoView and registers for EventBus events; the registration is
     * paired with the unregister in onDestroyView.
     */
    @Override
    public void configViews() {
        ViewGroup.LayoutParams layoutParams = this.statusBar.getLayoutParams();
        layoutParams.height = UIHelper.getStatusHeight(this.mContext);
        this.statusBar.setLayoutParams(layoutParams);
        userInfoPresenter = new UserInfoPresenter(userInfoView);
        EventBus.getDefault().register(this);
    }


    /**
     * Refreshes on every resume, so coming back from login, payment or settings shows current
     * data; the analytics page start is paired with the page end in onPause under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();

        TCAgentUtils.onPageStart(mContext, "账户");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgentUtils.onPageEnd(mContext, "账户");
    }

    //赋值
    private void setData() {
        // Logged in means the stored Constant.IS_LOGIN flag is true and Constant.NEED_LOGIN is
        // false. onSuccess writes that flag to true.
        boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN) && !Constant.NEED_LOGIN;
        if (isLogin) {

            // The request is asynchronous; the views are only filled later, when
            // userInfoView.onSuccess runs.
            Map<String, String> map = AbsHashParams.getMap();
            userInfoPresenter.getUserInfo(map);
            BookApi.setInstanceUrl();
        } else {
            // Logged-out state: "--" for both balances, the default photo, and the membership
            // badge and date hidden; onSuccess makes the name unclickable again.
            userNameTv.setText(R.string.text_none_login);
            zaldaviaMoneyTv.setText("--");
            readMoneyTv.setText("--");
            avatarIv.setImageResource(R.mipmap.yk_default_photo);
            userNameTv.setClickable(true);
            vipDateTv.setVisibility(View.GONE);
            vipImage.setVisibility(View.GONE);
        }
        preference = SharedPreferencesUtil.getInstance().getString("preference");
        String preferenceText = null;
        // Maps the stored value to a label: "" gives the not-told text, "female" the female label,
        // and any other value, such as "male", the male label.
        if (preference.equals("")) {
            preferenceText = getString(R.string.text_no_tell);
        } else {
            //  male 男 female 女
            preferenceText = preference.equals("female") ? getString(R.string.text_female1) : getString(R.string.text_male1);
        }

        tvReadSetting.setText(preferenceText);
    }


    /**
     * Receives the presenter's callbacks. Only onSuccess acts, so a failed request leaves whatever
     * the views showed before.
     */
    private final UserInfoContract.View userInfoView = new UserInfoContract.View() {

        @Override
        public void hideLoading() {

        }

        @Override
        public <T> void onSuccess(T t, int whichRequestApi) {
            // Request id 3 is the profile request; other ids are ignored, and the result is cast
            // to UserInfoEntity.
            if (whichRequestApi == 3) {
                UserInfoEntity entity = (UserInfoEntity) t;
                UserInfo data = entity.getData();
                // Assigned before the null check, so a response without data clears the profile
                // and disables recharge.
                userInfo = data;
                if (data != null) {
                    userNameTv.setText(data.getNickName());//昵称

                    //支付信息
                    UserInfo.OrderInfo orderInfo = data.getOrderInfo();
                    if (orderInfo != null) {
                        String orderType = orderInfo.getOrderType();
                        // The membership badge shows only for a non-"0" order type that has not
                        // expired. For example, type "1" with expired false shows the badge and
                        // the end date, while type "0" or an expired order hides both; the order
                        // type is saved either way.
                        if (!"0".equals(orderType) && !orderInfo.isHasExpired()) {
                            vipImage.setVisibility(View.VISIBLE);
                            vipDateTv.setVisibility(View.VISIBLE);
                            // Formats the expiry time into the end-date text with Locale.CHINA.
                            vipDateTv.setText(String.format(Locale.CHINA, getString(R.string.text_end_date), orderInfo.getExpiredTime()));
                            SharedPreferencesUtil.getInstance().putBoolean("isHasExpired", !orderInfo.isHasExpired());
                        } else {
                            vipImage.setVisibility(View.GONE);
                            vipDateTv.setVisibility(View.GONE);
                        }
                        SharedPreferencesUtil.getInstance().putString("orderType", orderType);
                    }

                    if (data.getData() != null) {
                        UserInfo.UserMoney userMoney = data.getData();
                        // The balance is parsed as a float and truncated toward zero by the int
                        // cast, so "12.9" shows as 12.
                        zaldaviaMoneyTv.setText(String.valueOf((int) Float.parseFloat(userMoney.getVipMoney())));//账户余额
                        readMoneyTv.setText(userMoney.getExtcredits2());//阅读币
                    }
                    // The default avatar serves as both placeholder and error image, and the
                    // loaded image is cropped to a circle.
                    GlideUtils.load(data.getAvatar(), R.mipmap.yk_default_head_avatar, R.mipmap.yk_default_head_avatar, new CircleCrop(), avatarIv);//头像
                    // Preference writes run on a pool thread, off the main thread. The task reads
                    // this response's profile and token, whatever answer comes after it.
                    ThreadPoolUtils.getInstance().execute(()->{
                        SharedPreferencesUtil.getInstance().putBoolean(Constant.IS_LOGIN, true);//登录状态
                        SharedPreferencesUtil.getInstance().putBoolean("Gender", data.isGender());//性别
                        SharedPreferencesUtil.getInstance().putString("nickName", data.getNickName());//昵称
                        SharedPreferencesUtil.getInstance().putString("uid", data.getUid());//用户id
                        SharedPreferencesUtil.getInstance().putString("avatar", data.getAvatar());//用户头像地址
                        SharedPreferencesUtil.getInstance().putString("account", data.getAccount());//用户名
                        SharedPreferencesUtil.getInstance().putString("phone", data.getMob());//用户手机号
                        SharedPreferencesUtil.getInstance().putString("token", entity.getToken());//token
                        SharedPreferencesUtil.getInstance().putBoolean("isPaying", data.isPaying()); //用户支付状态
                    });
                }
                // Runs for every request-3 response, even one without data, leaving the name
                // unclickable.
                userNameTv.setClickable(false);
            }
        }

        @Override
        public void onFailStatus(int statusCode, int whichRequestApi) {
        }

        @Override
        public void showLoading() {
        }
    };

    @Override
    public void initData() {

    }

    /**
     * Every view shares this fragment as its listener, and onClick sorts taps by view id; the name
     * and any other id without a case fall to default and do nothing.
     */
    @Override
    public void bindEvent() {
        this.avatarIv.setOnClickListener(this);
        this.userNameTv.setOnClickListener(this);
        this.setRl.setOnClickListener(this);
        this.helpCenterRl.setOnClickListener(this);
        this.rlReadSetting.setOnClickListener(this);
        this.feedBackRl.setOnClickListener(this);
        this.btnRecharge.setOnClickListener(this);
        this.accountMoneyRl.setOnClickListener(this);
        this.signRl.setOnClickListener(this);
        prizaImage.setOnClickListener(this);
        yhTicketRl.setOnClickListener(this);
        llCoins.setOnClickListener(this);
        llTicket.setOnClickListener(this);
    }


    /**
     * The presenter is unsubscribed first so no late callback touches views being torn down.
     * Unregistering balances the register in configViews, and nulling instance makes the next
     * newInstance build a new fragment.
     */
    @Override
    public void onDestroyView() {
        if (userInfoPresenter!=null){
            userInfoPresenter.unSubscribe();
        }
        EventBus.getDefault().unregister(this);
        instance = null;
        parentView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // While Constant.NEED_LOGIN is set, every tap opens the login screen before the view id is
        // looked at.
        if (Constant.NEED_LOGIN) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case com.galrezo.reader.R.id.btnRecharge:
                // Needs a loaded profile. The result reaches onActivityResult as REQUEST_RECHARGE.
                if (userInfo != null) {
                    startActivityForResult(new Intent(getActivity(), PaymentActivity.class), Constant.REQUEST_RECHARGE);
                }
                break;
            case com.galrezo.reader.R.id.avatar_iv:
                TCAgentUtils.onEvent(mContext, "账户", "头像");
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case com.galrezo.reader.R.id.account_read_setting:
                TCAgentUtils.onEvent(mContext, "账户", "阅读偏好");
                // isSplash false and the current preference are passed so the preference screen
                // can start from the stored choice.
                Intent likeIntent = new Intent(mContext, SetLikeActivity.class);
                likeIntent.putExtra("isSplash", false);
                likeIntent.putExtra("preference", preference);
                startActivity(likeIntent);
                break;
            case com.galrezo.reader.R.id.set_rl:
                TCAgentUtils.onEvent(mContext, "账户", "系统设置");
                // The settings result comes back under REQUEST_EXIT_LOGIN.
                startActivityForResult(new Intent(mContext, SettingActivity.class), Constant.REQUEST_EXIT_LOGIN);
                break;
            case com.galrezo.reader.R.id.help_center_rl:
                TCAgentUtils.onEvent(mContext, "账户", "帮助中心");
                Intent helpIntent = new Intent(mContext, WebH5Activity.class);
                helpIntent.putExtra("url", "http://client.app.example/h5/help.html");
                helpIntent.putExtra("navTitle", getResources().getString(R.string.text_help_center));
                helpIntent.putExtra("showNavigationBar", true);
                startActivity(helpIntent);
                break;
            case com.galrezo.reader.R.id.feedback_rl:
                TCAgentUtils.onEvent(mContext, "账户", "意见反馈");
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case com.galrezo.reader.R.id.account_money_rl:
                TCAgentUtils.onEvent(mContext, "账户", "我的账户");
                startActivity(new Intent(mContext, PersonAccountActivity.class));
                break;
            // The lottery page opens full screen with no navigation bar and is started through the
            // context, not through the fragment.
            case R.id.iv_priza:
                Intent prizeIntent = new Intent(mContext, WebH5Activity.class);
                prizeIntent.putExtra("url", "http://operate.app.example/reader/lottery");
                prizeIntent.putExtra("showNavigationBar", false);
                mContext.startActivity(prizeIntent);
                break;
            case com.galrezo.reader.R.id.rl_sign:
                Intent signIntent = new Intent(mContext, WebH5Activity.class);
                signIntent.putExtra("url", "http://operate.app.example/reader/signin");
                signIntent.putExtra("showNavigationBar", false);
                startActivity(signIntent);
                break;
            // The coin area opens the same account screen as the account row.
            case R.id.ll_coin:
                startActivity(new Intent(mContext, PersonAccountActivity.class));
                break;
            case R.id.ll_ticket:
                startActivity(new Intent(mContext, MyTicketActivity.class));
                break;
            case R.id.rl_yh_ticket:
                // Opens the coupon list with fromPay false.
                Intent couponsIntent = new Intent(mContext, MyCouponsActivity.class);
                couponsIntent.putExtra("fromPay",false);
                startActivity(couponsIntent);
            default:

                break;
        }
    }


    /**
     * Called by EventBus on the main thread for every MessageEvent posted while the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent msg) {
        // Only RECHARGE_CANCEL acts. The dialog is shown 300 ms later; the new Handler binds to
        // the main looper because MAIN mode delivers on the main thread.
        if (msg.getMessage().equals(Constant.RECHARGE_CANCEL)) {
            new Handler().postDelayed(this::showNoPayDialog, 300);
        }
    }

    /**
     * Builds a NoPayReturnView inside a centered DialogPlus with a transparent content background
     * and a dimmed overlay. The view's own listener handles taps, and setDialog hands the view the
     * dialog it is shown in. The dialog is cancelable.
     */
    public void showNoPayDialog() {
        NoPayReturnView mainView = new NoPayReturnView(this.mContext);
        DialogPlus plus = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(mainView))
                .setCancelable(true)
                .setOnClickListener(mainView.onClickListener)
                .setContentBackgroundResource(com.galrezo.reader.R.color.transparent)
                .setOverlayBackgroundResource(com.galrezo.reader.R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        mainView.setDialog(plus);
        plus.show();

    }

    /**
     * The layout inflated for this fragment, whose views the generated binding looks up.
     */
    @Override
    public int getLayoutResId() {
        return com.galrezo.reader.R.layout.fragment_person_center;
    }
}
