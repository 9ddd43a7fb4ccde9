/*
 * A payment sheet for a voucher offer, built from a BookCasePayModule and shown inside a
 * DialogPlus. init binds the views with ButterKnife before loadData fills them, so binding must
 * come first. loadData shows the discount, the struck-through original price, the net amount and
 * the product names. The user then picks one of two payment options, and pay starts
 * RechargeDialogActivity with the chosen type and amount. mPayType and mPayMoney are set by
 * loadData and read by pay. With a null module neither is set, mPayMoney stays 0, and pay only
 * shows a toast.
 */
package com.galrezo.reader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookCasePayModule;
import com.galrezo.reader.ui.activity.RechargeDialogActivity;

import java.util.List;

public class PayLetterView extends BaseFrameLayout {

    @BindView(R.id.iv_bg)
    ImageView bgImage;
    @BindView(R.id.tv_sub)
    TextView subText;
    @BindView(R.id.tv_normal)
    TextView normalText;
    @BindView(R.id.tv_pay_info)
    TextView payInfoText;
    @BindView(R.id.tv_vip_tips)
    TextView vipTipsText;
    @BindView(R.id.ll_more_tips)
    LinearLayout moreTipsLL;
    @BindView(R.id.tv_vip_more_tips)
    TextView vipMoreTipsText;
    @BindView(R.id.ll_pay)
    LinearLayout payLl;
    @BindView(R.id.tv_wx_pay)
    TextView wxPayText;
    @BindView(R.id.tv_ali_pay)
    TextView aliPayText;
    @BindView(R.id.rl_pay)
    RelativeLayout payRl;

    private Context mContext;
    private DialogPlus dialog;
    private Drawable mSelDrawable;
    private Drawable mUnSelDrawable;
    /**
     * Holds the selected payment code. loadData defaults it to RECHARGE_TYPE_WEIXIN, and
     * setPayInfo changes it on taps.
     */
    private int mPayType;
    /**
     * Holds the net amount charged, which is the original amount minus the discount. For example,
     * 30 − 10 gives 20.
     */
    private int mPayMoney;
    private BookCasePayModule mPayModule;

    public PayLetterView(Context context, BookCasePayModule payModule) {
        super(context);
        init(context, payModule);
    }

    @SuppressLint("DefaultLocale")
    private void init(Context context, BookCasePayModule payModule) {
        mContext = context;
        mPayModule = payModule;
        LayoutInflater.from(context).inflate(R.layout.view_letter_pay, this);
        ButterKnife.bind(this, this);

        // These are the selected and unselected markers for the two payment rows. Their bounds
        // must be set here, because setCompoundDrawables draws each drawable at its own bounds.
        mSelDrawable = getResources().getDrawable(R.mipmap.quan_xz);
        mUnSelDrawable = getResources().getDrawable(R.mipmap.yquan);
        mSelDrawable.setBounds(0, 0, mSelDrawable.getMinimumWidth(), mSelDrawable.getMinimumHeight());
        mUnSelDrawable.setBounds(0, 0, mUnSelDrawable.getMinimumWidth(), mUnSelDrawable.getMinimumHeight());

        // A null module leaves every bound view with its layout defaults.
        if (mPayModule == null) {
            return;
        }

        loadData();
    }

    private void loadData() {
        subText.setText(String.format("抵用券立减 ¥%d", mPayModule.getDiscountAmount()));
        normalText.setText(String.format("原价¥%d", mPayModule.getOrginAmount()));
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing remain on
        // this text.
        normalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mPayMoney = mPayModule.getOrginAmount() - mPayModule.getDiscountAmount();
        // With an original amount of 30 and a discount of 10, this line reads "— 充值20元得 —".
        payInfoText.setText(String.format("— 充值%d元得 —", mPayMoney));

        // This only sets the default selection. The marker drawables change only when setPayInfo
        // runs.
        mPayType = Constant.RECHARGE_TYPE_WEIXIN;

        List<String> names = mPayModule.getProductNames();
        if (names != null) {
            showProductNames(names);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) payLl. getLayoutParams();
            // With one name, the second tips row is hidden and the short background is used with a
            // 60dp top gap. Otherwise the row is shown on the long background and the gap drops to
            // 50dp.
            if (names.size() == 1) {
                moreTipsLL.setVisibility(GONE);
                bgImage.setImageResource(R.mipmap.letterbg);
                params.topMargin = ScreenUtils.dpToPxInt(60);
            } else {
                moreTipsLL.setVisibility(VISIBLE);
                bgImage.setImageResource(R.mipmap.long_bg);
                params.topMargin = ScreenUtils.dpToPxInt(50);
            }

            payLl.setLayoutParams(params);
        }

        // Saves the module's auth_id under the "auth_id" key in shared preferences on every load.
        SharedPreferencesUtil.getInstance().putString("auth_id", mPayModule.getAuth_id());
    }

    /**
     * Name 0 goes to vipTipsText and name 1 to vipMoreTipsText. Only lists of one or two names get
     * text views assigned.
     */
    private void showProductNames(List<String> names) {
        int size = names.size();
        TextView [] textViews = new TextView[size];
        if(size == 1){
            textViews[0] = vipTipsText;
        }else if(size == 2){
            textViews[0] = vipTipsText;
            textViews[1] = vipMoreTipsText;
        }
        for(int i = 0;i < size; i++){
            String name = names.get(i);
            // The text before the first "书币", or failing that "书券", is enlarged 1.6 times. For
            // example, "500书币" enlarges "500", which covers indexes 0 to 3. If there is no unit,
            // or the unit is at index 0, there is no prefix, so the name is shown plain.
            int unitIndex = name.indexOf("书币");
            if (unitIndex < 0) {
                unitIndex = name.indexOf("书券");
            }
            if(unitIndex > 0){
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new RelativeSizeSpan(1.6f), 0, unitIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViews[i].setText(spannableString);
            }else{
                textViews[i].setText(name);
            }

        }
    }

    public void setDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    /**
     * Any code other than RECHARGE_TYPE_WEIXIN (1102) marks the second option as selected.
     */
    private void setPayInfo(int payType) {
        mPayType = payType;
        if (mPayType == Constant.RECHARGE_TYPE_WEIXIN) {
            // 微信支付
            wxPayText.setCompoundDrawables(mSelDrawable, null, null, null);
            aliPayText.setCompoundDrawables(mUnSelDrawable, null, null, null);
        } else {
            // 支付宝支付
            wxPayText.setCompoundDrawables(mUnSelDrawable, null, null, null);
            aliPayText.setCompoundDrawables(mSelDrawable, null, null, null);
        }
    }

    /**
     * The two option rows only switch the selection and leave the dialog open. The pay row
     * dismisses the dialog first and calls pay 300 ms later on the current thread's looper.
     */
    public com.orhanobut.dialogplus.OnClickListener onClickListener = (dialog1, view) -> {
        switch (view.getId()) {
            case R.id.close:
                dialog1.dismiss();
                break;
            case R.id.tv_ali_pay:
                setPayInfo(Constant.RECHARGE_TYPE_ALIPAY);
                break;
            case R.id.tv_wx_pay:
                setPayInfo(Constant.RECHARGE_TYPE_WEIXIN);
                break;

            case R.id.rl_pay:
                dialog1.dismiss();
                new Handler().postDelayed(this::pay, 300);
                break;
            default:
                break;
        }
    };

    /**
     * Sends payType, totalMoney, action, monthly (true when getIsMonthly is 1) and dcid.
     * REORDER_TO_FRONT brings an existing RechargeDialogActivity forward instead of stacking a new
     * one. A non-positive amount only shows the select-recharge toast.
     */
    public void pay() {
        if (mPayMoney > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("payType", mPayType);
            bundle.putInt("totalMoney", mPayMoney);
            bundle.putString("action", mPayModule.getAction());
            bundle.putBoolean("monthly", mPayModule.getIsMonthly() == 1);
            bundle.putInt("dcid", mPayModule.getDiscountId());

            Intent intent = new Intent();
            intent.setClass(mContext, RechargeDialogActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);

        } else {
            ToastUtils.showSingleToast(R.string.text_recharge_select_tips);
        }
    }
}
