/*
 * Lists auto-subscription records page by page through a RecordPager, which fetches through the
 * presenter's getAutoSubRecord. Results come back through onSuccess and onFail, keyed by a request
 * code. A list page goes to the pager with its total, and a successful cancel reloads the list
 * from the start. The presenter is built in configViews and must exist before the pager takes its
 * method reference.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserRecord;
import com.galrezo.reader.bean.UserRecordEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserRecordContract;
import com.galrezo.reader.ui.presenter.UserRecordPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.RecordPager;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zaldavia.dev.libs.base.activity.BaseActivity;

import java.util.Map;

/**
 * 自动订阅: the books whose chapters the user bought with auto-subscription on; each row's cancel
 * takes the book off on the server.
 */
public class AutoSubRecordActivity extends BaseActivity<UserRecordPresenter> implements UserRecordContract.View {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;

    private RecordPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_sub_record);
    }

    @Override
    public void configViews() {
        initPresenter(new UserRecordPresenter(this));
        RecyclerArrayAdapter<UserRecord> adapter = new RecyclerArrayAdapter<UserRecord>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<UserRecord>(parent, R.layout.item_auto_sub) {
                    @Override
                    public void setData(UserRecord record, int pos) {
                        holder.setText(R.id.title_tv, record.getBooktitle());
                        // The listener is set anew on each bind, so a click always carries the bid
                        // of the record that row currently shows.
                        holder.getView(R.id.del_tv).setOnClickListener(v -> {
                            Map<String, String> params = AbsHashParams.getMap();
                            params.put("bid", record.getBid());
                            mPresenter.delAutoSubRecord(params);
                        });
                    }
                };
            }
        };
        // mPresenter::getAutoSubRecord captures the presenter object right here, so initPresenter
        // above must run first or this line fails on null.
        pager = new RecordPager(swipeTarget, swipeToLoadLayout, emptyView, errorView, adapter, mPresenter::getAutoSubRecord);
        pager.setEmptyText(R.string.none_auto_sub);
    }

    @Override
    public void initData() {
        pager.reload();
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public <T> void onSuccess(T t, int which) {
        // Any code other than DEL_AUTO_SUB is treated as a list page and cast to UserRecordEntity.
        if (which == UserRecordPresenter.DEL_AUTO_SUB) {
            pager.reload();
        } else {
            UserRecordEntity entity = (UserRecordEntity) t;
            pager.show(entity.getData(), entity.getTotal());
        }
    }

    @Override
    public void onFail(int which) {
        // A failed cancel is ignored here. Only a failed list load is passed to pager.fail().
        if (which == UserRecordPresenter.AUTO_SUB_RECORD) {
            pager.fail();
        }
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
        // Releases the presenter's subscriptions before the activity itself is torn down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
