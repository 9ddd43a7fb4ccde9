/*
 * Lists the coupons of one type in a recycler view with an empty text. configViews reads type and
 * payAmount from the arguments and builds the adapter, whose rows and click rules depend on type.
 * initData asks the presenter for that type, and showCoupons fills the adapter with the answer.
 * Choices leave through couponsListener, which the host sets.
 */
package com.galrezo.reader.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.CouponsInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.CouponsContract;
import com.galrezo.reader.ui.listener.CouponsListener;
import com.galrezo.reader.ui.presenter.CouponsPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.utils.ToastUtils;

import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * One tab of the user's recharge coupons, by "type": 1 usable, 3 used, 2 expired. On the usable
 * tab a tap picks a coupon whose minimum the payment ("payAmount") reaches, and its button asks
 * for the top-up the coupon discounts.
 */
public class CouponsAvailableFragment extends BaseFragment<CouponsPresenter> implements CouponsContract.View {
    @BindView(R.id.list_rv)
    MyRecyclerView listRv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    public CouponsListener couponsListener;
    private int type;
    private int payAmount;
    private RecyclerArrayAdapter<CouponsInfo> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pay_list;
    }

    @Override
    public void configViews() {
        initPresenter(new CouponsPresenter(this));
        type = getArguments().getInt("type");
        // Without a payAmount argument the limit is Integer.MAX_VALUE, so no minimum exceeds it
        // and any coupon can be picked.
        payAmount = getArguments().getInt("payAmount", Integer.MAX_VALUE);
        emptyTv.setText(R.string.text_none_coupons);
        // Rows use the item_coupon layout; the amount is shown behind a yuan sign, and the minimum
        // and end time go through formatted strings.
        adapter = new RecyclerArrayAdapter<CouponsInfo>(mContext) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<CouponsInfo>(parent, R.layout.item_coupon) {
                    @Override
                    public void setData(CouponsInfo item, int position) {
                        holder.setText(R.id.tv_coupon_amount, "¥" + item.getAmount());
                        holder.setText(R.id.tv_coupon_min, getString(R.string.text_coupon_min, item.getMin_use_amount()));
                        holder.setText(R.id.tv_coupon_time, getString(R.string.text_coupon_time, item.getEnd_time()));
                        // Usable coupons show their amount in the highlight color; used and
                        // expired ones are grey, and they also lose the use button below.
                        holder.setTextColor(R.id.tv_coupon_amount, Color.parseColor(type == 1 ? "#F65C78" : "#999999"));
                        holder.setVisible(R.id.tv_coupon_use, type == 1 ? View.VISIBLE : View.GONE);
                        // couponsListener is read at tap time, so the host may set it after the
                        // rows are bound; while it is null the tap does nothing.
                        holder.getView(R.id.tv_coupon_use).setOnClickListener(v -> {
                            if (couponsListener != null) {
                                couponsListener.goRecharge(item);
                            }
                        });
                    }
                };
            }
        };
        // Only the usable tab reacts to row taps.
        if (type == 1) {
            adapter.setOnItemClickListener(position -> {
                CouponsInfo item = adapter.getItem(position);
                // For example, with payAmount 30 a coupon with minimum 50 only shows its minimum
                // in a toast, while one with minimum 20 goes to onCouponClick.
                if (item.getMin_use_amount() > payAmount) {
                    ToastUtils.showToast(getString(R.string.text_coupon_min, item.getMin_use_amount()));
                } else if (couponsListener != null) {
                    couponsListener.onCouponClick(item);
                }
            });
        }
        listRv.setLayoutManager(new LinearLayoutManager(mContext));
        listRv.setEmptyView(emptyTv);
        listRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = AbsHashParams.getMap();
        // The tab's type goes to the server as a string, for example "3" for used coupons.
        params.put("type", String.valueOf(type));
        mPresenter.getCouponsList(params);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void showCoupons(List<CouponsInfo> coupons) {
        // Replaces all rows with the answer.
        adapter.setAll(coupons);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        // Drops running requests before the views are released.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
