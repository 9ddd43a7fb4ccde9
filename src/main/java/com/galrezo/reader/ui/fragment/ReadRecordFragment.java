/*
 * Builds the read record list from two sources: the books stored on the device by
 * ReadRecordDBManager and, when signed in and online, the record the presenter fetches. Every
 * refresh ends in showBookShelfList, whether it comes from a pull, the first start or the tab
 * becoming visible. showBookShelfList merges both sources and writes server-only books to the
 * device. The popup starts batch management through the parent fragment or, after a confirm
 * dialog, clears the record on the server or on the device.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookShelfList;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.ui.activity.ManageBookShelfActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.adapter.BookShelfListAdapter;
import com.galrezo.reader.ui.contract.RecommendContract;
import com.galrezo.reader.ui.presenter.BookShelfPresenter;
import com.galrezo.reader.utils.WrapContentLinearLayoutManager;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.listener.OnDialogButtonClickListener;
import com.zaldavia.dev.libs.manager.DialogManager;
import com.zaldavia.dev.libs.utils.NetworkUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.zaldavia.dev.libs.views.popupwindow.PopupWindowModel;
import com.zaldavia.dev.libs.views.popupwindow.PopupWindowView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * The books read lately: those read on this device (the latest first), then the others the
 * server's read record holds for the signed-in user. A row opens the reader; the popup offers
 * batch management (code 6, answered by the parent) and clearing the record.
 */
public class ReadRecordFragment extends BaseFragment<BookShelfPresenter> implements RecommendContract.View, OnRefreshListener {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recordRv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    private BookShelfListAdapter adapter;
    private PopupWindowView popupWindowView;

    public static ReadRecordFragment newInstance() {
        return new ReadRecordFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_read_record;
    }

    @Override
    public void configViews() {
        initPresenter(new BookShelfPresenter(this));
        adapter = new BookShelfListAdapter(mContext);
        recordRv.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        recordRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindEvent() {
        // A tap hands the row's book to the reader; the reorder flag brings a reader already in
        // the task to the front instead of stacking another.
        adapter.setOnItemClickListener(pos -> startActivity(new Intent(mContext, ReadActivity.class)
                .putExtra(Constant.INTENT_BEAN, adapter.getItem(pos)).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));
        swipeToLoadLayout.setOnRefreshListener(this);
        // Starts in the refreshing state; showBookShelfList and hideLoading end it.
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Shown again: the record may have grown meanwhile.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // parentView is null until the view exists, and the hint can arrive before that, so the
        // refresh waits for a view.
        if (isVisibleToUser && parentView != null) {
            onRefresh();
        }
    }

    private static boolean signedIn() {
        return SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
    }

    @Override
    public void onRefresh() {
        // When signed out or offline, only the device's record is shown, through a null result.
        if (signedIn() && NetworkUtils.isAvailable(mContext)) {
            mPresenter.getBookRecord(AbsHashParams.getMap());
        } else {
            showBookShelfList(null, 0);
        }
    }

    public void deleteAllData() {
        ReadRecordDBManager.getInstance().deleteAll();
    }

    @Override
    public <T> void showBookShelfList(T t, int type) {
        // Type 1 wipes the device's record first, so the list then holds only the books in t; with
        // t null it ends empty.
        if (type == 1) {
            deleteAllData();
        }
        // The LinkedHashMap keeps the device's books first, in their query order, and lets one
        // entry stand per id. For example, device A, B and server B, C give A, B, C, and only C is
        // written to the device.
        Map<String, RecommendBook> books = new LinkedHashMap<>();
        for (RecommendBook book : ReadRecordDBManager.getInstance().queryAllData()) {
            books.put(book.getId(), book);
        }
        // t must be a BookShelfList or null; the cast throws on any other type.
        BookShelfList record = (BookShelfList) t;
        if (record != null && record.getBookCase() != null) {
            for (RecommendBook book : record.getBookCase()) {
                if (!books.containsKey(book.getId())) {
                    books.put(book.getId(), book);
                    // Kept on the device too, so batch management lists it.
                    ReadRecordDBManager.getInstance().update(book);
                }
            }
        }
        adapter.setAll(new ArrayList<>(books.values()));
        // The empty text shows only when the merge left no books.
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * When signed in, the ids of all listed books go to the server joined by commas, for example
     * "12,34". When signed out, the device's record is wiped and the list is redrawn empty.
     */
    private void clear() {
        if (signedIn()) {
            List<String> ids = new ArrayList<>();
            for (RecommendBook book : adapter.getAllData()) {
                ids.add(book.getId());
            }
            Map<String, String> params = AbsHashParams.getMap();
            params.put("bids", TextUtils.join(",", ids));
            mPresenter.deleteBookRecord(params);
        } else {
            showBookShelfList(null, 1);
        }
    }

    public void initPopup(View v, Activity act) {
        // The popup is built once, on the first call, and later calls reuse it with the act given
        // then.
        if (popupWindowView == null) {
            List<PopupWindowModel> data = new ArrayList<>(2);
            data.add(new PopupWindowModel(R.string.text_batch_management, R.mipmap.plgl_icon, Constant.MODEL_BATCH_MANAGEMENT));
            data.add(new PopupWindowModel(R.string.text_clear_record, R.mipmap.sc_icon, 5));
            popupWindowView = new PopupWindowView(act);
            // The dp values are converted to pixels for act.
            popupWindowView.initView(UIHelper.dip2px(act, 136), UIHelper.dip2px(act, 100),
                    UIHelper.dip2px(act, -1), R.mipmap.tk_icon, data);
            popupWindowView.setOnPopupWindowClickListener((pos, model) -> {
                if (pos == 0) {
                    // This is started from the parent fragment, so the result for
                    // REQUEST_READRECORD_MANAGE returns to the parent, not to this fragment.
                    getParentFragment().startActivityForResult(new Intent(mContext, ManageBookShelfActivity.class)
                            .putExtra("bookcase", "1").putExtra("modelType", Constant.MODEL_LIST), Constant.REQUEST_READRECORD_MANAGE);
                } else {
                    // Any other entry asks for confirmation; only the confirm button runs clear.
                    DialogManager.getInstance().initDialog(mContext, getString(R.string.text_clear_record_ok),
                            new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogConfirmClick() {
                                    clear();
                                }

                                @Override
                                public void onDialogCancelClick() {
                                }
                            }).show();
                }
            });
        }
        popupWindowView.showPopupWindow(v);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Ends the refresh shown since bindEvent or a pull.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Drops running requests before the views go away.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
