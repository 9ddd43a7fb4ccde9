/*
 * Sends the user's feedback text through FeedBackPresenter and closes once it is accepted. The
 * click listener set in bindEvent trims the text, refuses an empty one with a toast, and otherwise
 * posts it as "content"; showFeedBack then toasts success and finishes.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.FeedBackContract;
import com.galrezo.reader.ui.presenter.FeedBackPresenter;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.views.TitleLayout;

import java.util.Map;

import butterknife.BindView;

/**
 * The user writes what troubles them and sends it; an empty text is not sent.
 */
public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements FeedBackContract.View {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.feedback_et)
    EditText feedbackEt;
    @BindView(R.id.feedback_send)
    TextView sendTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_feedback);
        initPresenter(new FeedBackPresenter(this));
    }

    /**
     * Nothing is loaded up front; the screen only sends.
     */
    @Override
    public void initData() {
    }

    @Override
    public void bindEvent() {
        sendTv.setOnClickListener(v -> {
            // Trimming first means text of only spaces or newlines counts as empty; for example, "
            // " shows the empty toast.
            String content = feedbackEt.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.showToast(R.string.text_feedback_empty);
                return;
            }
            Map<String, String> params = AbsHashParams.getMap();
            params.put("content", content);
            mPresenter.feedBack(params);
        });
    }

    @Override
    public void showFeedBack() {
        ToastUtils.showToast(R.string.text_feedback_success);
        // Finishing right after the toast returns to the previous screen; no result is set.
        finish();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Presenter subscriptions are released before the activity is torn down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
