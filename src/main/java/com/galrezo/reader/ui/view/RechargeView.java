/*
 * Shows a recharge panel: the user's balance and a grid of top-up amounts with bonus values, and
 * turns a tapped amount into a payment request. Amount tiers reach setRechargeInfo either directly
 * or through the presenter. showMoneyList then parses them into three lists, one each for amounts,
 * bonus values and selection flags, which the inner grid adapter reads by position. Tapping a tier
 * records payMoney and opens a payment-method dialog, and the chosen method's pay call starts
 * RechargeDialogActivity. The view registers on the default EventBus in init and unregisters on
 * detach, and a recharge-success event closes the hosting DialogPlus that was set through
 * setDialog.
 */
package com.galrezo.reader.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.manager.DialogManager;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.PropInfo;
import com.galrezo.reader.bean.RechargeInfo;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.activity.PaymentActivity;
import com.galrezo.reader.ui.activity.RechargeDialogActivity;
import com.galrezo.reader.ui.contract.RechargeContract;
import com.galrezo.reader.ui.fragment.UserConsumeDialogFragment;
import com.galrezo.reader.ui.listener.OnItemClickListener;
import com.galrezo.reader.ui.presenter.RechargePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***************************************************************************************************************************************
 * 模块描述: 充值面板
 *
 ***************************************************************************************************************************************/

public class RechargeView extends BaseFrameLayout<RechargePresenter> implements RechargeContract.View {

    /**
     * Kept for inflation, strings and starting activities; userConsumeDialog casts it to
     * BaseActivity, so that feature needs the panel to be created with such a context.
     */
    private Context context;
    private TextView tvMoney;
    private TextView tvGiveMoney;
    private TextView tvMorePay;
    private GridView gridView;
    private List<PropInfo> propInfoList = new ArrayList<>();
    /**
     * Null until showMoneyList runs, and the adapter reports zero items while it is null. After
     * parsing it carries the moneys, receive and select lists, which must stay aligned index by
     * index.
     */
    private RechargeInfo rechargeInfo = null;
    private UserInfo userInfo = null;
    private RechargeGridViewAdapter adapter;
    /**
     * Passed to the consume screen when the host dialog closes; "0" is used when no book was set.
     */
    private String bookId = "0";
    /**
     * Zero means no method chosen, and pay rejects it.
     */
    private int payType = 0;
    /**
     * Holds an integer amount as a string; "0" means nothing is selected, and showMoneyList drops
     * every tier below this value.
     */
    private String payMoney = "0";//支付多少钱
    private boolean isReward = false;//是否是打赏
    /**
     * Host dialog given through setDialog; a recharge-success event closes it only once it is set.
     */
    private DialogPlus dialog = null;


    public RechargeView(Context context) {
        super(context);
        init(context);
    }

    public RechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Balances the register call in init, so the bus stops holding and calling a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Click handler for the host DialogPlus: the close icon and the outer layout both dismiss it,
     * and other ids are ignored.
     */
    public com.orhanobut.dialogplus.OnClickListener onClickListener = new com.orhanobut.dialogplus.OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.ivClose:
                case R.id.rvLayout:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Runs on the posting thread. On RECHARGE_SUCCESS it waits 10 ms on this view's queue, then
     * dismisses the host dialog and posts RECHARGE_SUCCESS_SUBSCRIBE, but only if a dialog was
     * set; without one nothing is forwarded.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.RECHARGE_SUCCESS)) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_SUCCESS_SUBSCRIBE));

                    }
                }
            }, 10);

        }
    }

    /**
     * Single-choice selection. A tap is ignored unless a select flag exists at that position.
     * Otherwise all flags are cleared, the tapped one is set to 1, its amount is copied into
     * payMoney, the grid is redrawn and the payment-method dialog opens. Example: for amounts
     * [10,30,50], tapping position 1 gives flags [0,1,0] and payMoney "30".
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (rechargeInfo.getSelectState() != null && rechargeInfo.getSelectState().size() > position) {
                for (int i = 0; i < rechargeInfo.getSelectState().size(); i++) {
                    rechargeInfo.getSelectState().set(i, 0);
                }
                payMoney = String.valueOf(rechargeInfo.getMoneysList().get(position));
                rechargeInfo.getSelectState().set(position, 1);
                adapter.notifyDataSetChanged();
                showRechargeDialog();
            }

        }
    };

    /**
     * When the host dialog closes, opens the consume screen for the current bookId at index 0.
     */
    public OnDismissListener onUserConsumeDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogPlus dialog) {
            userConsumeDialog(bookId, 0);
        }
    };

    /**
     * Shared by all three constructors. The presenter is built here before updateUserInfo runs, so
     * mPresenter exists when the profile is requested.
     */
    private void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_money, this);
        tvMoney = (TextView) findViewById(R.id.tvZaldaviaMoney);
        tvGiveMoney = (TextView) findViewById(R.id.tvGiveMoney);
        tvMorePay = (TextView) findViewById(R.id.more_pay_type);
        gridView = (GridView) findViewById(R.id.gridViewRecharge);
        adapter = new RechargeGridViewAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        gridView.setAdapter(adapter);
        // This entry skips the grid and opens PaymentActivity directly.
        tvMorePay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentRecharge = new Intent(context, PaymentActivity.class);
                context.startActivity(intentRecharge);
            }
        });
        initPresenter(new RechargePresenter(context, this));
        updateUserInfo();
    }

    public void setDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing until a UserInfo with data has arrived. The VIP balance string is parsed as a
     * float and truncated for display, so "12.8" shows 12; a non-numeric value makes parseFloat
     * throw.
     */
    public void updateView() {
        if (null != userInfo) {
            if (userInfo.getData() != null) {
                float money = Float.parseFloat(userInfo.getData().getVipMoney());
                tvMoney.setText(String.valueOf((int) money));
                tvGiveMoney.setText(userInfo.getData().getExtcredits2());
            }
        }
    }

    /**
     * If set before showMoneyList runs, this also acts as a floor, since tiers below it are
     * removed from the grid.
     */
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setPropInfoList(List<PropInfo> propInfoList) {
        this.propInfoList = propInfoList;
    }

    //设置充值配置参数
    public void setRechargeInfo(RechargeInfo rechargeInfo, UserInfo userInfo) {
        // A supplied config is shown at once, and a non-null userInfo replaces the cached one
        // first so the updateView call inside showMoneyList displays it. A null config instead
        // asks the presenter for the list with pType 202; a list handed back to this view is
        // rendered by its showMoneyList override.
        if (rechargeInfo != null) {
            if (userInfo != null)
                this.userInfo = userInfo;
            showMoneyList(rechargeInfo);
        } else {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("pType", "202");
            mPresenter.getMoneyList(params);
        }
    }

    /**
     * Creates the adapter only if needed; init has already made one, so this normally returns the
     * grid's adapter.
     */
    public BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RechargeGridViewAdapter();
        }
        return adapter;
    }

    //去用户消费界面
    public void userConsumeDialog(String bookid, int index) {
        // Passes the book id and start index to the fragment as arguments and shows it with the
        // activity's support fragment manager; the cast throws unless context is a BaseActivity.
        UserConsumeDialogFragment userConsumeDialogFragment = new UserConsumeDialogFragment();
        Bundle data = new Bundle();
        data.putString(Constant.INTENT_BOOK_ID, bookid);
        data.putInt(Constant.INTENT_USER_CONSUME_DIALOG, index);
        userConsumeDialogFragment.setArguments(data);
        userConsumeDialogFragment.show(((BaseActivity) context).getSupportFragmentManager(), "");

    }

    //充值对话
    public void showRechargeDialog() {
        // Builds a new modal on each call. Each of the three options dismisses it and then calls
        // pay with its payment-type constant, so payMoney must already have been set by a grid
        // tap.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_view, null);
        final Dialog dialog = DialogManager.getInstance().initDialog(context, view, null);
        dialog.show();
        view.findViewById(R.id.tvAlipay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pay(Constant.RECHARGE_TYPE_ALIPAY);
            }
        });
        view.findViewById(R.id.tvWeiXinPay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pay(Constant.RECHARGE_TYPE_WEIXIN);
            }
        });
        view.findViewById(R.id.tvBank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pay(Constant.RECHARGE_TYPE_BANK);
            }
        });
    }

    /**
     * Shows the select tip and stops if no payment type or no amount is set. Otherwise it starts
     * RechargeDialogActivity with payType and totalMoney. REORDER_TO_FRONT brings an instance
     * already in the task to the front instead of stacking a second one.
     */
    public void pay(int type) {
        payType = type;
        if (payType == 0 || payMoney.equals("0")) {
            ToastUtils.showToast(R.string.text_recharge_select_tips);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        // The grid stores payMoney from an Integer, so valueOf can parse it; a non-numeric value
        // passed to setPayMoney would throw here.
        bundle.putInt("totalMoney",Integer.valueOf(payMoney));
        Intent intent = new Intent();
        intent.setClass(context, RechargeDialogActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Logged-out users get no request, so the balance labels keep their current text.
     */
    public void updateUserInfo() {
        if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN))
            mPresenter.getUserInfo(AbsHashParams.getMap());
    }

    //生成充值金额列表按钮
    public class RechargeGridViewAdapter extends BaseAdapter {

        /**
         * Stores the cell's child views in the row tag, so recycled cells skip findViewById.
         */
        class ViewHolder {
            RelativeLayout rlItemLayout;
            TextView tvRechargeMoney;
            TextView tvSendMoney;
            TextView tvZaldaviaMoney;
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getCount() {
            // The count follows the parsed moneys list and stays zero until showMoneyList has run.
            return rechargeInfo == null ? 0 : rechargeInfo.getMoneysList().size();
        }

        @Override
        public Object getItem(int position) {
            return rechargeInfo == null ? null : rechargeInfo.getMoneysList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_view_recharge, parent, false);
                holder = new ViewHolder();
                holder.rlItemLayout = (RelativeLayout) convertView.findViewById(R.id.rlItemLayout);
                holder.tvRechargeMoney = (TextView) convertView.findViewById(R.id.tvRechargeMoney);
                holder.tvSendMoney = (TextView) convertView.findViewById(R.id.tvSendMoney);
                holder.tvZaldaviaMoney = (TextView) convertView.findViewById(R.id.tvZaldaviaMoney);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The highlight follows the select flag when one exists for this position; a cell
            // without a flag keeps the background its recycled view already had.
            if (rechargeInfo.getSelectState() != null && rechargeInfo.getSelectState().size() > position) {
                if (Integer.valueOf(rechargeInfo.getSelectState().get(position)) != 0)
                    holder.rlItemLayout.setBackgroundResource(R.drawable.shape_rect_corners_pre);
                else
                    holder.rlItemLayout.setBackgroundResource(R.drawable.btn_prop);
            }

            // Rebound on every bind, so a recycled cell reports the position it now shows.
            holder.rlItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            holder.tvRechargeMoney.setText(context.getString(R.string.text_recharge_money, String.valueOf(rechargeInfo.getMoneysList().get(position))));
            // The bonus is 0 when the receive list is missing or too short for this position. The
            // third label multiplies the bonus by the config's level, so a bonus of 5 with level
            // 100 shows 500.
            int receiveMoney = rechargeInfo.getReceiveMoney() != null && rechargeInfo.getReceiveMoney().size() > position ? Integer.valueOf(rechargeInfo.getReceiveMoney().get(position)) : 0;
            holder.tvSendMoney.setVisibility(View.VISIBLE);
            holder.tvSendMoney.setText(context.getString(R.string.text_recharge_send, String.valueOf(receiveMoney)));
            holder.tvZaldaviaMoney.setText(context.getString(R.string.text_recharge_v_read_coin, String.valueOf(receiveMoney * rechargeInfo.getLevel())));
            holder.tvZaldaviaMoney.setPadding(0, 0, 0, 0);
            return convertView;
        }
    }

    /**
     * Loading hooks from the contract are left empty, so the panel shows no progress state.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showMoneyList(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
        if (this.rechargeInfo != null) {
            List<Integer> moneysList = new ArrayList<>();
            List<Integer> selectState = new ArrayList<>();
            // Each comma-separated piece must be an integer or valueOf throws. Every amount gets a
            // matching 0 flag, so nothing starts selected.
            String[] moneys = rechargeInfo.getMoneys().split(",");
            for (int i = 0; i < moneys.length; i++) {
                moneysList.add(Integer.valueOf(moneys[i]));
                selectState.add(Integer.valueOf(0));
            }
            rechargeInfo.setMoneysList(moneysList);
            rechargeInfo.setSelectState(selectState);
            // Adds zeros at the front of receiveMoney until it has seven entries, so five bonuses
            // become [0,0,b1,b2,b3,b4,b5] and the real ones move to the higher positions.
            if (this.rechargeInfo.getReceiveMoney().size() < 7) {
                int moneysNum = 7 - this.rechargeInfo.getReceiveMoney().size();
                for (int i = 0; i < moneysNum; i++) {
                    this.rechargeInfo.getReceiveMoney().add(0, 0);
                }
            }

            // Drops each tier below payMoney and removes the same index from all three lists so
            // they stay aligned; i-- re-checks the element that slid into slot i. Example: for
            // [10,30,50] with payMoney "30", 10 is removed at i=0, i returns to 0 for 30, which
            // stays, and 50 stays too.
            if (this.rechargeInfo.getMoneysList() != null && this.rechargeInfo.getReceiveMoney() != null && this.rechargeInfo.getSelectState() != null) {
                for (int i = 0; i < this.rechargeInfo.getMoneysList().size(); i++) {
                    int tierMoney = Integer.valueOf(this.rechargeInfo.getMoneysList().get(i));
                    if (Integer.valueOf(payMoney) > tierMoney) {
                        if (this.rechargeInfo.getReceiveMoney().size() > i) {
                            this.rechargeInfo.getReceiveMoney().remove(i);
                        }
                        if (this.rechargeInfo.getSelectState().size() > i) {
                            this.rechargeInfo.getSelectState().remove(i);
                        }
                        if (this.rechargeInfo.getMoneysList().size() > i) {
                            this.rechargeInfo.getMoneysList().remove(i);
                            i--;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Runs even when the config is null, so the balance still refreshes from any cached
        // profile.
        updateView();
    }

    /**
     * Keeps the earlier profile if the presenter delivers null, then refreshes the balance labels.
     */
    @Override
    public void showUserInfo(UserInfo newUserInfo) {
        if (newUserInfo != null)
            userInfo = newUserInfo;
        updateView();
    }

    @Override
    public void hideLoading() {

    }
}
