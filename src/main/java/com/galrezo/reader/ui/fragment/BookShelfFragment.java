/*
 * Shows the user's bookshelf in one RecyclerView, either as a three-column cover grid or as a
 * list, and both adapters render the same bookShelfBooks list. A refresh moves to a thread pool.
 * Online and logged in, it asks BookShelfPresenter for the shelf, and the answer arrives in
 * showBookShelfList, which queues CallBackSync to merge the remote books into the local database
 * and rebuild the list. Offline, NoNetWorkCallable rebuilds the list from the database. Not logged
 * in, the empty view is shown. Worker threads report back through UIHandler messages: 0 shows the
 * list, 1 shows the empty view and 4 closes the loading dialog. A long press opens a bottom dialog
 * whose six operations all act on the shared bookPosition index.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.listener.OnDialogButtonClickListener;
import com.zaldavia.dev.libs.manager.DialogManager;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.utils.NetworkUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ThreadPoolUtils;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.zaldavia.dev.libs.views.popupwindow.OnPopupWindowClickListener;
import com.zaldavia.dev.libs.views.popupwindow.PopupWindowModel;
import com.zaldavia.dev.libs.views.popupwindow.PopupWindowView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookCasePayModule;
import com.galrezo.reader.bean.BookShelfList;
import com.galrezo.reader.bean.DialogBookOperateBean;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.ui.activity.BookCommentActivity;
import com.galrezo.reader.ui.activity.BookDetailActivity;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.ManageBookShelfActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.activity.WebH5Activity;
import com.galrezo.reader.ui.adapter.BookShelfCoverAdapter;
import com.galrezo.reader.ui.adapter.BookShelfListAdapter;
import com.galrezo.reader.ui.adapter.DialogBottomAdapter;
import com.galrezo.reader.ui.contract.RecommendContract;
import com.galrezo.reader.ui.listener.ClickEvent;
import com.galrezo.reader.ui.presenter.BookShelfPresenter;
import com.galrezo.reader.ui.view.PayLetterView;
import com.galrezo.reader.utils.TCAgentUtils;
import com.galrezo.reader.utils.WrapContentLGridLayoutManager;
import com.galrezo.reader.utils.WrapContentLinearLayoutManager;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.NonNull;

/**
 * Implements RecommendContract.View so the presenter can hand results to showBookShelfList, and
 * OnRefreshListener so the swipe layout's pull gesture calls onRefresh.
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter>
        implements RecommendContract.View, OnRefreshListener {
    @BindView(R.id.text_skip)
    TextView skipText;
    @BindView(R.id.empty_view)
    ViewStub emptyViewStub;
    @BindView(R.id.swipe_target)
    RecyclerView bookShelfCoverRv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl_flow)
    RelativeLayout flowRl;
    @BindView(R.id.tv_ticket_text)
    TextView ticketText;
    /**
     * Index i here always matches adapter position i, because each adapter is filled with
     * addAllFixed on this same list. Pool threads rebuild it in NoNetWorkCallable, CallBackSync
     * and showOrder, while the main thread reads it in click handlers and UIHandler. Index 0 holds
     * either a recommendation or a blank RecommendBook, so stored books start at index 1.
     */
    private volatile List<RecommendBook> bookShelfBooks;
    /**
     * Comes from getHot() of the last shelf response. CallBackSync drops entries already on the
     * shelf and marks the rest with isRecommend "1", and addBookShelf removes an entry once it is
     * pinned.
     */
    private List<RecommendBook> recommendBooks;//书架推荐数据
    private BookShelfList mBookShelfList;
    TextView mBookNameTv;
    TextView mAuthorTv;
    ImageView mBookIv;
    View emptyView;
    private BookShelfCoverAdapter bookShelfCoverAdapter;
    private BookShelfListAdapter bookShelfListAdapter;
    private DialogPlus dialogPlus;
    /**
     * MODEL_COVER selects the grid; any other value is treated as list mode. It is persisted under
     * the "modelType" preference, which configViews and NoNetWorkCallable read back.
     */
    private int modelType;
    /**
     * False until the first logged-in refresh. That refresh sends the local book IDs as "bids" and
     * sets this to true, so later refreshes leave "bids" out. setSyncStatus lets the host reset
     * it.
     */
    private boolean syncData;
    /**
     * The index into bookShelfBooks that the bottom dialog acts on. DialogBookOperateClick writes
     * it. The type 1 delete callback, the pin task and the dialog's dismiss listener read it.
     */
    private int bookPosition;
    /**
     * Goes up by one on every pin in this fragment instance and is stored as the pinned book's
     * orderTop, so a later pin always gets a larger number. Unpinning stores 0 instead.
     */
    private int orderTop = 0;
    private boolean reqAdvertConfig = false;
    private List<DialogBookOperateBean> operateBeanList;
    private DialogBottomAdapter adapter;
    private GridView gridView;
    private ThreadPoolUtils mThreadPoolUtils;
    private CallBackSync mCallBackSync;
    private NetWorkCallable netWorkCallable;
    private NoNetWorkCallable noNetWorkCallable;
    /**
     * Static, so all instances share it. Holds the position last passed to showBottomDialog, and
     * the dialog's own click listener uses it to open the book detail page.
     */
    private static int clickPos;
    private DialogBookOperateClick mDialogBookOperateClick;
    private LinearLayoutManager mLinearLayoutManager;
    private PopupWindowView popupWindowView;
    private UIHandler mUIHandler;
    private SignData newSignData;
    private BookCasePayModule mPayModule;
    /**
     * A value of -1 means no consume dialog is pending. Operations 3, 4 and 5 set it to 0, 1 or 2
     * before closing the bottom dialog. The dismiss listener then opens UserConsumeDialogFragment
     * with that index, and userConsumeDialog sets it back to -1.
     */
    private int dialogPosition = -1;


    public static BookShelfFragment newInstance() {
        return new BookShelfFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN is the login started from the sign-in slot. After a successful login the
        // user goes straight on to the sign-in page.
        if (requestCode == Constant.REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            //登录
            Intent intent = new Intent(mContext, WebH5Activity.class);
            // clickEvent opens this same sign-in page with the same extras when a logged-in user
            // taps row 0 while online.
            intent.putExtra("url", "http://operate.novel-app.example/signin");
            intent.putExtra("showNavigationBar", false);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with unregister in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Delivered on the main thread. Only UPDATE_BOOK_CATEGORY has an effect: it reruns the full
     * onRefresh path, loading dialog included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        //更新书籍章节信息
        switch (messageEvent.getMessage()) {
            case Constant.UPDATE_BOOK_CATEGORY:
                onRefresh();
                break;
            default:
                break;
        }
    }


    /**
     * Creates mUIHandler, the presenter, the shelf list and the three runnables. onRefresh,
     * bindEvent and showBookShelfList all use these fields, so they depend on this method having
     * run first.
     */
    @Override
    public void configViews() {
        mUIHandler = new UIHandler(this);
        initPresenter(new BookShelfPresenter(this));
        // MODEL_COVER means cover mode: a three-column grid with the cover adapter. Any other
        // value uses the list adapter. Only the adapter for the current mode is created here; the
        // other is built on first switch.
        modelType = SharedPreferencesUtil.getInstance().getInt("modelType", Constant.MODEL_LIST);
        // The list is created empty here; the runnables later clear and refill it in place rather
        // than replacing it.
        bookShelfBooks = new ArrayList<>();
        bookShelfCoverRv.setHasFixedSize(true);
        if (modelType == Constant.MODEL_COVER) {//封面模式
            bookShelfCoverAdapter = new BookShelfCoverAdapter(mContext, clickEvent, true);
            bookShelfCoverRv.setLayoutManager(new WrapContentLGridLayoutManager(mContext, 3));
            bookShelfCoverRv.setAdapter(bookShelfCoverAdapter);
        } else {
            bookShelfListAdapter = new BookShelfListAdapter(mContext, clickEvent, true);
            mLinearLayoutManager = new WrapContentLinearLayoutManager(mContext);
            bookShelfCoverRv.setLayoutManager(mLinearLayoutManager);
            bookShelfCoverRv.setAdapter(bookShelfListAdapter);
        }
        UIHelper.closeDefaultAnimator(bookShelfCoverRv);
        mThreadPoolUtils = ThreadPoolUtils.getInstance();
        netWorkCallable = new NetWorkCallable();
        noNetWorkCallable = new NoNetWorkCallable();
        mCallBackSync = new CallBackSync();
    }

    /**
     * Makes no request itself. It only puts the swipe layout into its refreshing state, whose
     * listener, set in bindEvent, is onRefresh.
     */
    @Override
    public void initData() {
        if (!reqAdvertConfig) {
            reqAdvertConfig = true;
        }
        //进来网络请求
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Only the adapter built for the current mode exists at this point. The other adapter gets the
     * same listeners when popupWindowClickListener first builds it.
     */
    @Override
    public void bindEvent() {
        if (bookShelfCoverAdapter != null) {
            bookShelfCoverAdapter.setOnItemClickListener(bookShlefCoverClick);
            bookShelfCoverAdapter.setOnItemLongClickListener(bookShlefCoverLongClick);
        }
        if (bookShelfListAdapter != null) {
            bookShelfListAdapter.setOnItemClickListener(bookShlefListClick);
            bookShelfListAdapter.setOnItemLongClickListener(bookShlefListLongClick);
            bookShelfListAdapter.setOnViewClickListener(onViewClickListener);
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        // Passes whatever mPayModule the most recent shelf response stored.
        skipText.setOnClickListener(v -> showLetterPayDialog(mPayModule));
    }

    /**
     * The dialog sends its clicks to payLetterView.onClickListener, and the view is given the
     * dialog so its own handling can close it.
     */
    private void showLetterPayDialog(BookCasePayModule payModule) {
        PayLetterView payLetterView = new PayLetterView(mContext, payModule);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(payLetterView))
                .setCancelable(true)
                .setOnClickListener(payLetterView.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        payLetterView.setDialog(dialog);
        dialog.show();
    }

    public void setSyncStatus(boolean syncData) {
        this.syncData = syncData;
    }

    /**
     * The loading dialog is shown only while the main activity exists and its current index is 0.
     * The network or database path is chosen from connectivity at the moment of the call.
     */
    @Override
    public void onRefresh() {//网络请求 获取书架的书籍
        if (MainActivity.getInstance() != null && MainActivity.getInstance().getCurrentIndex() == 0) {
            showDialog(false);
        }
        if (NetworkUtils.isAvailable(mContext)) {
            mThreadPoolUtils.execute(netWorkCallable);
        } else {
            mThreadPoolUtils.execute(noNetWorkCallable);
        }
    }


    /**
     * Removes every row of the local shelf table. bookShelfBooks and the adapters keep their
     * contents until the next rebuild.
     */
    public void deleteAllData() {
        BookCaseDBManager.getInstance().deleteAll();
    }

    /**
     * Called on the main thread from UIHandler message 0. The emptyView check matters only after
     * showEmptyView has run once, because until then the swipe layout has never been hidden.
     */
    private void showRecyclerView() {
        if (emptyView != null) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        if (modelType == Constant.MODEL_COVER) {
            // Only the adapter for the current modeType is refilled. The other one is refilled
            // from the same list when the user switches mode.
            if (bookShelfCoverAdapter != null) {
                bookShelfCoverAdapter.addAllFixed(bookShelfBooks);
            }
        } else {
            if (bookShelfListAdapter != null) {
                bookShelfListAdapter.addAllFixed(bookShelfBooks);
            }
        }
        if (bookShelfCoverRv != null) {
            bookShelfCoverRv.requestLayout();
        }
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * Clears the current mode's adapter, hides the swipe layout and shows the empty view. A
     * ViewStub can be inflated only once, so the view is inflated and wired on the first call and
     * reused after that.
     */
    private void showEmptyView() {
        if (modelType == Constant.MODEL_COVER) {
            bookShelfCoverAdapter.clear();
        } else {
            bookShelfListAdapter.clear();
        }
        if (emptyView == null) {
            emptyView = emptyViewStub.inflate();
            TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
            TextView emptyViewTv = (TextView) emptyView.findViewById(R.id.emptyView_tv);
            ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.empty_iv);
            emptyTv.setText(R.string.text_bookshelf_none);
            emptyViewTv.setVisibility(View.VISIBLE);
            emptyIv.setBackgroundResource(R.mipmap.zwjl_icon);
            // The button in the empty view switches the main activity to page 1.
            emptyViewTv.setOnClickListener(v -> MainActivity.getInstance().setCurrentItem(1));
        }
        swipeToLoadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * Offline path, run on the pool. It rereads the mode preference and rebuilds the list from the
     * database, adding a blank entry at index 0 so stored books start at index 1, as they do
     * online. For example, 3 stored books give a list of 4 and message 0; no stored books give
     * message 1.
     */
    private class NoNetWorkCallable implements Runnable {
        @Override
        public void run() {
            modelType = SharedPreferencesUtil.getInstance().getInt("modelType", Constant.MODEL_LIST);
            List<RecommendBook> bookList = BookCaseDBManager.getInstance().queryAllData();
            if (bookList != null && bookList.size() > 0) {
                bookShelfBooks.clear();
                bookShelfBooks.add(new RecommendBook()); // row 0, under the sign row (online: a recommendation)
                bookShelfBooks.addAll(bookList);
                mUIHandler.sendEmptyMessage(0);
            } else {
                mUIHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Online path, run on the pool. If the user is not logged in, message 1 shows the empty view.
     * Otherwise the presenter fetches the shelf and reports back through showBookShelfList.
     */
    private class NetWorkCallable implements Runnable {
        @Override
        public void run() {
            if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
                Map<String, String> parameters = AbsHashParams.getMap();
                if (!syncData) {
                    syncData = true;
                    // Joins the local IDs with commas, then drops the trailing comma: IDs 12 and
                    // 34 give "12,34". The trim runs only when at least one ID was appended, so an
                    // empty builder is never shortened.
                    StringBuilder bookId = new StringBuilder();
                    List<RecommendBook> bookList = BookCaseDBManager
                            .getInstance().queryAllData();
                    if (bookList != null && !bookList.isEmpty()) {
                        for (RecommendBook bean : bookList) {
                            bookId.append(bean.getId());
                            bookId.append(",");
                        }
                        bookId.replace(bookId.length() - 1, bookId.length(), "");
                    }
                    parameters.put("bids", bookId.toString());
                }
                parameters.put("isFir", String.valueOf(false));
                // Rebinds a new presenter to this fragment if none exists, since the request below
                // needs one.
                if (mPresenter == null) {
                    initPresenter(new BookShelfPresenter(BookShelfFragment.this));
                }
                mPresenter.getBookShelfList(parameters);
            } else {
                mUIHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Runs on the pool after showBookShelfList stores a response. Remote books already in the
     * database get their update fields and free flag written, then are removed from the remote
     * list, so saveInfos stores only new books. For example, remote A and B with local A: A is
     * checked and dropped, and B is saved. The list is then rebuilt as at most one recommendation,
     * then every database row.
     */
    private class CallBackSync implements Runnable {
        @Override
        public void run() {
            bookShelfBooks.clear();//清空初始化数据
            // mBookShelfList is set in showBookShelfList before this runnable is queued.
            List<RecommendBook> remoteBookList = mBookShelfList.getBookCase();//接口的书籍数据
            List<RecommendBook> localBookList = BookCaseDBManager.getInstance().queryAllData();
            if (remoteBookList != null && remoteBookList.size() > 0) {
                if (localBookList.size() > 0) {
                    Iterator<RecommendBook> remoteIterator = remoteBookList.iterator();//BookShelfList获取的书籍数据
                    while (remoteIterator.hasNext()) {
                        RecommendBook book = remoteIterator.next();
                        for (RecommendBook localBook : localBookList) { //本地数据库
                            if (book.getId().equals(localBook.getId())) {//本地已有的书籍从待保存列表中移除
                                //如果数据库与网络数据的更新时间不一样，则更新章节ID、标题和时间
                                if (!book.getLastUpdate().equals(localBook.getLastUpdate())) {
                                    BookCaseDBManager.getInstance().setUpdateInfo(book.getId(),
                                            book.getLastUpdate(), book.getLastUpdateId(),
                                            book.getLastUpdateTitle());
                                }

                                // The free flag is written as 1 when the remote book is free and 0
                                // otherwise, and only when it differs from the stored value.
                                if (book.isFree() != localBook.isFree()) {
                                    BookCaseDBManager.getInstance().setFreeInfo(book.getId(),
                                            book.isFree() ? 1 : 0);
                                }
                                // Removing through the iterator is what makes deletion during the
                                // loop allowed. The break stops at the first matching local row.
                                remoteIterator.remove();
                                break;
                            }
                        }
                    }
                }
                if (remoteBookList.size() > 0) {
                    BookCaseDBManager.getInstance().saveInfos(remoteBookList);
                }
            }
            // Queried again so the rows saveInfos just stored are included.
            List<RecommendBook> updatedLocalBookList = BookCaseDBManager.getInstance().queryAllData();

            // Recommendations already on the shelf are removed, the rest are marked "1", and only
            // the first is added. With hot books X and Y and X already on the shelf, Y becomes
            // index 0.
            if (recommendBooks != null && !recommendBooks.isEmpty()) {
                if (updatedLocalBookList != null && updatedLocalBookList.size() > 0) {
                    Iterator<RecommendBook> recommendIterator = recommendBooks.iterator();
                    while (recommendIterator.hasNext()) {
                        RecommendBook book = recommendIterator.next();
                        for (RecommendBook localBook : updatedLocalBookList) {
                            if (book.getId().equals(localBook.getId())) {
                                recommendIterator.remove();
                                break;
                            }
                        }
                    }
                }
                //标记为书架推荐
                for (RecommendBook book : recommendBooks) {
                    book.setIsRecommend("1");
                }
                if (recommendBooks.size() > 0) {
                    bookShelfBooks.addAll(recommendBooks.subList(0, 1));
                }
            }
            if (updatedLocalBookList != null && updatedLocalBookList.size() > 0) {
                // If no recommendation took index 0, a blank entry fills it, so stored books
                // always start at index 1.
                if (bookShelfBooks.isEmpty()) bookShelfBooks.add(new RecommendBook()); // row 0, under the sign row
                bookShelfBooks.addAll(updatedLocalBookList);
            }
            // Message 0 is sent in every case here, including when both lists came back empty.
            mUIHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Static with a weak reference, so a queued message does not keep the fragment alive. Messages
     * that arrive after the fragment is collected are dropped. The no-argument Handler binds to
     * the looper of the thread that runs configViews.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<BookShelfFragment> fragmentRef;

        UIHandler(BookShelfFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BookShelfFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            int targetIndex;
            switch (msg.what) {
                // Shows the list, then closes the loading dialog 500 ms later through message 4.
                case 0:
                    fragment.showRecyclerView();
                    if (fragment.mUIHandler != null) {
                        fragment.mUIHandler.sendEmptyMessageDelayed(4, 500);
                    }
                    break;
                case 1:
                    fragment.showEmptyView();
                    break;
                // Moves one row to just after the recommendations. targetIndex is
                // recommendBooks.size() + 1, or 1 when there are none. arg1 equal to 1 selects the
                // cover adapter, and arg2 is the source index. With 2 recommendations and arg2 of
                // 7, row 7 moves to index 3 in both the adapter and bookShelfBooks.
                case 3:
                    targetIndex = 1;
                    if (fragment.recommendBooks != null) {
                        targetIndex = fragment.recommendBooks.size() + 1;
                    }
                    int sourceIndex = msg.arg2;
                    if (msg.arg1 == 1) {
                        fragment.bookShelfCoverAdapter.move(sourceIndex, targetIndex);
                    } else {
                        fragment.bookShelfListAdapter.move(sourceIndex, targetIndex);
                    }
                    // If the list move fails, a toast is shown. The dialog close is scheduled in
                    // finally, so it happens either way.
                    try {
                        RecommendBook recommendBook = fragment.bookShelfBooks.get(sourceIndex);
                        fragment.bookShelfBooks.remove(sourceIndex);
                        fragment.bookShelfBooks.add(targetIndex, recommendBook);
                    } catch (Exception e) {
                        ToastUtils.showLongToast(fragment.mContext.getString(R.string.text_top_fail));
                    } finally {
                        if (fragment.mUIHandler != null) {
                            fragment.mUIHandler.sendEmptyMessageDelayed(4, 500);
                        }
                    }
                    break;
                case 4:
                    fragment.dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Presenter callback. Type 0 carries the shelf response, and type 1 confirms a deleteBook
     * request.
     */
    @Override
    public <T> void showBookShelfList(T t, int type) {
        switch (type) {
            case 0:
                mBookShelfList = (BookShelfList) t;
                if (mBookShelfList != null) {
                    // recommendBooks is stored before CallBackSync is queued, because that
                    // runnable filters it.
                    recommendBooks = mBookShelfList.getHot();
                    //请求书架成功
                    mThreadPoolUtils.execute(mCallBackSync);//接口数据写入到本地
                    //书包付费模块
                    mPayModule = mBookShelfList.getPayModal();
                    // A response without a pay module skips the banner. The sync has already been
                    // queued by this point.
                    if (mPayModule == null) {
                        return;
                    }
                    long prevTime = SharedPreferencesUtil.getInstance().getLong("prev_show_time", 0);
                    // ONE_DAY_MILLS is 86,400,000 ms, so the banner shows at most once a day.
                    // The time is saved before showing, so a show that fails still counts.
                    if (System.currentTimeMillis() - prevTime > Constant.ONE_DAY_MILLS) {
                        SharedPreferencesUtil.getInstance().putLong("prev_show_time", System.currentTimeMillis());
                        //显示浮层
                        ticketText.setText(String.format(getString(R.string.text_yh_info), mPayModule.getDiscountAmount()));
                        flowRl.setVisibility(View.VISIBLE);
                        // The banner hides again after 5000 ms.
                        new Handler().postDelayed(() -> flowRl.setVisibility(View.GONE), 5000);
                    }
                }
                break;
            // Depends on bookPosition still pointing at the book that was sent to deleteBook. The
            // row leaves the list and the adapter first, the empty view appears when the adapter
            // reaches 0 items, and the database row is deleted on the pool.
            case 1:
                //删除书架回调
                String bookId = bookShelfBooks.get(bookPosition).getId();
                bookShelfBooks.remove(bookPosition);
                if (modelType == Constant.MODEL_COVER) {
                    bookShelfCoverAdapter.remove(bookPosition);
                    if (bookShelfCoverAdapter.getCount() == 0) {
                        showEmptyView();
                    }
                } else {
                    bookShelfListAdapter.remove(bookPosition);
                    if (bookShelfListAdapter.getCount() == 0) {
                        showEmptyView();
                    }
                }
                mThreadPoolUtils.execute(() -> BookCaseDBManager.getInstance().delete(bookId));
                dismissDialog();
                ToastUtils.showToast(R.string.text_delete_success);
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    //Adapter中签到位置的点击回调
    private final ClickEvent clickEvent = position -> {
        // Only position 0 reacts. A logged-in user online opens the sign-in page; a logged-in user
        // offline gets a toast.
        if (position == 0) {
            //签到
            if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
                //已登录
                if (NetworkUtils.isAvailable(mContext)) {
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", "http://operate.novel-app.example/signin");
                    intent.putExtra("showNavigationBar", false);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("当前网络连接不可用,请您开启后重试!");
                }
            } else {
                // Not logged in: the login result comes back to onActivityResult as REQUEST_LOGIN.
                startActivityForResult(new Intent(mContext, LoginActivity.class), Constant.REQUEST_LOGIN);
            }
        }
    };

    //popupWindow
    private final OnPopupWindowClickListener popupWindowClickListener =
            new OnPopupWindowClickListener() {
                // modelPos 0 is the mode toggle and 1 is batch management. The model's key names
                // the mode the entry switches to, and after a switch the entry is rewritten to
                // offer the other mode, so the same entry toggles back next time.
                @Override
                public void onPopWindowClick(int modelPos, PopupWindowModel model) {
                    if (modelPos == 0) {
                        // Switching to list mode reuses or builds the list adapter, then gives it
                        // the current sign data and the same bookShelfBooks, so positions stay
                        // aligned with the list.
                        if (model.getModelKey() == Constant.MODEL_LIST) {
                            if (mLinearLayoutManager == null) {
                                mLinearLayoutManager = new WrapContentLinearLayoutManager(mContext);
                            }
                            bookShelfCoverRv.setLayoutManager(mLinearLayoutManager);
                            if (bookShelfListAdapter == null) {
                                bookShelfListAdapter = new BookShelfListAdapter(mContext, clickEvent, true);
                                bookShelfListAdapter.setOnItemClickListener(bookShlefListClick);
                                bookShelfListAdapter.setOnItemLongClickListener(bookShlefListLongClick);
                                bookShelfListAdapter.setOnViewClickListener(onViewClickListener);
                            }
                            bookShelfCoverRv.setAdapter(bookShelfListAdapter);
                            bookShelfListAdapter.setSignData(newSignData);
                            bookShelfListAdapter.addAllFixed(bookShelfBooks);
                            model.setModelTitle(R.string.text_cover_mode);
                            model.setModelIcon(R.mipmap.fmms_icon);
                            model.setModelKey(Constant.MODEL_COVER);
                            modelType = Constant.MODEL_LIST;
                        } else if (model.getModelKey() == Constant.MODEL_COVER) {
                            bookShelfCoverRv.setLayoutManager(
                                    new WrapContentLGridLayoutManager(mContext, 3));
                            if (bookShelfCoverAdapter == null) {
                                bookShelfCoverAdapter = new BookShelfCoverAdapter(mContext, clickEvent, true);
                                bookShelfCoverAdapter.setOnItemClickListener(bookShlefCoverClick);
                                bookShelfCoverAdapter.setOnItemLongClickListener(bookShlefCoverLongClick);
                            }
                            bookShelfCoverRv.setAdapter(bookShelfCoverAdapter);
                            bookShelfCoverAdapter.setSignData(newSignData);
                            bookShelfCoverAdapter.addAllFixed(bookShelfBooks);
                            model.setModelTitle(R.string.text_list_mode);
                            model.setModelIcon(R.mipmap.lbpx_icon);
                            model.setModelKey(Constant.MODEL_LIST);
                            modelType = Constant.MODEL_COVER;
                        }
                        // Persisted so that configViews and NoNetWorkCallable start in the chosen
                        // mode.
                        SharedPreferencesUtil.getInstance().putInt("modelType", modelType);
                    } else if (modelPos == 1) {
                        // Started from the parent fragment, so the REQUEST_BOOKSHELF_MANAGE result
                        // goes to the parent, not to this fragment.
                        if (isAdded()) {
                            Intent manageIntent = new Intent(mContext, ManageBookShelfActivity.class);
                            manageIntent.putExtra("bookcase", "0");
                            manageIntent.putExtra("modelType", modelType);
                            getParentFragment().startActivityForResult(manageIntent, Constant.REQUEST_BOOKSHELF_MANAGE);
                        }
                    }
                }
            };
    /**
     * Index 0 is the sign or placeholder row and is ignored, as is any index past the end of the
     * list. Otherwise the book opens in ReadActivity as a Serializable extra.
     */
    private RecyclerArrayAdapter.OnItemClickListener bookShlefCoverClick = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            if (pos == 0) {
                return;
            }
            if (pos >= bookShelfBooks.size()) {
                return;
            }
            Intent intent = new Intent(mContext, ReadActivity.class);
            intent.putExtra(Constant.INTENT_BEAN, (Serializable) bookShelfBooks.get(pos));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移到前台
            startActivity(intent);
        }
    };
    /**
     * Returns true to consume the long press.
     */
    private RecyclerArrayAdapter.OnItemLongClickListener bookShlefCoverLongClick = new RecyclerArrayAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(int pos) {
            showBottomDialog(pos);
            return true;
        }
    };
    private RecyclerArrayAdapter.OnItemClickListener bookShlefListClick = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            if (pos == 0) {
                return;
            }
            if (pos >= bookShelfBooks.size()) {
                return;
            }
            Intent intent = new Intent(mContext, ReadActivity.class);
            intent.putExtra(Constant.INTENT_BEAN, (Serializable) bookShelfBooks.get(pos));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移到前台
            startActivity(intent);
        }
    };
    private RecyclerArrayAdapter.OnItemLongClickListener bookShlefListLongClick = (pos) -> {
        showBottomDialog(pos);
        return true;
    };

    /**
     * A tap on the view inside a list row opens the same dialog as a long press.
     */
    private BookShelfListAdapter.OnViewClickListener onViewClickListener = (v, position) -> {
        showBottomDialog(position);
    };

    /**
     * Builds the dialog once and reuses it. Each call refreshes the cover, title, author and first
     * operation for the given position. Positions at or past the end of the list are ignored.
     */
    private void showBottomDialog(int position) {
        if (bookShelfBooks == null || bookShelfBooks.size() <= position) {
            return;
        }
        // Stored for the dialog's click listener, which opens BookDetailActivity for this book.
        clickPos = position;
        if (dialogPlus == null) {
            View view = inflater.inflate(R.layout.dialog_bottom_bookshelf, null);
            mBookIv = (ImageView) view.findViewById(R.id.book_iv);
            mBookNameTv = (TextView) view.findViewById(R.id.book_name_tv);
            mAuthorTv = (TextView) view.findViewById(R.id.author_tv);
            gridView = (GridView) view.findViewById(R.id.book_operate_gv);
            // The order of these six entries is the position order that DialogBookOperateClick
            // switches on.
            operateBeanList = new ArrayList<>(6);
            operateBeanList.add(new DialogBookOperateBean(mContext.getString(R.string.book_zd), R.mipmap.zd_icon));
            operateBeanList.add(new DialogBookOperateBean(mContext.getString(R.string.book_sc), R.mipmap.sc_icon));
            operateBeanList.add(new DialogBookOperateBean(mContext.getString(R.string.book_pl), R.mipmap.pl2_icon));
            operateBeanList.add(new DialogBookOperateBean(mContext.getString(R.string.book_yp), R.mipmap.yp_icon));
            operateBeanList.add(new DialogBookOperateBean(mContext.getString(R.string.book_tj), R.mipmap.tj_icon));
            operateBeanList.add(new DialogBookOperateBean(mContext.getString(R.string.book_pf), R.mipmap.pf_icon));
            adapter = new DialogBottomAdapter(mContext, operateBeanList);
            dialogPlus = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(view))
                    .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra(Constant.INTENT_BOOK_ID, bookShelfBooks.get(clickPos).getId());
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (dialogPosition >= 0 && bookPosition < bookShelfBooks.size()) {
                                userConsumeDialog(bookShelfBooks.get(bookPosition).getId(), dialogPosition);
                            }
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .create();
            // Created once with the first position; setPosition retargets it on later calls.
            mDialogBookOperateClick = new DialogBookOperateClick(position);
        }
        GlideUtils.load("https://res.novel-app.example/" + bookShelfBooks.get(position).getCover(),
                R.mipmap.yk_book_image, 0,
                new RoundedCorners(4), mBookIv);
        mBookNameTv.setText(bookShelfBooks.get(position).getBooktitle());
        // The author is followed by the text_book_zhu string, formatted with Locale.CHINA.
        mAuthorTv.setText(String.format(Locale.CHINA, "%s%s",
                bookShelfBooks.get(position).getAuthor(),
                mContext.getString(R.string.text_book_zhu)));
        // The first operation's label depends on isTop(), so the same entry either pins or unpins
        // the book.
        if (bookShelfBooks.get(position).isTop()) {
            operateBeanList.set(0, new DialogBookOperateBean(mContext.getString(R.string.book_cancle_zd), R.mipmap.zd_icon));
        } else {
            operateBeanList.set(0, new DialogBookOperateBean(mContext.getString(R.string.book_zd), R.mipmap.zd_icon));
        }
        adapter.setList(operateBeanList);
        gridView.setAdapter(adapter);
        mDialogBookOperateClick.setPosition(position);
        gridView.setOnItemClickListener(mDialogBookOperateClick);
        dialogPlus.show();
    }

    /**
     * The constructor and setPosition both write the fragment's bookPosition, so all operations
     * share one target index.
     */
    private class DialogBookOperateClick implements AdapterView.OnItemClickListener {
        DialogBookOperateClick(int bookPosition) {
            BookShelfFragment.this.bookPosition = bookPosition;
        }

        public void setPosition(int position) {
            bookPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bookShelfBooks == null || bookShelfBooks.size() <= bookPosition) {
                return;
            }
            switch (position) {
                case 0://置顶
                    // Pinning runs on the pool. Unpinning clears the top flag and sets orderTop to
                    // 0. Pinning first removes the book from recommendBooks if it is one, then
                    // marks it as top and not recommended with the next orderTop. Both update the
                    // touch time and the database row, then call showOrder to rebuild. The cover
                    // and list branches run the same steps.
                    showDialog(false);
                    mThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            RecommendBook rec = bookShelfBooks.get(bookPosition);
                            if (modelType == Constant.MODEL_COVER) {
                                if (rec.isTop()) {
                                    rec.setTop(false);
                                    rec.setOrderTop(0);
                                    rec.setTouchTime(String.valueOf(System.currentTimeMillis()));
                                    BookCaseDBManager.getInstance().update(rec);
                                    showOrder();
                                } else {
                                    addBookShelf(bookPosition);
                                    orderTop++;
                                    rec.setTop(true);
                                    //置顶书籍非推荐书籍
                                    rec.setIsRecommend("0");
                                    rec.setOrderTop(orderTop);
                                    rec.setTouchTime(String.valueOf(System.currentTimeMillis()));
                                    BookCaseDBManager.getInstance().update(rec);
                                    showOrder();
                                }
                            } else {
                                if (rec.isTop()) {
                                    rec.setTop(false);
                                    rec.setOrderTop(0);
                                    rec.setTouchTime(String.valueOf(System.currentTimeMillis()));
                                    BookCaseDBManager.getInstance().update(rec);
                                    showOrder();
                                } else {
                                    addBookShelf(bookPosition);
                                    orderTop++;
                                    rec.setTop(true);
                                    //置顶书籍非推荐书籍
                                    rec.setIsRecommend("0");
                                    rec.setOrderTop(orderTop);
                                    rec.setTouchTime(String.valueOf(System.currentTimeMillis()));
                                    BookCaseDBManager.getInstance().update(rec);
                                    showOrder();
                                }
                            }
                        }
                    });
                    // The bottom dialog closes at once while the pool task is still running.
                    dialogPlus.dismiss();
                    break;
                case 1:
                    //移除书架
                    DialogManager.getInstance().initDialog(mContext,
                            mContext.getString(R.string.text_delete_ok),
                            new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogConfirmClick() {
                                    //确定
                                    try {
                                        // The bounds are checked again because the list may have
                                        // changed while the confirm dialog was open.
                                        if (bookPosition > bookShelfBooks.size() - 1) {
                                            return;
                                        }
                                        showDialog(false);
                                        final RecommendBook book =
                                                bookShelfBooks.get(bookPosition);
                                        // Logged in, the delete goes to the server through the
                                        // presenter, and the row is removed later in
                                        // showBookShelfList type 1. Logged out, the row is removed
                                        // from the list and the adapter here, and the database row
                                        // is deleted on the pool.
                                        if (modelType == Constant.MODEL_COVER) {
                                            if (SharedPreferencesUtil.getInstance().getBoolean(
                                                    Constant.IS_LOGIN)) {//登陆
                                                Map<String, String> parameters = AbsHashParams.getMap();
                                                parameters.put("bids", book.getId());
                                                mPresenter.deleteBook(parameters);
                                            } else {//未登录
                                                bookShelfBooks.remove(bookPosition);
                                                bookShelfCoverAdapter.remove(bookPosition);
                                                if (bookShelfCoverAdapter.getCount() == 0) {
                                                    showEmptyView();
                                                }
                                                mThreadPoolUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BookCaseDBManager.getInstance()
                                                                .delete(book.getId());
                                                    }
                                                });
                                                dismissDialog();
                                            }
                                        } else {
                                            if (SharedPreferencesUtil.getInstance()
                                                    .getBoolean(Constant.IS_LOGIN)) {
                                                Map<String, String> parameters = AbsHashParams.getMap();
                                                parameters.put("bids", book.getId());
                                                mPresenter.deleteBook(parameters);
                                            } else {
                                                bookShelfBooks.remove(bookPosition);
                                                bookShelfListAdapter.remove(bookPosition);
                                                if (bookShelfListAdapter.getCount() == 0) {
                                                    showEmptyView();
                                                }
                                                mThreadPoolUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BookCaseDBManager.getInstance()
                                                                .delete(book.getId());
                                                    }
                                                });
                                                dismissDialog();
                                            }
                                        }
                                        dialogPlus.dismiss();
                                    } catch (Exception e) {
                                        ToastUtils.showToast(getString(R.string.text_has_error));
                                    }
                                }

                                @Override
                                public void onDialogCancelClick() {
                                    //取消
                                }
                            }).show();
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    // Opens BookCommentActivity for the selected book through the host's
                    // baseStartActivity.
                    bundle.putString(Constant.INTENT_BOOK_ID, bookShelfBooks.get(bookPosition).getId());
                    mContext.baseStartActivity(BookCommentActivity.class, bundle);
                    break;
                // Operations 3, 4 and 5 map to consume dialog indexes 0, 1 and 2; for example,
                // position 4 gives 1. The consume dialog opens from the bottom dialog's dismiss
                // listener.
                case 3:
                case 4:
                case 5:
                    dialogPosition = position - 3;
                    dialogPlus.dismiss();
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * Affects only a book marked isRecommend "1". The first entry with the same ID is removed from
     * recommendBooks, so showOrder no longer lists that book among the recommendations.
     */
    private void addBookShelf(int bookPosition) {
        RecommendBook book = bookShelfBooks.get(bookPosition);
        if ("1".equals(book.getIsRecommend())) {
            if (recommendBooks != null) {
                for (Iterator<RecommendBook> iterator = recommendBooks.iterator(); iterator.hasNext(); ) {
                    RecommendBook recommendBook = iterator.next();
                    if (recommendBook.getId().equals(book.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the shelf as all remaining recommendations (else an empty row 0) followed by the
     * database rows. A null
     * query result leaves the current list untouched.
     */
    private void showOrder() {
        List<RecommendBook> bookList = BookCaseDBManager.getInstance().queryAllData();
        if (bookList != null) {
            bookShelfBooks.clear();
            if (recommendBooks != null) {
                // All remaining recommendations are added here, whereas CallBackSync adds only the
                // first.
                bookShelfBooks.addAll(recommendBooks);
            }
            if (bookShelfBooks.isEmpty() && !bookList.isEmpty()) bookShelfBooks.add(new RecommendBook()); // row 0, under the sign row
            bookShelfBooks.addAll(bookList);
            // Runs on the pool thread, so the redraw goes through message 0 on UIHandler.
            mUIHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Resets dialogPosition first, so a later dismissal does not open the dialog again. The book
     * ID and index reach the dialog fragment as its arguments.
     */
    public void userConsumeDialog(String bookId, int index) {
        dialogPosition = -1;
        UserConsumeDialogFragment fragment = new UserConsumeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.INTENT_BOOK_ID, bookId);
        bundle.putInt(Constant.INTENT_USER_CONSUME_DIALOG, index);
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * Built only on the first call. Its first entry offers the mode other than the current one,
     * and popupWindowClickListener keeps that entry in step afterwards. Later calls show the same
     * popup anchored to v.
     */
    public void initPopup(View v, Activity act) {
        if (popupWindowView == null) {
            List<PopupWindowModel> data = new ArrayList<>(2);
            if (modelType == Constant.MODEL_COVER) {
                //封面模式
                data.add(new PopupWindowModel(R.string.text_list_mode, R.mipmap.lbpx_icon,
                        Constant.MODEL_LIST));
            } else {
                data.add(new PopupWindowModel(R.string.text_cover_mode, R.mipmap.fmms_icon,
                        Constant.MODEL_COVER));
            }
            data.add(new PopupWindowModel(R.string.text_batch_management, R.mipmap.plgl_icon,
                    Constant.MODEL_BATCH_MANAGEMENT));
            popupWindowView = new PopupWindowView(act);
            popupWindowView.initView(
                    UIHelper.dip2px(act, 136), UIHelper.dip2px(act, 100),
                    UIHelper.dip2px(act, -1), R.mipmap.tk_icon, data);
            popupWindowView.setOnPopupWindowClickListener(popupWindowClickListener);
        }
        popupWindowView.showPopupWindow(v);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported only while isVisibleToUser is set, so the two calls stay
        // paired.
        if (isVisibleToUser) {
            TCAgentUtils.onPageStart(mContext, "我的书架");
        }
    }

    @Override
    public void onPause() {
        // Stops the refresh indicator so it is not left spinning when the page pauses.
        swipeToLoadLayout.setRefreshing(false);
        if (isVisibleToUser) {
            TCAgentUtils.onPageEnd(mContext, "我的书架");
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes every pending message, including delayed message 4, so UIHandler does not touch
        // the view after it is destroyed.
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    /**
     * Ignored unless the fragment is added. The sign data is stored so that a mode switch can hand
     * it to the newly shown adapter, and only item 0, the sign row, is redrawn.
     */
    public void setSignView(SignData newSignData) {
        if (isAdded()) {
            this.newSignData = newSignData;
            if (modelType == Constant.MODEL_COVER) {
                bookShelfCoverAdapter.setSignData(this.newSignData);
                bookShelfCoverAdapter.notifyItemChanged(0);
            } else {
                bookShelfListAdapter.setSignData(this.newSignData);
                bookShelfListAdapter.notifyItemChanged(0);
            }
        }

    }
}
