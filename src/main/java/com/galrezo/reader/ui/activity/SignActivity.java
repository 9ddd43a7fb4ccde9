/*
 * Runs the daily sign-in screen: a grid of day cells from SignListAdapter, a gift box driven by
 * the seventh list entry, a banner advert and buttons for the prize draw, VIP, free books and
 * signing. On each resume a logged-in user gets a sign-list request and a user-info request
 * through SignPresenter, whose answers come back through the SignContract.View methods
 * showSignList and showUserInfo. Signing, re-signing and opening the gift each send a request; on
 * success the adapter is changed locally, the view is redrawn, a dialog is shown and sign data is
 * fetched again. The SignData held by the adapter is the shared state that click handlers, dialogs
 * and updateView all read. An EventBus REFRESH_RECHARGE_VIP message also reloads the data.
 */
package com.galrezo.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.BannerInfo;
import com.galrezo.reader.bean.GiftEntity;
import com.galrezo.reader.bean.GiftInfo;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.SignGiftAdapter;
import com.galrezo.reader.ui.adapter.SignListAdapter;
import com.galrezo.reader.ui.contract.SignContract;
import com.galrezo.reader.ui.fragment.BookCaseFragment;
import com.galrezo.reader.ui.listener.OnItemClickListener;
import com.galrezo.reader.ui.presenter.SignPresenter;
import com.galrezo.reader.utils.TCAgentUtils;
import com.galrezo.reader.view.recyclerview.MeasureRecyclerView;
import com.galrezo.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity is typed with SignPresenter so mPresenter is that presenter, and implementing
 * SignContract.View lets presenter results and loading state land in the show and hide methods
 * below.
 */
public class SignActivity extends BaseActivity<SignPresenter> implements SignContract.View {

    /**
     * Hidden in configViews and shown only once showSignList receives non-null data, so an empty
     * screen is never displayed.
     */
    @BindView(R.id.view_container)
    View viewContainer;

    @BindView(R.id.btn_reward)
    View btnReward;

    @BindView(R.id.btn_vip)
    View btnVip;

    @BindView(R.id.btn_free)
    View btnFree;

    /**
     * Its enabled state, background and label are reset by updateView from the adapter's
     * isSigned() entry, so a signed day cannot be tapped again.
     */
    @BindView(R.id.btn_sign_bg)
    View btnSignBg;

    @BindView(R.id.recycler_view)
    MeasureRecyclerView mRecyclerView;

    @BindView(R.id.image_reward)
    ImageView imageReward;

    @BindView(R.id.text_sign)
    TextView textSign;

    @BindView(R.id.text_singed)
    TextView textSinged;

    @BindView(R.id.text_resign_count)
    TextView textResignCount;

    @BindView(R.id.text_reward_tips)
    TextView textRewardTips;

    /**
     * Holds the seventh-entry gift box; updateWeekend finds its children by id, and showSignList
     * hides it when the list is null or empty.
     */
    @BindView(R.id.sign_gift)
    View signGift;

    @BindView(R.id.banner)
    ImageView banner;

    /**
     * Visible only while every day is signed and the gift has not yet been opened; clicking it
     * calls gift().
     */
    @BindView(R.id.sign_gift_item)
    View signGiftItem;

    /**
     * Latest non-null answer from showUserInfo, read by the re-sign dialog to check the balance;
     * while it is null that check passes.
     */
    private UserInfo userInfo;
    /**
     * Owns the current SignData; most handlers null-check it and then read state through
     * getSignData().
     */
    SignListAdapter signListAdapter;

    /**
     * Guard for sign(): true while a sign request is out, cleared in hideLoading.
     */
    private boolean hasSigned;
    /**
     * Read from the launching intent; it only chooses which analytics labels are sent, not which
     * screens open.
     */
    private boolean book_case;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and is closed by onPageEnd in onPause, so each visible period is
        // measured once.
        TCAgentUtils.onPageStart(mContext, "签到");

        // onActivityResult runs before onResume on return, so this check runs again afterwards;
        // while the preference stays false the login screen is opened again, unless the cancelled
        // login has already finished this screen.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
            getSignData();
        } else if (!isFinishing()) {
            // REQUEST_LOGIN is handled in onActivityResult: RESULT_OK reloads the sign data, any
            // other result closes this screen.
            startActivityForResult(new Intent(this, LoginActivity.class), Constant.REQUEST_LOGIN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume.
        TCAgentUtils.onPageEnd(mContext, "签到");
    }

    @Override
    public void configViews() {
        // The item listener is passed in here so a tap on a day cell reaches the re-sign logic in
        // onItemClickListener.
        signListAdapter = new SignListAdapter(this, onItemClickListener);
        // A vertical staggered grid with four cells per row lays out the day entries.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // White dividers whose spacing is converted from 10 dp and 5 dp to pixels for the current
        // screen density.
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.white),
                UIHelper.dip2px(this, 10f), UIHelper.dip2px(this, 5f), 0, 0));
        mRecyclerView.setAdapter(signListAdapter);
        mRecyclerView.setHasFixedSize(true);
        banner.setVisibility(View.VISIBLE);
        ScreenUtils.setViewLayoutParams(banner, 1.0F, 750, 205);
        // Stays hidden until showSignList has data, so half-filled views never show.
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initPresenter(new SignPresenter(this));
        // Registration here is paired with the unregister in onDestroy; without it
        // onMessageEventPostThread never receives refresh messages.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is missing, which picks the daily sign-in analytics
            // labels.
            book_case = intent.getBooleanExtra("book_case", false);
        }

    }

    @Override
    public void bindEvent() {
        // All six views share one listener that switches on the clicked view id.
        btnSignBg.setOnClickListener(onClickListener);
        btnReward.setOnClickListener(onClickListener);
        btnVip.setOnClickListener(onClickListener);
        btnFree.setOnClickListener(onClickListener);
        signGiftItem.setOnClickListener(onClickListener);
        banner.setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed login closes the screen, since nothing on it works without a
        // logged-in user.
        if (requestCode == Constant.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                getSignData();
            } else {
                finish();
            }
        } else if (requestCode == Constant.REQUEST_RECHARGE) {
            if (resultCode == RESULT_OK) {
                getSignData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * POSTING delivers on the poster's thread, so getSignData may start a request from whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // Any other message text is ignored.
        if (event.getMessage().equals(Constant.REFRESH_RECHARGE_VIP)) {
            getSignData();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reward: { // 抽奖
                    TCAgentUtils.onEvent(mContext, "每日签到", "幸运大转盘");
                    // This fixed fallback address is replaced by SignData's prize URL only when
                    // sign data has loaded and that URL is non-empty.
                    String url = "https://promote.reader.example/prize/index";
                    // 没有返回抽奖地址时使用默认地址
                    if(signListAdapter!=null && signListAdapter.getSignData()!=null){
                        SignData signData = signListAdapter.getSignData();
                        if(signData!=null && !TextUtils.isEmpty(signData.getPrizeUrl())){
                            url = signData.getPrizeUrl();
                        }
                    }
                    Intent intent = new Intent(mContext,WebH5Activity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("showNavigationBar",true);
                    startActivity(intent);
                }
                break;
                case R.id.btn_vip: { //  开通vip
                    // Only the analytics label depends on book_case; both paths open the same
                    // monthly web page.
                    if (book_case) {
                        TCAgentUtils.onEvent(mContext, "补签", "VIP包月");
                    } else {
                        TCAgentUtils.onEvent(mContext, "每日签到", "VIP免费");
                    }
                    Intent intent = new Intent(mContext,WebH5Activity.class);
                    // Unlike the prize and advert paths, no url extra is passed; the page is
                    // chosen only through the "monthly" action.
                    intent.setAction("monthly");
                    startActivity(intent);
                }
                break;
                case R.id.btn_free: //  好书免费
                    TCAgentUtils.onEvent(mContext, "每日签到", "好书免费");
                    Bundle data = new Bundle();
                    data.putString("common_title_layout", getString(R.string.text_sign_free));
                    baseStartActivity(FreePageActivity.class, data, true);
                    break;
                case R.id.btn_sign_bg:
                    if (book_case) {
                        TCAgentUtils.onEvent(mContext, "书架", "签到");
                    } else {
                        TCAgentUtils.onEvent(mContext, "每日签到", "签到");
                    }
                    // sign() ignores the tap if a sign request is already out.
                    sign();
                    break;
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.banner:
                    TCAgentUtils.onEvent(mContext, "每日签到", "Banner");
                    // Banner taps do nothing until sign data with an advert has loaded.
                    if (signListAdapter != null && signListAdapter.getSignData() != null) {
                        SignData signData = signListAdapter.getSignData();
                        if (signData.getAdvert() != null) {
                            onAdvertClick(signData.getAdvert());
                        }
                    }

                    break;
                // 七天签到 完成以后打开gift
                case R.id.sign_gift_item:
                    if (signListAdapter != null) {
                        SignData signData = signListAdapter.getSignData();
                        if (signData != null && !signData.isGetGift()) {
                            // The flag is set on the shared SignData before the request, so the
                            // check above fails on later taps and updateWeekend now takes its
                            // hidden-gift branch.
                            signData.setGetGift(true);
                            // 第一次打开后 隐藏奖品盒子
                            updateWeekend(signData);
                            // 打开签到成功奖励
                            gift();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tapping a day re-signs it at once with type "0" while tickets remain; for example
     * ticketTotal "2" calls resign(signInfo, "0") with no dialog, while "0" opens the paid re-sign
     * dialog.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (signListAdapter != null) {
                SignData signData = signListAdapter.getSignData();
                SignInfo signInfo = signListAdapter.getItem(position);
                if (signData != null && signInfo != null) {
                    if (Integer.valueOf(signData.getTicketTotal()) > 0) {
                        resign(signInfo, "0");
                    } else {
                        if (book_case) {
                            TCAgentUtils.onEvent(mContext, "书架", "补签");
                        } else {
                            TCAgentUtils.onEvent(mContext, "每日签到", "补签");
                        }
                        showResignDialog(signInfo);
                    }

                }
            }
        }
    };


    /**
     * Routes by advert type: "0" opens book detail with extendData as the book id; every other
     * type, null included, opens a web page with extendData as url, where "1" adds the navigation
     * bar and "2" sets the isPay action.
     */
    public void onAdvertClick(BannerInfo data) {
        if (data != null) {
            if ("0".equals(data.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.INTENT_BOOK_ID, data.getExtendData());
                baseStartActivity(BookDetailActivity.class, bundle, false);
            } else {
                Intent intent = new Intent(mContext, WebH5Activity.class);

                if ("1".equals(data.getType())) {
                    intent.putExtra("showNavigationBar", true);
                } else if ("2".equals(data.getType())) {
                    intent.setAction("isPay");
                }
                intent.putExtra("url", data.getExtendData());
                startActivity(intent);
            }
        }
    }

    /**
     * Redraws counters, the sign button and the gift box from data, but only once the adapter
     * exists, because the button state is read from the adapter and not from data.
     */
    public void updateView(SignData data) {
        if (signListAdapter != null) {
            // 已签到
            textSinged.setText(data.getSignTotal());
            // 剩余补签卡
            textResignCount.setText(String.format(mContext.getResources().getString(R.string.text_resign_count), data.getTicketTotal()));
            // 重置签到样式
            SignInfo signInfo = signListAdapter.isSigned();
            if (signInfo != null) {
                // A day counts as done whether it was signed or re-signed; for example amount 5
                // shows "+5" and the give-money text at size 16, while an unsigned day shows the
                // sign label at size 20.
                boolean isSign = signInfo.isSign() || signInfo.isReSign();
                btnSignBg.setEnabled(!isSign);
                btnSignBg.setBackgroundResource(isSign ? R.mipmap.mrqd_yqan_icon :  R.mipmap.mrqd_wqtb_icon);
                textSign.setText(isSign ? "+" + (signInfo.getExt().getAmount()) + "\n" + mContext.getResources().getString(R.string.text_give_money) :
                        mContext.getResources().getString(R.string.text_btn_sign));
                textSign.setTextSize(isSign ? 16 : 20);
            } else {
                // With no entry from isSigned() the button falls back to the tappable unsigned
                // style.
                btnSignBg.setEnabled(true);
                btnSignBg.setBackgroundResource(R.mipmap.mrqd_wqtb_icon);
                textSign.setText(mContext.getResources().getString(R.string.text_btn_sign));
                textSign.setTextSize(20);
            }

            // The gift box is redrawn on every update so it follows the new seventh-entry state.
            updateWeekend(data);
        }
    }

    /**
     * Draws the gift box in one of three states: the animated clickable gift once every day is
     * signed and the gift is unopened, a shaded signed mark for a signed seventh entry otherwise,
     * and day and amount with today-dependent shading while it is unsigned.
     */
    public void updateWeekend(SignData data) {
        // Index 6 must exist, so a list of six or fewer entries leaves the box as it was; with
        // seven entries index 6 drives it.
        if (data == null || signListAdapter == null || data.getList() == null || data.getList().size() <= 6)
            return;
        // 奖品盒子
        SignInfo info = data.getList().get(6);
        if (info == null) return;
        final View view = signGift.findViewById(R.id.sign_gift_item);
        if (info.isReSign() || info.isSign()) {
            View viewShade = signGift.findViewById(R.id.view_shade);
            ImageView signState = (ImageView) signGift.findViewById(R.id.sign_state);

            // 第一次开启奖品  判断是否领过奖品 || 点开过奖品
            if (signListAdapter.checkAll() && !data.isGetGift()) {
                viewShade.setVisibility(View.GONE);
                signState.setVisibility(View.GONE);

                view.setVisibility(View.VISIBLE);
                ImageView giftImage = (ImageView) signGift.findViewById(R.id.iv_sign_gift);
                GlideUtils.loadGif(R.mipmap.sign_gift, giftImage);
            } else {
                // Hiding the clickable gift stops sign_gift_item clicks from requesting the gift
                // again.
                view.setVisibility(View.GONE);

                TextView dayText = (TextView) signGift.findViewById(R.id.text_day);
                dayText.setText(signListAdapter.getWeekDay(info.getDay()));

                TextView moneyText = (TextView) signGift.findViewById(R.id.text_money);
                moneyText.setText("+" + (info.getExt().getAmount()));

                viewShade.setBackgroundColor(mContext.getResources().getColor(R.color.color_aaffffff));
                // 默认样式
                moneyText.setBackgroundResource(R.drawable.shape_sign_item_coin_bg);
                viewShade.setVisibility(View.VISIBLE);
                signState.setImageResource(R.mipmap.tc_qd_yq_icon);
                signState.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
            View viewShade = signGift.findViewById(R.id.view_shade);
            TextView dayText = (TextView) signGift.findViewById(R.id.text_day);

            dayText.setText(signListAdapter.getWeekDay(info.getDay()));

            TextView moneyText = (TextView) signGift.findViewById(R.id.text_money);
            moneyText.setText("+" + (info.getExt().getAmount()));
            viewShade.setVisibility(View.VISIBLE);
            ImageView signState = (ImageView) signGift.findViewById(R.id.sign_state);
            signState.setVisibility(View.GONE);
            // 样式重置时间
            if (data.getToday().equals(info.getDay())) {
                // 是今天 文字和阴影背景透明
                moneyText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewShade.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                // 不是今天 显示阴影
                moneyText.setBackgroundResource(R.drawable.shape_sign_item_coin_bg);
                viewShade.setBackgroundColor(mContext.getResources().getColor(R.color.color_44ffffff));
            }
        }

    }

    /**
     * 签到领币 弹窗
     */
    public void showSignRewardDialog(SignInfo info) {
        // Inflated with no parent because DialogPlus hosts the view itself.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.view_sign_reward, null);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(contentView))
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setGravity(Gravity.CENTER)
                .create();
        dialogPlus.show();
        TCAgentUtils.onEvent(mContext, "签到领币", "签到领取");

        TextView rewardText = (TextView) contentView.findViewById(R.id.text_reward);
        // Falls back to 0 coins when the entry carries no ext data.
        rewardText.setText(String.format(mContext.getResources().getString(R.string.text_sign_reward_coin), info.getExt() != null ? info.getExt().getAmount() : 0));

        // Tips are filled only when sign data has loaded; otherwise the layout's own text remains.
        if (signListAdapter != null && signListAdapter.getSignData() != null) {
            TextView tipsText = (TextView) contentView.findViewById(R.id.text_reward_tips);
            tipsText.setText(signListAdapter.getSignData().getTip());
        }

        View btnClose = contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgentUtils.onEvent(mContext, "签到领币", "关闭");
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * 补签 弹窗
     */
    public void showResignDialog(final SignInfo signInfo) {
        // Page timing for the re-sign dialog starts here and each of its three button handlers
        // ends it.
        TCAgentUtils.onPageStart(mContext, "补签");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.view_resign_dialog, null);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(contentView))
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setGravity(Gravity.CENTER)
                .create();
        dialogPlus.show();
        // "100" is the fallback price when SignData has no VIP money; for example getVipMoney "30"
        // sets the price and button label to 30.
        String money = "100";
        if (signListAdapter.getSignData() != null && !TextUtils.isEmpty(signListAdapter.getSignData().getVipMoney())) {
            money = signListAdapter.getSignData().getVipMoney();
        }
        final int vipMoney = Integer.parseInt(money);
        TextView tipsText = (TextView) contentView.findViewById(R.id.text_reward_tips);
        tipsText.setText(signListAdapter.getSignData().getTip());

        TextView resignButton = (TextView) contentView.findViewById(R.id.btn_resign);
        resignButton.setText(String.format(mContext.getResources().getString(R.string.text_resign_coin), String.valueOf(vipMoney)));

        resignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The balance is VIP money plus extcredits2; for example 20 + 15 = 35 >= 30
                // re-signs with type "1", while 20 + 5 = 25 shows the recharge toast and opens
                // payment.
                boolean isPrice = true;
                if (userInfo != null) {
                    UserInfo.UserMoney userMoney = userInfo.getData();
                    if (userMoney != null) {
                        isPrice = Float.parseFloat(userMoney.getVipMoney()) + Float.parseFloat(userMoney.getExtcredits2()) >= vipMoney;
                    }
                }
                TCAgentUtils.onEvent(mContext, "签到领币", "花费补签");
                if (isPrice) {
                    resign(signInfo, "1");
                } else {
                    ToastUtils.showToast(R.string.text_sign_recharge);
                    Intent intent = new Intent(mContext,WebH5Activity.class);
                    intent.setAction("pay");
                    // REQUEST_RECHARGE brings the user back to onActivityResult, which reloads sign
                    // data only when the payment screen returns RESULT_OK.
                    startActivityForResult(intent, Constant.REQUEST_RECHARGE);
                }
                // The dialog closes in both branches, after the request or the payment screen has
                // been started.
                dialogPlus.dismiss();
                TCAgentUtils.onPageEnd(mContext, "补签");
            }
        });

        TextView vipButton = (TextView) contentView.findViewById(R.id.btn_vip);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,WebH5Activity.class);
                intent.setAction("monthly");
                startActivity(intent);
                dialogPlus.dismiss();
                TCAgentUtils.onPageEnd(mContext, "补签");
            }
        });
        // The VIP button is shown unless the isHasExpired preference is true; the default false
        // shows it.
        boolean isHasExpired = SharedPreferencesUtil.getInstance().getBoolean("isHasExpired", false);
        vipButton.setVisibility(isHasExpired ? View.GONE : View.VISIBLE);
        View btnClose = contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
                TCAgentUtils.onPageEnd(mContext, "补签");
            }
        });
    }

    /**
     * 签到奖励 弹窗
     */
    public void showSignGiftDialog(final GiftEntity entity) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.view_sign_gift, null);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(contentView))
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setGravity(Gravity.CENTER)
                .create();
        dialogPlus.show();

        TextView tipsText = (TextView) contentView.findViewById(R.id.text_reward_tips);
        tipsText.setText(signListAdapter.getSignData().getTip());

        // A separate horizontal list inside the dialog, distinct from the screen's day grid.
        MeasureRecyclerView mRecyclerView_gift = (MeasureRecyclerView) contentView.findViewById(R.id.recycler_view);
        SignGiftAdapter signGiftAdapter = new SignGiftAdapter(this);
        mRecyclerView_gift.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView_gift.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.transparent),
                UIHelper.dip2px(this, 10f), UIHelper.dip2px(this, 5f), 0, 0));
        mRecyclerView_gift.setAdapter(signGiftAdapter);
        mRecyclerView_gift.setHasFixedSize(true);
        signGiftAdapter.setListItem(entity.getData());

        View btnClose = contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });

        // Stops at the first gift whose type is "2" and sets the Show_Vip_Expire_Dialog
        // preference; other gift types leave it unchanged.
        if (entity.getData() != null) {
            for (int i = 0; i < entity.getData().size(); i++) {
                GiftInfo giftInfo = entity.getData().get(i);
                if (!TextUtils.isEmpty(giftInfo.getType()) && giftInfo.getType().equals("2")) {
                    SharedPreferencesUtil.getInstance().putBoolean("Show_Vip_Expire_Dialog", true);
                    break;
                }
            }
        }
        // Posted after every gift dialog, whatever gift types were received.
        EventBus.getDefault().post(new MessageEvent("BookShelf"));
    }

    /**
     * Sends two independent requests; their answers arrive separately in showSignList and
     * showUserInfo, in either order.
     */
    public void getSignData() {
        mPresenter.signList(AbsHashParams.getMap());
        getUserInfo();
    }

    public void sign() {
        // hasSigned is set before the request and cleared in hideLoading when an answer arrives, so
        // one sign request is out at a time; a signed day disables the button.
        if (!hasSigned) {
            hasSigned = true;
            mPresenter.sign(AbsHashParams.getMap());
        }
    }

    /**
     * The request carries the cell's day and a type: "0" from the ticket path, "1" from the paid
     * dialog; the SignInfo goes to the presenter with it.
     */
    public void resign(SignInfo info, String money_type) {
        Map<String, String> map = AbsHashParams.getMap();
        map.put("day", info.getDay());
        map.put("type", money_type);
        mPresenter.resign(map, info);
    }

    /**
     * The gift request carries only the base parameters, with no day or type.
     */
    public void gift() {
        mPresenter.gift(AbsHashParams.getMap());
    }

    public void getUserInfo() {
        mPresenter.getUserInfo(AbsHashParams.getMap());
    }

    @Override
    public void hideLoading() {
        dismissDialog();
        // Every answer ends here, a failed sign among them, so the sign button can be tapped again.
        hasSigned = false;
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showSignList(SignData data) {
        // A null answer is ignored, so whatever was last shown stays on screen.
        if (data != null) {
            viewContainer.setVisibility(View.VISIBLE);
            if (data.getAdvert() != null) {
                // An image URL containing "http" is used as is; otherwise the fixed host prefix is
                // joined to the cover field, not to imgUrl, so imgUrl "a.png" with cover "c.png"
                // loads the prefix plus "c.png".
                GlideUtils.load(data.getAdvert().getImgUrl().contains("http") ? data.getAdvert().getImgUrl() : "https://res.reader.example/" +  data.getAdvert().getCover(),
                        R.mipmap.yk_default_banner, R.mipmap.yk_default_banner, null, banner);
                banner.setVisibility(View.VISIBLE);
            }
            textRewardTips.setText(data.getTip());
            BookCaseFragment.newInstance().setSignData(data);
            // The adapter must get the data before updateView, since updateView reads isSigned(),
            // checkAll() and getWeekDay() through the adapter.
            signListAdapter.setSignData(data);
            // The box shows for any non-empty list, but updateWeekend fills it only when there are
            // at least seven entries.
            signGift.setVisibility(data.getList() == null || data.getList().size() <= 0 ? View.GONE : View.VISIBLE);
            // 更新界面
            updateView(data);
        }
    }

    /**
     * 签到成功
     */
    @Override
    public void showSign(SignInfo sign) {
        // The adapter marks the day locally so the screen changes at once, then the reward dialog
        // opens, and the reload in getSignData replaces the local state with the server's.
        if (sign != null) {
            signListAdapter.sign();
            updateView(signListAdapter.getSignData());
            // 显示奖励
            showSignRewardDialog(sign);
            // 重新获取签到数据
            getSignData();
        }
    }

    /**
     * 补签成功
     */
    @Override
    public void showResign(SignInfo sign) {
        if (sign != null) {
            // Same order as showSign: local update with the returned entry, redraw, reward dialog,
            // then a full reload.
            signListAdapter.resign(sign);
            updateView(signListAdapter.getSignData());
            showSignRewardDialog(sign);
            getSignData();
        }
    }

    /**
     * 长期签到奖励
     */
    @Override
    public void showGift(GiftEntity data) {
        // The dialog opens first; the adapter then marks the gift as taken and the updated
        // SignData is passed to BookCaseFragment.
        if (data != null) {
            showSignGiftDialog(data);
            signListAdapter.setSignDataGift();
            BookCaseFragment.newInstance().setSignData(signListAdapter.getSignData());
        }
    }

    @Override
    public void showUserInfo(UserInfo data) {
        if (data != null) {
            // Null answers keep the previous user info, so the balance check keeps its last known
            // values.
            userInfo = data;
        }
    }
}
