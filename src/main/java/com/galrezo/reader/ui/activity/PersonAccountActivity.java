/*
 * Shows the user's account: balances, ticket counts, and links to records, recharge and help
 * pages. On each onResume it either requests user info from UserInfoPresenter or, when the
 * IS_LOGIN preference is false, opens LoginActivity for a result. onSuccess fills the text views
 * from the returned entity and keeps it in userInfo, and the pay-record row later passes it on.
 * Successful results from login, recharge or the subscription record start a fresh request and
 * report RESULT_OK to this screen's caller.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.galrezo.reader.utils.TCAgentUtils;

import java.util.Map;

/**
 * Handles the row clicks itself through View.OnClickListener, which bindEvent registers on each
 * row.
 */
public class PersonAccountActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    @BindView(R.id.zaldavia_money_tv)
    TextView zaldaviaMoneyTv;
    @BindView(R.id.read_money_tv)
    TextView readMoneyTv;
    @BindView(R.id.integral_money_tv)
    TextView integralMoneyTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;
    @BindView(R.id.sub_record_rl)
    LinearLayout subRecordRl;
    @BindView(R.id.auto_sub_rl)
    RelativeLayout autoSubRl;
    @BindView(R.id.month_ticket_tv)
    TextView monthTicketTv;
    @BindView(R.id.score_ticket_rl)
    LinearLayout scoreTicketRl;
    @BindView(R.id.month_ticket_rl)
    LinearLayout monthTicketRl;
    @BindView(R.id.recommend_ticket_rl)
    LinearLayout recommendTicketRl;
    @BindView(R.id.recommend_ticket_tv)
    TextView recommendTicketTv;
    @BindView(R.id.score_ticket_tv)
    TextView scoreTicketTv;
    /**
     * Rebuilt from AbsHashParams before every user-info request, and the last one built is kept.
     */
    private Map<String, String> map;
    /**
     * Null until the first onSuccess. Before then, the pay-record row opens with an empty Bundle.
     */
    private UserInfo userInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // REQUEST_LOGIN is the login opened by loadData: success reloads the data, any other
        // result closes this screen. REQUEST_RECHARGE is the pay page and REQUEST_SUB_RECORD the
        // subscription record; on success both reload and pass RESULT_OK back to the opener.
        if (requestCode == Constant.REQUEST_LOGIN && resultCode == RESULT_OK) {
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);
            setResult(RESULT_OK);
        } else if (requestCode == Constant.REQUEST_LOGIN && resultCode != RESULT_OK) {
            // Cancelling login closes the screen. Otherwise onResume would find IS_LOGIN still
            // false and open the login screen again.
            finish();
        } else if (requestCode == Constant.REQUEST_RECHARGE && resultCode == RESULT_OK) {
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);
            setResult(RESULT_OK);
        } else if (requestCode == Constant.REQUEST_SUB_RECORD && resultCode == RESULT_OK) {
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);
            setResult(RESULT_OK);
        }

        // Every result, handled or not, is still passed to the base class after the checks above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        setContentView(R.layout.activity_person_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so balances refresh after any child screen closes
        // and the login check repeats each time. After a successful login this comes after the
        // request already made in onActivityResult.
        loadData();
        // The page-start call is paired with the page-end call in onPause, which uses the same
        // label.
        TCAgentUtils.onPageStart(mContext, "我的账户");
    }

    @Override
    public void onPause() {

        super.onPause();
        TCAgentUtils.onPageEnd(mContext, "我的账户");
    }

    @Override
    public void configViews() {
        initPresenter(new UserInfoPresenter(this));

    }

    private void loadData() {
        // When the IS_LOGIN flag is false, the login screen opens with REQUEST_LOGIN instead of
        // loading data.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, Constant.REQUEST_LOGIN);
        }
    }

    @Override
    public void bindEvent() {
        payRecordRl.setOnClickListener(this);
        subRecordRl.setOnClickListener(this);
        autoSubRl.setOnClickListener(this);
        payTv.setOnClickListener(this);
        scoreTicketRl.setOnClickListener(this);
        monthTicketRl.setOnClickListener(this);
        recommendTicketRl.setOnClickListener(this);
        recommendTicketRl.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_record_rl:
                Bundle bundle = new Bundle();
                // The balances from the last response go along in the Bundle only when a response
                // with money data has arrived.
                if (userInfo != null && userInfo.getData() != null) {
                    bundle.putString("vipMoney", userInfo.getData().getVipMoney());
                    bundle.putString("extcredits2", userInfo.getData().getExtcredits2());
                }
                baseStartActivity(PayRecordActivity.class, bundle);
                break;
            case R.id.sub_record_rl:
                // Opened for a result so that a RESULT_OK from the record screen reloads the user
                // info here.
                baseStartActivityForResult(SubscribeRecordActivity.class, Constant.REQUEST_SUB_RECORD);
                break;
            case R.id.auto_sub_rl:
                baseStartActivity(AutoSubRecordActivity.class);
                break;
            case R.id.pay_tv:
                // The recharge page is a WebH5Activity marked by the action string pay. Its
                // RESULT_OK starts the reload in onActivityResult.
                Intent intent = new Intent(this, WebH5Activity.class);
                intent.setAction("pay");
                startActivityForResult(intent, Constant.REQUEST_RECHARGE);
                break;
            case R.id.month_ticket_rl:
                gotoHelpPage("7");
                break;
            case R.id.score_ticket_rl:
                gotoHelpPage("9");
                break;
            case R.id.recommend_ticket_rl:
                gotoHelpPage("8");
                break;

        }
    }

    /**
     * anchor becomes the URL fragment that picks the help section, e.g. the month ticket row opens
     * help.html#7.
     */
    private void gotoHelpPage(String anchor) {
        // Every help link opens the same page with the help-center title and a visible navigation
        // bar; only the anchor differs.
        Intent intent = new Intent(this, WebH5Activity.class);
        intent.putExtra("url", "http://client.reader.example/h5/help.html#" + anchor);
        intent.putExtra("navTitle", getResources().getString(R.string.text_help_center));
        intent.putExtra("showNavigationBar", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void onFailStatus(int status, int httpStatus) {

    }

    @Override
    public <T> void onSuccess(T entity, int status) {
        // The entity is cast to UserInfoEntity without a check, so this view expects only
        // user-info responses from its presenter.
        UserInfoEntity userInfoEntity = (UserInfoEntity) entity;
        userInfo = userInfoEntity.getData();
        // When the user info or its money block is missing, the views keep their earlier text.
        if (userInfo != null && userInfo.getData() != null) {
            // Balances arrive as strings, are parsed as floats and then cast to int, which cuts
            // off the fraction. For example, "12.9" shows as 12.
            zaldaviaMoneyTv.setText(String.valueOf((int) Float.parseFloat(userInfo.getData().getVipMoney())));
            readMoneyTv.setText(String.valueOf((int) Float.parseFloat(userInfo.getData().getExtcredits2())));
            integralMoneyTv.setText(String.valueOf((int) Float.parseFloat(userInfo.getIntegration())));

            UserInfo.UserMoney data = userInfo.getData();
            // Each ticket count is shown followed by the text_item_info string resource.
            monthTicketTv.setText(data.getTicketCount() + getString(R.string.text_item_info));
            recommendTicketTv.setText(data.getTodayRecomm() + getString(R.string.text_item_info));
            scoreTicketTv.setText(data.getGradeTicketCount() + getString(R.string.text_item_info));
        }
    }
}
