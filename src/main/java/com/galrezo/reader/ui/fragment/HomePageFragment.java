/*
 * Builds the book-store home screen: a tab strip and pager whose pages come from a server
 * navigation list, plus a chain of start-up popups. HomePagePresenter fetches the list, and
 * showNavList trims it, adds fixed VIP and ranking entries, and hands it to createFragment and
 * then bindViewPager. The popups run in order: new-user gift, then activity advert, then the
 * VIP-expiry check, then the limited-book check. Each step's callback starts the next one through
 * UIHandler messages or direct calls. Shared preferences keep flags such as "isShow" and the list
 * of shown adverts, so most popups appear only once.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.entity.BaseEntity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.manager.ActivityManager;
import com.zaldavia.dev.libs.manager.DialogManager;
import com.zaldavia.dev.libs.utils.FormatUtils;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.utils.NetworkUtils;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.AdvertEntity;
import com.galrezo.reader.bean.AdvertInfo;
import com.galrezo.reader.bean.CheckExpireData;
import com.galrezo.reader.bean.ExpireData;
import com.galrezo.reader.bean.ExpireDataEntity;
import com.galrezo.reader.bean.NavListEntity;
import com.galrezo.reader.bean.NavListInfo;
import com.galrezo.reader.bean.NewUserWealInfo;
import com.galrezo.reader.bean.NewUserWealRecEntity;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.SelectSearchActivity;
import com.galrezo.reader.ui.activity.WebH5Activity;
import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.contract.GetAdvertContract;
import com.galrezo.reader.ui.contract.HomePageContract;
import com.galrezo.reader.ui.contract.LimitBookContract;
import com.galrezo.reader.ui.contract.NewUserWealContract;
import com.galrezo.reader.ui.presenter.CheckLimitBookPresenter;
import com.galrezo.reader.ui.presenter.GetAdvertPresenter;
import com.galrezo.reader.ui.presenter.HomePagePresenter;
import com.galrezo.reader.ui.presenter.NewUserWealPresenter;
import com.galrezo.reader.ui.view.ShowAdvertView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 书城首页
 */
public class HomePageFragment extends BaseFragment<HomePagePresenter> implements HomePageContract.View {

    /**
     * Single shared instance handed out by newInstance; onDestroyView sets it back to null so the
     * next call builds a fresh fragment.
     */
    private static HomePageFragment instance;
    @BindView(R.id.tabLayout) protected MagicIndicator tabLayout;
    @BindView(R.id.viewPager) protected ViewPager viewPager;
    @BindView(R.id.top_line) protected View topLine;
    @BindView(R.id.btn_search) protected View btnSearch;
    @BindView(R.id.app_bar) AppBarLayout appBarLayout;
    @BindView(R.id.error_view) View errorView;
    /**
     * Titles, pages and nav entries are all rebuilt together by createFragment; the tab adapter
     * reads mTitleList and the pager reads fragments.
     */
    private List<String> mTitleList;
    private List<Fragment> fragments;
    private List<NavListInfo> mNavList;
    /**
     * Set when the user taps confirm on the new-user gift dialog. The dismiss listener reads it to
     * decide whether to move straight on to the next popup.
     */
    private boolean isShow;
    /**
     * Loop indices in the nav list of the 男生 and 女生 entries. bindViewPager uses one of them as the
     * first page to show; both stay 0 when no such title arrives.
     */
    int manIndex, womanIndex;

    /**
     * Comma-joined bids from the last limit-book result. onSuccess(BaseEntity) splits it again to
     * clear each book's free state.
     */
    private String expireBids;
    private NewUserWealPresenter newUserWealPresenter;
    private CheckLimitBookPresenter checkLimitBookPresenter;
    /**
     * Created in configViews and cleared of pending messages in onDestroyView; popup steps post
     * message codes 0 and 1 to it.
     */
    private UIHandler uiHandler;
    /**
     * Exposes the handler so other code can post one of the message codes handled in UIHandler.
     */
    public UIHandler getUiHandler() {
        return uiHandler;
    }

    /**
     * Lazily creates the shared instance and returns it on every call until onDestroyView clears
     * it.
     */
    public static HomePageFragment newInstance() {
        if (instance == null) instance = new HomePageFragment();
        return instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void configViews() {
        // The handler holds only a weak reference, so a queued popup message does not keep this
        // fragment alive.
        uiHandler = new UIHandler(this);
        ViewPagerHelper.bind(tabLayout, viewPager);
        TextView errorView_tv = errorView.findViewById(R.id.errorView_tv);
        errorView_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry path behind the error view. It repeats the nav-list request made in
                // initData and also restarts the new-user gift step, but only when the network is
                // up; otherwise it shows a toast.
                if (NetworkUtils.isAvailable(mContext)) {
                    Map<String, String> params = AbsHashParams.getMap();
                    String sex = SharedPreferencesUtil.getInstance().getString("preference");
                    // Any preference other than "male", including an unset one, sends type "1";
                    // "male" sends "2".
                    params.put("type", "male".equals(sex) ? "2" : "1");
                    mPresenter.getNavList(params);
                    if (newUserWealPresenter != null)
                        newUserWealPresenter.NewUserActivityConfig(AbsHashParams.getMap());
                } else ToastUtils.showToast(getString(R.string.text_network_error));
            }
        });
    }

    @Override
    public void initData() {
        // The presenters must exist before anything calls getNewUserWeal or the limit-book checks.
        // Those use newUserWealPresenter and checkLimitBookPresenter without a null check.
        initPresenter(new HomePagePresenter(this));
        checkLimitBookPresenter = new CheckLimitBookPresenter(limitBookContract);
        newUserWealPresenter = new NewUserWealPresenter(newUserView);
        if (NetworkUtils.isAvailable(mContext)) {
            Map<String, String> params = AbsHashParams.getMap();
            String sex = SharedPreferencesUtil.getInstance().getString("preference");
            params.put("type", "male".equals(sex) ? "2" : "1");
            mPresenter.getNavList(params);
        } else {
            // Without a network, the pager is hidden and the error view is shown. showNavList
            // reverses this once a non-empty list arrives.
            viewPager.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts the popups at their first step, the new-user gift.
     */
    public void getNewUserWeal() {
        // The result comes back through newUserView.onSuccess with flag 0 handling.
        newUserWealPresenter.NewUserActivityConfig(AbsHashParams.getMap());
    }

    /**
     * Posts message 0, which makes UIHandler call getAdvert on the main thread.
     */
    private void getActivityAdvert() {
        Message message = Message.obtain();
        message.what = 0;
        uiHandler.sendMessage(message);
    }

    /**
     * Posts message 1, which makes UIHandler call check(), the VIP-expiry step.
     */
    private void getVipDialog() {
        Message message = Message.obtain();
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    /**
     * Requests the type "1" advert; the answer arrives in getAdvertContract.showAdvertConfig.
     */
    private void getAdvert() {
        GetAdvertPresenter getAdvertPresenter = new GetAdvertPresenter(getAdvertContract);
        Map<String, String> params = AbsHashParams.getMap();
        params.put("type", "1");
        getAdvertPresenter.getAdvertConfig(params);
    }

    /**
     * Receives the activity advert and shows it at most once per distinct description, as stored
     * under Constant.SAVE_ADVERT. When the advert was already shown, it skips straight to the VIP
     * step. A null advert ends the chain here.
     */
    private GetAdvertContract.View getAdvertContract = new GetAdvertContract.View() {
        @Override
        public void showAdvertConfig(AdvertInfo advertInfo) {
            if (advertInfo == null) return;
            List<String> save_advert_list = SharedPreferencesUtil.getInstance().getObject(Constant.SAVE_ADVERT, List.class);
            if (save_advert_list != null) {
                boolean shown = false;
                for (String description : save_advert_list) {
                    // Matching ignores case, so "Sale" and "SALE" count as the same advert.
                    if (description.equalsIgnoreCase(advertInfo.getDescription())) {
                        shown = true;
                        break;
                    }
                }
                // A new description is added to the list, the dialog is shown, and the longer list
                // is saved. The dialog's dismiss listener then continues the chain.
                if (!shown) {
                    save_advert_list.add(advertInfo.getDescription());
                    showAdvertView(advertInfo);
                    SharedPreferencesUtil.getInstance().putObject(Constant.SAVE_ADVERT, save_advert_list);
                } else getVipDialog();
            } else {
                // First advert ever: start a new list holding just this description.
                save_advert_list = new ArrayList<>();
                save_advert_list.add(advertInfo.getDescription());
                showAdvertView(advertInfo);
                SharedPreferencesUtil.getInstance().putObject(Constant.SAVE_ADVERT, save_advert_list);
            }
        }

        @Override
        public void onAdvert(AdvertEntity advertEntity) { }

        @Override
        public void showLoading() { }

        @Override
        public void hideLoading() { }
    };

    /**
     * VIP-expiry step; runs only when the "guide_activity" preference is true, and its result
     * comes to limitBookContract.showCheckResult.
     */
    private void check() {
        boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("guide_activity");
        if (isFirst) {
            Map<String, String> params = AbsHashParams.getMap();
            checkLimitBookPresenter.check(params);
        }
    }

    /**
     * Limited-book step, also gated on "guide_activity"; its result comes to
     * onSuccess(ExpireDataEntity).
     */
    private void checkLimitBook() {
        boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("guide_activity");
        if (isFirst) {
            Map<String, String> params = AbsHashParams.getMap();
            checkLimitBookPresenter.checkLimitBook(params);
        }
    }

    /**
     * Callbacks for the VIP-expiry and limited-book requests. They show dialog fragments, store
     * expireBids, and update the local bookcase.
     */
    private LimitBookContract.View limitBookContract = new LimitBookContract.View() {
        @Override
        public void showCheckResult(CheckExpireData checkExpireData) {
            // When the check says to show, the expiry dialog is added with the day count as text.
            // Otherwise the chain moves on to the monthly advert request.
            if (checkExpireData.isShow()) {
                if (mContext != null && mContext.getSupportFragmentManager() != null) {
                    FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();
                    VipExpireDialogFragment dialogFragment = VipExpireDialogFragment.newInstance(String.valueOf(checkExpireData.getDays()));
                    ft.add(dialogFragment, dialogFragment.getClass().getSimpleName());
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, instead of throwing.
                    ft.commitAllowingStateLoss();
                }
            } else newUserWealPresenter.MonthlyAdvert(AbsHashParams.getMap());
        }

        @Override
        public void showLoading() { }

        @Override
        public void hideLoading() { }

        @Override
        public void onSuccess(ExpireDataEntity data) {
            // Nothing happens for a null or empty result, so expireBids keeps its previous value.
            if (data != null && data.getData() != null && data.getData().size() > 0) {
                List<ExpireData> list = data.getData();
                // Only the first expiring book gets the receive dialog; every bid in the list is
                // still sent to updateBookLimit below.
                ExpireData model = list.get(0);
                if (activity != null && activity.getSupportFragmentManager() != null) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ReceiveBookDialogFragment dialogFragment = ReceiveBookDialogFragment.newInstance(model.getBid(), model.getCover(),
                            model.getTitle(), model.getDays(), false);
                    ft.add(dialogFragment,dialogFragment.getClass().getSimpleName());
                    ft.commitAllowingStateLoss();
                }
                boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("guide_activity");
                if (isFirst) {
                    Map<String, String> params = AbsHashParams.getMap();
                    StringBuilder builder = new StringBuilder(32);
                    // Joins bids with commas and no trailing comma; bids 12, 34 and 56 give
                    // "12,34,56".
                    for (int i = 0; i < list.size(); i++) {
                        builder.append(list.get(i).getBid());
                        if (i < list.size() - 1)
                            builder.append(",");
                    }
                    expireBids = builder.toString();
                    params.put("bids", expireBids);
                    checkLimitBookPresenter.updateBookLimit(params);
                }
            }
        }

        @Override
        public void onSuccess(BaseEntity data) {
            // Splits the stored bids and clears the free state of each book found in the local
            // bookcase. A single bid such as "12" has no comma and is updated directly.
            if (expireBids.contains(",")) {
                String[] bids = expireBids.split(",");
                if (bids.length > 0) {
                    for (int i = 0; i < bids.length; i++) {
                        updateBook(bids[i]);
                    }
                }
            } else updateBook(expireBids);

            // Tells other screens that bookcase entries changed.
            EventBus.getDefault().post(new MessageEvent("Update_Book_Category"));
        }
    };

    @Override
    public void bindEvent() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.baseStartActivity(SelectSearchActivity.class, new Bundle(), false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops any queued popup messages so none runs against a destroyed view.
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        instance = null;
        super.onDestroyView();
    }

    @Override
    public void showNavList(NavListEntity data) {
        // A null or empty list leaves the error or empty state as it is.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            errorView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // Only the first three server tabs (or as many as come) are kept; the VIP and ranking
            // entries are then appended after them.
            List<NavListInfo> navList = data.getData().subList(0, Math.min(3, data.getData().size()));

            // The VIP entry gets type "2" and a fixed request URL; createFragment gives type "2"
            // no page.
            NavListInfo vipInfo = new NavListInfo();
            vipInfo.setType("2");
            vipInfo.setTitle(getString(R.string.text_btn_vip));
            vipInfo.setRequest_url("http://pay.reader.example/vip/app/vip.aspx?");
            navList.add(vipInfo);

            // Ranking entry of type "3"; createFragment turns it into a RankListFragment.
            NavListInfo ranking = new NavListInfo();
            ranking.setType("3");
            ranking.setTitle(getString(R.string.text_btn_ranking));
            navList.add(ranking);

            createFragment(navList);
        }
    }

    /**
     * Walks the nav list by index and builds one title and at most one page per entry. Entries
     * titled "会员" are skipped entirely. The 短篇 title picks ShortArticleFragment before type is
     * checked. Types "1" and "3" pick WellChosenFragment and RankListFragment. An entry of any
     * other type gets a title but no page.
     */
    public void createFragment(List<NavListInfo> list) {
        mNavList = list;
        mTitleList = new ArrayList<>(list.size());
        fragments = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i).getTitle();
            if (title.equals("会员")) continue;
            mTitleList.add(title);
            String type = list.get(i).getType();
            BaseFragment fragment = null;
            String sex = "0";
            // The title test comes first, so a 短篇 entry becomes ShortArticleFragment whatever its
            // type.
            if ("短篇".equals(title))
                fragment = new ShortArticleFragment();
            else if ("1".equals(type)) {
                fragment = new WellChosenFragment();
            } else if ("2".equals(type)) {
                // Type "2" gets no page, but its title is already in mTitleList.
                continue;
            } else if ("3".equals(type)) {
                fragment = new RankListFragment();
            }
            // sex stays "0" for entries that are neither 男生 nor 女生; these two set "1" and "2" and
            // record their loop index.
            if ("男生".equals(title)) {
                manIndex = i;
                sex = "1";
            }
            if ("女生".equals(title)) {
                womanIndex = i;
                sex = "2";
            }
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // Each page gets its list index, title, sex code and request URL. pageData is
                // added only when the entry has one.
                bundle.putInt("index", i);
                bundle.putString("common_title_layout", title);
                bundle.putString("sex", sex);
                bundle.putString("url", list.get(i).getRequest_url());
                if (list.get(i).getPage_data() != null)
                    bundle.putParcelable("pageData", list.get(i).getPage_data());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        // Rebuilds the tab navigator and pager adapter every time the list is recreated.
        bindViewPager();
    }

    private void bindViewPager() {
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before createFragment has run, so the navigator draws no tabs.
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mTitleList.get(index));
                titleView.setTextSize(15);
                int padding = UIUtil.dip2px(context, 15);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#F25449"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps the pager to the page with the same position as the
                        // title.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws the underline at the fixed 15dp width and 2dp height below,
                // not at the title's width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(mContext.getResources().getColor(R.color.color_f25449));
                return indicator;
            }
        });
        // Adjust mode lets the titles share the navigator width instead of scrolling.
        navigator.setAdjustMode(true);
        tabLayout.setNavigator(navigator);

        tabLayout.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
        // The adapter gets the child fragment manager, so the pages belong to this fragment.
        viewPager.setAdapter(new BookCaseFragmentAdapter(getChildFragmentManager(), fragments));
        String sex = SharedPreferencesUtil.getInstance().getString("preference");
        // The saved preference picks the starting page: "male" opens manIndex, anything else opens
        // womanIndex.
        if ("male".equals(sex)) viewPager.setCurrentItem(manIndex);
        else viewPager.setCurrentItem(womanIndex);
        // A limit of size minus one keeps every page alive once created. With a single page this
        // is 0, which ViewPager raises to 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
    }

    private void showAdvertView(AdvertInfo advertInfo) {
        // Shows the advert in a centered DialogPlus with a transparent background. setData hands
        // the dialog to the view so its click listener can close it.
        ShowAdvertView showAdvertView = new ShowAdvertView(mContext);
        showAdvertView.setAdvertData(advertInfo);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(showAdvertView))
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setOnClickListener(showAdvertView.onClickListener)
                .setOnDismissListener(new OnDismissListener() {
                    // Closing the advert, by any route, moves the chain to the VIP-expiry step.
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        getVipDialog();
                    }
                })
                .setGravity(Gravity.CENTER)
                .create();
        showAdvertView.setData(dialog);
        dialog.show();
    }

    private NewUserWealContract.View newUserView = new NewUserWealContract.View() {
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public <T> void onSuccess(T data, int flag) {
            // flag selects the branch: 0 is the new-user gift config, 1 a gift claim result, 2 an
            // offer gated by an interval. data is cast to the type each branch expects.
            switch (flag) {
                case 0:
                    // Once the "isShow" preference is true, the gift dialog is never shown again
                    // and the chain moves to the activity advert.
                    if (SharedPreferencesUtil.getInstance().getBoolean("isShow")) {
                        getActivityAdvert();
                        return;
                    }
                    final NewUserWealInfo info = (NewUserWealInfo) data;
                    // A disabled gift also skips to the activity advert.
                    if (info.isEnabled()) {
                        View viewWealDialog = LayoutInflater.from(mContext).inflate(R.layout.view_show_weal_dialog, null);
                        ImageView tvConfirm = viewWealDialog.findViewById(R.id.tvConfirm);
                        ImageView tvCancel = viewWealDialog.findViewById(R.id.tvCancel);
                        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dpToPxInt(4));
                        GlideUtils.load(info.getImgUrl(), 0, 0, roundedCorners, tvConfirm);
                        // The dialog is built on whatever activity is current, not necessarily
                        // this fragment's host.
                        final Dialog dialog = DialogManager.getInstance().initDialog(ActivityManager.getInstance().currentActivity(), viewWealDialog);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // If the user dismissed without tapping confirm, the chain
                                // continues here. After confirm, the claim result in flag 1
                                // continues it instead.
                                if (!isShow) {
                                    EventBus.getDefault().post(new MessageEvent("newUserWeal"));
                                    getVipDialog();
                                }
                                // Any dismissal marks the gift as seen, so the next flag 0 result
                                // skips the dialog.
                                SharedPreferencesUtil.getInstance().putBoolean("isShow", true);
                            }
                        });
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before the login check, so even a dismissal after going to
                                // login does not continue the chain from this listener.
                                isShow = true;
                                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
                                // Without Constant.IS_LOGIN the dialog stays open and LoginActivity
                                // starts; with it, the gift is claimed.
                                if (isLogin) {
                                    dialog.dismiss();
                                    newUserWealPresenter.UserReceive(AbsHashParams.getMap());
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                        });
                        // Cancel just dismisses; the dismiss listener then continues the chain
                        // because isShow is still false.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } else getActivityAdvert();
                    break;
                // Claim result: on success, a dialog shows the returned image. On failure, the
                // toast shows the server message, and the chain goes straight on to the VIP step.
                case 1:
                    NewUserWealRecEntity recModel = (NewUserWealRecEntity) data;
                    if (recModel.isSuccess()) {
                        View recWealDialog = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_weal_dialog, null);
                        ImageView tvCheck = recWealDialog.findViewById(R.id.tvConfirm);
                        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dpToPxInt(4));
                        GlideUtils.load(recModel.getData(), 0, 0, roundedCorners, tvCheck);
                        final Dialog receivedDialog = DialogManager.getInstance().initDialog(ActivityManager.getInstance().currentActivity(), recWealDialog);
                        receivedDialog.show();
                        receivedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                EventBus.getDefault().post(new MessageEvent("newUserWeal"));
                                getVipDialog();
                            }
                        });
                        // Tapping the image asks listeners to refresh book categories, then closes
                        // the dialog. The dismiss listener then posts "newUserWeal" and starts the
                        // VIP step.
                        recWealDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_BOOK_CATEGORY));
                                receivedDialog.dismiss();
                            }
                        });
                    } else {
                        EventBus.getDefault().post(new MessageEvent("newUserWeal"));
                        getVipDialog();
                        ToastUtils.showToast(recModel.getMessage());
                    }
                    break;
                case 2:
                    // The last-shown time is stored per user under "monthlyTime" plus the uid,
                    // e.g. "monthlyTime42". Uid "0" is used when none is saved, and time 0 when it
                    // was never shown.
                    NewUserWealInfo model2 = (NewUserWealInfo) data;
                    String uid = SharedPreferencesUtil.getInstance().getString("uid", "0");
                    long remarkTime = SharedPreferencesUtil.getInstance().getLong("monthlyTime" + uid, 0);
                    // FormatUtils.dayLater compares the stored time with the server interval;
                    // nothing is shown unless it returns true.
                    boolean interval = FormatUtils.dayLater(remarkTime,model2.getInterval());
                    if (interval) {
                        boolean b = SharedPreferencesUtil.getInstance().getBoolean("isPaying", false);
                        String orderType = SharedPreferencesUtil.getInstance().getString("orderType", "");
                        // The offer also needs the server to enable it, the "isPaying" preference
                        // to be true, and the "orderType" preference to be "0".
                        if (model2.isEnabled() && b && orderType.equals("0")) {
                            // The time is saved before the dialog opens, so the interval counts
                            // from when it was shown, whatever the user then does.
                            SharedPreferencesUtil.getInstance().putLong("monthlyTime" + uid, System.currentTimeMillis());
                            View monthlyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_weal_dialog, null);
                            ImageView tvConfirm = monthlyView.findViewById(R.id.tvConfirm);
                            ImageView tvCancel = monthlyView.findViewById(R.id.tvCancel);
                            RoundedCorners roundedCorners3 = new RoundedCorners(ScreenUtils.dpToPxInt(4));
                            GlideUtils.load(model2.getImgUrl(), 0, 0, roundedCorners3, tvConfirm);
                            final Dialog dialog3 = DialogManager.getInstance().initDialog(ActivityManager.getInstance().currentActivity(), monthlyView);
                            dialog3.show();
                            // Tapping the offer closes it and opens WebH5Activity with action
                            // "monthly".
                            monthlyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog3.dismiss();
                                    Intent intent = new Intent(getActivity(), WebH5Activity.class);
                                    intent.setAction("monthly");
                                    startActivity(intent);
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog3.dismiss();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void hideLoading() { }

    @Override
    public void onCompleted() { }

    @Override
    public void showLoading() { }

    /**
     * Only books already in the local bookcase are changed. Their free days are set to 0 and they
     * are marked not free; unknown bids are ignored.
     */
    private void updateBook(String bid) {
        RecommendBook recommendBook = BookCaseDBManager.getInstance().isExist(bid);
        if (recommendBook != null) {
            recommendBook.setFreeDays(0);
            recommendBook.setFree(false);
            BookCaseDBManager.getInstance().update(recommendBook);
        }
    }

    /**
     * Returns the request URL of the first nav entry whose title equals text_shorter_page. It
     * returns null before the list exists or when no entry matches.
     */
    public String getDuanPianUrl() {
        if (mNavList == null) return null;
        String request_url = null;
        for (int i = 0; i < mNavList.size(); i++) {
            if (mNavList.get(i).getTitle().equals(getString(R.string.text_shorter_page))) {
                request_url = mNavList.get(i).getRequest_url();
                break;
            }
        }
        return request_url;
    }

    /**
     * Static handler that runs popup steps on the main thread by message code. It holds the
     * fragment weakly so queued messages do not keep it alive.
     */
    public static class UIHandler extends Handler {

        WeakReference<HomePageFragment> fragmentReference;

        public UIHandler(HomePageFragment fragment) {
            fragmentReference = new WeakReference<HomePageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the fragment behind the weak reference; each case calls one step on it.
            HomePageFragment homePage = fragmentReference.get();
            switch (msg.what) {
                // Code 0 fetches the activity advert, 1 runs the VIP-expiry check, 2 the
                // limited-book check, 3 rebinds the pager, and 4 calls dismissDialog.
                case 0: //获取活动页广告
                    homePage.getAdvert();
                    break;
                case 1:
                    homePage.check();
                    break;
                case 2:
                    homePage.checkLimitBook();
                    break;
                case 3:
                    homePage.bindViewPager();
                    break;
                case 4:
                    homePage.dismissDialog();
                    break;
            }
        }
    }
}
