/*
 * Lets the user spend tickets, votes or coins on one book. onCreateView binds the views, reads the
 * book id and starting tab from the arguments, wires the tabs and the button, and asks the
 * presenter for the user's counts. showConsumeData stores them, builds one row per prop and calls
 * select to draw the current tab. consume sends the request matching index, and showConsumed posts
 * a success event and reloads the counts. The fields data, bookId and index are shared by every
 * request and redraw.
 */
package com.galrezo.reader.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.PropInfo;
import com.galrezo.reader.bean.UserConsumeEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserConsumeContract;
import com.galrezo.reader.ui.presenter.UserConsumePresenter;
import com.galrezo.reader.ui.view.RechargeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Spends on the book "BookId" what the tab names: 0 a monthly ticket (or a gift, paid in coins),
 * 1 a recommend ticket, 2 a grade. It opens on tab "UserConsumeDialogIndex". When the coins fall
 * short of a gift, the recharge panel takes its place.
 */
public class UserConsumeDialogFragment extends DialogFragment implements UserConsumeContract.View {
    @BindView(R.id.tab_ticket)
    TextView tabTicket;
    @BindView(R.id.tab_recomm)
    TextView tabRecomm;
    @BindView(R.id.tab_grade)
    TextView tabGrade;
    @BindView(R.id.tv_consume_count)
    TextView countTv;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.props_ll)
    LinearLayout propsLl;
    @BindView(R.id.tv_consume_btn)
    TextView consumeBtn;

    /**
     * Created with the fragment; its requests are cleared in onDestroyView.
     */
    private final UserConsumePresenter presenter = new UserConsumePresenter(this);
    /**
     * Latest counts from the server; null until showConsumeData runs, so select skips the count
     * text until then, and the prop rows that lead to giveProp only exist after it is set.
     */
    private UserConsumeEntity.Data data;
    private String bookId;
    /**
     * Selected tab, used as an index into the arrays in select and to choose the request in
     * consume; it must stay within 0 to 2.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_consume, container, false);
        ButterKnife.bind(this, view);
        bookId = getArguments().getString(Constant.INTENT_BOOK_ID);
        // getInt yields 0 when the key is missing, so the dialog then starts on the first tab.
        index = getArguments().getInt(Constant.INTENT_USER_CONSUME_DIALOG);
        TextView[] tabs = {tabTicket, tabRecomm, tabGrade};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh local per pass, so each listener captures its own tab number rather than the
            // loop variable.
            int tab = i;
            tabs[i].setOnClickListener(v -> select(tab));
        }
        consumeBtn.setOnClickListener(v -> consume());
        // Tab colours and texts are only applied once the counts arrive, because select(index) is
        // called from showConsumeData.
        loadData();
        return view;
    }

    private void loadData() {
        presenter.userConsumeData(params());
    }

    /**
     * Every request starts from a new map that carries the book id as "bid".
     */
    private Map<String, String> params() {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        return params;
    }

    /**
     * Redraws the dialog for a tab: highlight colour, count text, button label, the rating bar
     * only on tab 2, and the props row only on tab 0 when it holds rows. For example, tab 1 with
     * getTodayRecomm() of 3 formats text_consume_recomm with 3.
     */
    private void select(int tab) {
        index = tab;
        TextView[] tabs = {tabTicket, tabRecomm, tabGrade};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == tab ? "#F25449" : "#666666"));
        }
        int[] counts = {R.string.text_consume_ticket, R.string.text_consume_recomm, R.string.text_consume_grade};
        int[] buttons = {R.string.text_consume_ticket_btn, R.string.text_consume_recomm_btn, R.string.text_consume_grade_btn};
        if (data != null) {
            // Tab 0 reads the ticket count, tab 1 today's recommend count, and any other tab the
            // grade count.
            int count = tab == 0 ? data.getTicketCount() : tab == 1 ? data.getTodayRecomm() : data.getGradeTicketCount();
            countTv.setText(getString(counts[tab], count));
        }
        consumeBtn.setText(buttons[tab]);
        ratingBar.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        propsLl.setVisibility(tab == 0 && propsLl.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the request for the selected tab: the grade tab sends the rating as a score, the
     * other two send a count of one.
     */
    private void consume() {
        Map<String, String> params = params();
        if (index == 2) {
            // The cast truncates the rating, so 3.5 stars is sent as "3".
            params.put("score", String.valueOf((int) ratingBar.getRating()));
            presenter.bookIntegral(params);
        } else {
            params.put("count", "1");
            if (index == 0) {
                presenter.ticket(params);
            } else {
                presenter.recomm(params);
            }
        }
    }

    /**
     * When the coins are below the gift's price the request is never sent; for example, price 100
     * with 80 coins opens the recharge panel, while exactly 100 coins buys it.
     */
    private void giveProp(PropInfo prop) {
        if (data.getVipMoney() < prop.getPrice()) {
            showRecharge();
            return;
        }
        Map<String, String> params = params();
        params.put("pid", prop.getId());
        params.put("count", "1");
        presenter.saveProp(params);
    }

    /**
     * The panel is built on the hosting activity, and this dialog is dismissed before the new one
     * is shown, so the two never appear together.
     */
    private void showRecharge() {
        RechargeView rechargeView = new RechargeView(getActivity());
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(rechargeView))
                .setCancelable(true)
                .setOnClickListener(rechargeView.onClickListener)
                .setOnDismissListener(rechargeView.onUserConsumeDismissListener)
                .setGravity(Gravity.BOTTOM)
                .create();
        rechargeView.setDialog(dialog);
        rechargeView.setBookId(bookId);
        rechargeView.setRechargeInfo(null, null);
        dismiss();
        dialog.show();
    }

    @Override
    public void showConsumeData(UserConsumeEntity.Data data) {
        this.data = data;
        // Old prop rows are removed first, because this runs again after every successful consume
        // and would otherwise add them twice.
        propsLl.removeAllViews();
        if (data.getProps() != null) {
            for (PropInfo prop : data.getProps()) {
                TextView propTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_prop, propsLl, false);
                propTv.setText(getString(R.string.text_prop, prop.getName(), prop.getPrice()));
                propTv.setOnClickListener(v -> giveProp(prop));
                propsLl.addView(propTv);
            }
        }
        // Redraws the current tab now that counts and props exist.
        select(index);
    }

    @Override
    public void showConsumed() {
        ToastUtils.showToast(R.string.text_consume_success);
        // Other screens learn of the success through the event; the counts are then fetched again
        // so the tab shows the new figures.
        EventBus.getDefault().post(new MessageEvent(Constant.USER_CONSUME_SUCCESS));
        loadData();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        presenter.unSubscribe();
        super.onDestroyView();
    }
}
