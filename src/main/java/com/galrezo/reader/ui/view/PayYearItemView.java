/*
 * A card for one membership plan. It inflates view_pay_year, shows a MonthlyMuduleItem's title,
 * unit, tips, price and struck-through original price, and starts a countdown from the given
 * seconds. When enabled, the card gets a yellow theme for a year plan and a blue theme otherwise.
 * When disabled, it keeps the layout's own styling. Tapping the card stores payType "113" in
 * shared preferences and, 200 ms later, opens a bottom DialogPlus holding a RechargeSelView for
 * the plan's action, monthly flag and price.
 */
package com.galrezo.reader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MonthlyMuduleItem;

public class PayYearItemView extends BaseFrameLayout {

    private MonthlyMuduleItem mData;
    private Context context;

    private boolean mIsYear;
    private boolean mIsEnable;
    /**
     * Holds the seconds passed to the countdown view. They are applied only when an item is
     * present.
     */
    private int mRemainSeconds;

    private LinearLayout bgView;
    private TextView tvInfo;
    private TextView tvInfo1;
    private TextView tvInfo2;
    private TextView tvInfo3;
    private TextView tvInfo4;
    private TextView tvMoney;
    private TextView tvMoney2;
    private TextView tvOpen;
    private LimitedCountDownView limitedCountDownView;


    public PayYearItemView(Context context, boolean isYear, boolean isEnable, MonthlyMuduleItem data, int remainSeconds) {
        super(context);
        init(context, isYear, isEnable, data, remainSeconds);
    }

    private void init(Context context, boolean isYear, boolean isEnable, MonthlyMuduleItem item, int remainSeconds) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_pay_year, this);
        mIsYear = isYear;
        mIsEnable = isEnable;
        mData = item;
        mRemainSeconds = remainSeconds;

        // These lookups only work after the inflate above has added the layout as children.
        bgView = findViewById(R.id.bg_view);
        tvInfo = findViewById(R.id.tv_info);
        tvInfo1 = findViewById(R.id.tv_info1);
        tvInfo2 = findViewById(R.id.tv_info2);
        tvInfo3 = findViewById(R.id.tv_info3);
        tvInfo4 = findViewById(R.id.tv_info4);
        tvMoney = findViewById(R.id.tv_money);
        tvMoney2 = findViewById(R.id.tv_money2);
        tvOpen = findViewById(R.id.tv_open);
        limitedCountDownView = findViewById(R.id.limited_count_down);

        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a context no dialog can be built, and without an item there is no plan to
                // pay for, so the tap is ignored.
                if (context == null || mData == null) {
                    return;
                }

                // The pay type is written before the delay, so it is already stored when the
                // dialog is built.
                SharedPreferencesUtil.getInstance().putString("payType", "113");
                // mData is read when the delayed task runs, not at the moment of the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRechargeDialog(mData.getAction(), mData.isMonthly(), mData.getPrice());
                    }
                }, 200);
            }
        });

        initData();
    }

    @SuppressLint("DefaultLocale")
    private void initData() {
        // Only enabled cards get a themed background, text colors and button shape. Disabled cards
        // keep whatever the layout defines.
        if (mIsEnable) {
            if (mIsYear) {
                bgView.setBackgroundResource(R.mipmap.card_yellow);
                tvInfo.setTextColor(Color.parseColor("#664731"));
                tvInfo1.setTextColor(Color.parseColor("#F05C6C"));
                tvInfo2.setTextColor(Color.parseColor("#F05C6C"));
                tvInfo3.setTextColor(Color.parseColor("#AA7836"));
                tvInfo4.setTextColor(Color.parseColor("#674731"));
                tvMoney.setTextColor(Color.parseColor("#F05C6C"));
                tvMoney2.setTextColor(Color.parseColor("#9E8778"));
                tvOpen.setTextColor(Color.parseColor("#664731"));
                tvOpen.setBackgroundResource(R.drawable.shape_pay_year_btn);
            }else {
                bgView.setBackgroundResource(R.mipmap.card_blue);
                tvInfo.setTextColor(Color.parseColor("#353637"));
                tvInfo1.setTextColor(Color.parseColor("#FFFFFF"));
                tvInfo2.setTextColor(Color.parseColor("#FFFFFF"));
                tvInfo3.setTextColor(Color.parseColor("#646F8D"));
                tvInfo4.setTextColor(Color.parseColor("#343434"));
                tvMoney.setTextColor(Color.parseColor("#FFFFFF"));
                tvMoney2.setTextColor(Color.parseColor("#EDEDED"));
                tvOpen.setTextColor(Color.parseColor("#343434"));
                tvOpen.setBackgroundResource(R.drawable.shape_pay_year_btn1);
            }
        }

        if (mData != null) {
            tvInfo.setText(mData.getTitle());

            // For example, a unit of "month" shows as "/month".
            tvInfo2.setText(String.format("/%s", mData.getUnit()));
            tvInfo3.setText(mData.getCheckedTip());
            tvInfo4.setText(mData.getTip());

            tvMoney.setText(String.format("%d", mData.getPrice()));
            tvMoney2.setText(String.format("原价¥%d", mData.getOriginPrice()));

            // The strike-through flag is OR-ed into the existing flags, so any flags already set
            // on this paint stay on.
            tvMoney2.getPaint().setFlags(tvMoney2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 开始倒计时
            limitedCountDownView.setCountDown(mRemainSeconds);
        }
    }

    /**
     * The dialog takes selView's listener, and setDialog then hands the dialog back to selView, so
     * both sides reference each other before show. Because it is cancelable, the dialog can also
     * be closed without a tap on its content.
     */
    @SuppressLint("DefaultLocale")
    public void showRechargeDialog(String action, boolean isMonthly, int price) {
        RechargeSelView selView = new RechargeSelView(context, action, isMonthly, price);
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(selView))
                .setCancelable(true)
                .setOnClickListener(selView.onClickListener)
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setGravity(Gravity.BOTTOM)
                .create();
        selView.setDialog(dialog);
        dialog.show();
    }


}
