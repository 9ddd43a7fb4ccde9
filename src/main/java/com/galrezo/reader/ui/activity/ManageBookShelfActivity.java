/*
 * Lets the user pick shelf or read-record books and delete them together. configViews picks a
 * three-column cover grid or a list by the "modelType" extra, initData fills it from the local
 * table chosen by "bookcase", and bindEvent wires picking, select-all and delete. Deleting goes
 * through the presenter when signed in and straight to showBookShelfList when not;
 * showBookShelfList removes the picked rows and finishes.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.ui.adapter.BookShelfCoverAdapter;
import com.galrezo.reader.ui.adapter.BookShelfListAdapter;
import com.galrezo.reader.ui.contract.RecommendContract;
import com.galrezo.reader.ui.presenter.BookShelfPresenter;
import com.galrezo.reader.utils.WrapContentLGridLayoutManager;
import com.galrezo.reader.utils.WrapContentLinearLayoutManager;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * Batch management of the shelf ("bookcase" "0") or of the read record, drawn in the shelf's mode
 * ("modelType" 2 covers, else a list): rows are picked one by one or all at once and deleted, on
 * the server too when signed in, then the caller hears RESULT_OK.
 */
public class ManageBookShelfActivity extends BaseActivity<BookShelfPresenter> implements RecommendContract.View {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.manage_rv)
    RecyclerView manageRv;
    @BindView(R.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.delete_tv)
    TextView deleteTv;

    private String bookcase;
    /**
     * Exactly one of coverAdapter and listAdapter is set in configViews, and adapter points at
     * that one; the rest of the class tests coverAdapter for null to tell the modes apart.
     */
    private BookShelfCoverAdapter coverAdapter;
    private BookShelfListAdapter listAdapter;
    private RecyclerArrayAdapter<RecommendBook> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_bookshelf);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_batch_management);
        initPresenter(new BookShelfPresenter(this));
        bookcase = getIntent().getStringExtra("bookcase");
        // A missing extra defaults to MODEL_LIST, so only MODEL_COVER gives the grid.
        if (getIntent().getIntExtra("modelType", Constant.MODEL_LIST) == Constant.MODEL_COVER) {
            adapter = coverAdapter = new BookShelfCoverAdapter(this);
            coverAdapter.setType("1");
            manageRv.setLayoutManager(new WrapContentLGridLayoutManager(this, 3));
        } else {
            adapter = listAdapter = new BookShelfListAdapter(this);
            listAdapter.setType("1");
            manageRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        }
        manageRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // "0" reads the shelf table; any other value, null included, reads the read record.
        adapter.addAll(("0".equals(bookcase) ? BookCaseDBManager.getInstance() : ReadRecordDBManager.getInstance()).queryAllData());
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickListener(pos -> {
            if (coverAdapter != null) {
                coverAdapter.switchSelectedState(pos);
            } else {
                listAdapter.switchSelectedState(pos);
            }
            // The label follows the count: with 3 rows and all 3 picked it offers select none,
            // otherwise select all.
            selectAllTv.setText(selected().size() == adapter.getCount() ? R.string.text_select_none : R.string.text_select_all);
        });
        selectAllTv.setOnClickListener(v -> {
            // Fewer picked than rows selects everything, for example 2 of 3; with all picked the
            // picks are cleared. With no rows both counts are 0, so the picks are cleared.
            boolean all = selected().size() < adapter.getCount();
            if (coverAdapter != null) {
                if (all) coverAdapter.selectAllItems(); else coverAdapter.clearSelectedState();
            } else {
                if (all) listAdapter.selectAllItems(); else listAdapter.clearSelectedState();
            }
            selectAllTv.setText(all ? R.string.text_select_none : R.string.text_select_all);
        });
        deleteTv.setOnClickListener(v -> {
            List<RecommendBook> books = selected();
            if (books.isEmpty()) {
                ToastUtils.showToast(R.string.text_select_empty);
            } else if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
                List<String> ids = new ArrayList<>();
                for (RecommendBook book : books) {
                    ids.add(book.getId());
                }
                Map<String, String> params = AbsHashParams.getMap();
                // Ids are joined with commas, for example "12,34", and sent as "bids" to the shelf
                // delete or the record delete.
                params.put("bids", TextUtils.join(",", ids));
                if ("0".equals(bookcase)) {
                    mPresenter.deleteBook(params);
                } else {
                    mPresenter.deleteBookRecord(params);
                }
            } else {
                // When signed out, only the local rows are removed, by calling the success
                // callback directly with no payload.
                showBookShelfList(null, 1);
            }
        });
    }

    private List<RecommendBook> selected() {
        return coverAdapter != null ? coverAdapter.getSelectedItem() : listAdapter.getSelectedItem();
    }

    @Override
    public <T> void showBookShelfList(T t, int type) {
        // Neither the payload nor the type is read; the adapter in use deletes its picked rows,
        // given bookcase, before the result is set.
        if (coverAdapter != null) {
            coverAdapter.deleteSelectedItem(bookcase);
        } else {
            listAdapter.deleteSelectedItem(bookcase);
        }
        setResult(RESULT_OK);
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
        // Presenter subscriptions are released before super.onDestroy.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
