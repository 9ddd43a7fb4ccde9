/*
 * Builds the body of a rating prompt shown in a DialogPlus. It inflates the prompt layout and
 * reports page start and end to analytics. When the user is logged in, it asks UserInfoPresenter
 * for the activity status so the coin badge can be shown or hidden. The host builds the dialog
 * with onClickListener and must pass it back through setData, because every button closes the
 * dialog through that stored reference.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.utils.MarketUtil;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.manager.ApkManager;
import com.galrezo.reader.ui.activity.FeedBackActivity;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.StoreGradePresenter;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.galrezo.reader.utils.TCAgentUtils;

public class StoreGradeView extends BaseFrameLayout<StoreGradePresenter> {
    protected View parentView;
    protected Context mContext;
    /**
     * Stays null until setData is called, and each dismiss below is skipped while it is null, so
     * the buttons cannot close a dialog that was never handed in.
     */
    private DialogPlus dialogPlus;
    private UserInfoPresenter userInfoPresenter;
    private ImageView giveCoins;

    public StoreGradeView(Context context) {
        super(context);
        configViews(context);
    }

    public void configViews(Context context) {
        TCAgentUtils.onPageStart(context, "好评引导");
        this.mContext = context;
        parentView = LayoutInflater.from(context).inflate(R.layout.view_grade_dialog, this);
        giveCoins = parentView.findViewById(R.id.give_coins);
        initPresenter(new StoreGradePresenter());
        // Without a stored login flag no status request is sent, userInfoPresenter stays null and
        // giveCoins keeps whatever visibility the layout gives it.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)){
            // userInfoView is already set at this point when called from the constructor, since
            // Java runs field initializers right after super(context) returns.
            userInfoPresenter = new UserInfoPresenter(userInfoView);
            userInfoPresenter.getActivityStatus(AbsHashParams.getMap());
        }
    }

    public com.orhanobut.dialogplus.OnClickListener onClickListener = new com.orhanobut.dialogplus.OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.btn_cancel:
                    TCAgentUtils.onEvent(mContext, "好评引导", "去吐槽");
                    Intent intent = new Intent(mContext, FeedBackActivity.class);
                    mContext.startActivity(intent);
                    if (dialogPlus != null) {
                        dialogPlus.dismiss();
                    }
                    break;
                // Opens the app store page for this app's package, then waits 3000 ms before
                // reporting the praise and closing the dialog. The delay is posted on parentView,
                // so the work runs on the UI thread.
                case R.id.btn_sure: {
                    TCAgentUtils.onEvent(mContext, "好评引导", "去好评");
                    MarketUtil.toMarket(mContext, ApkManager.getInstance().getPackageName(mContext), null);
                    parentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If mPresenter is null the praise report is skipped, but the dialog
                            // is still dismissed.
                            if (mPresenter != null)
                                mPresenter.getUserPraise(AbsHashParams.getMap());
                            if (dialogPlus != null) {
                                dialogPlus.dismiss();
                            }
                        }
                    }, 3000);


                    break;
                }
                case R.id.btn_close:
                    if (dialogPlus != null) {
                        dialogPlus.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private UserInfoContract.View userInfoView= new UserInfoContract.View() {
        @Override
        public <T> void onSuccess(T data, int requestType) {
            switch (requestType) {
                // Only request type ACTIVITY_STATUS (12) is handled, and its data is cast to UserInfo.
                // Other request types and all failures leave giveCoins unchanged.
                case UserInfoPresenter.ACTIVITY_STATUS: {
                    UserInfo userInfo = (UserInfo) data;
                    if (userInfo.isHasPraise()) {//已经领取
                        giveCoins.setVisibility(GONE);
                    } else {
                        giveCoins.setVisibility(VISIBLE);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailStatus(int requestType, int status) {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }
    };

    /**
     * Call this with the hosting dialog before any button can be pressed; the cancel, sure and
     * close branches all rely on it to dismiss.
     */
    public void setData(DialogPlus dialogPlus) {
        this.dialogPlus = dialogPlus;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the analytics page opened under the same label in configViews.
        TCAgentUtils.onPageEnd(mContext, "好评引导");
    }

}
