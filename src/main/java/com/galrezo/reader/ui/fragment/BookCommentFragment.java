/*
 * Shows a paged, pull-to-refresh list of comments for one book, filtered by a comment type taken
 * from the arguments. configViews reads the book id, type and detail, then builds the adapter and
 * the list. bindEvent starts the first refresh, and onRefresh and onLoadMore build a request map
 * for the presenter's getTopic. Results come back through showTopic, which fills the adapter, and
 * onCompleted, which stops the spinners. A REFRESH_COMMENT bus message reloads page 1, and a
 * scroll that stops at the top expands the host activity's app bar.
 */
package com.galrezo.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookCommentEntity;
import com.galrezo.reader.bean.BookDetail;
import com.galrezo.reader.bean.ReplayComment;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.activity.BookCommentActivity;
import com.galrezo.reader.ui.adapter.BookCommentAdapter;
import com.galrezo.reader.ui.contract.BookCommentContract;
import com.galrezo.reader.ui.presenter.BookCommentPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCommentFragment extends BaseFragment<BookCommentPresenter> implements BookCommentContract.View, OnRefreshListener, OnLoadMoreListener {

  @BindView(value = R.id.tvCommentEmpty)
  TextView tvCommentEmpty;
  @BindView(value = R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;
  @BindView(value = R.id.swipe_target)
  MyRecyclerView mRecyclerview;

  protected String bookId;
  /**
   * Starts as the all type, but configViews replaces it with the argument value.
   */
  private String commentType = Constant.COMMENT_ALL;
  BookDetail bookDetail = null;

  /**
   * total is the count reported by the last non-empty page. pageIndex counts from 1, and each
   * request asks for 20 items.
   */
  private int total = 0;
  private int pageSize = 20;
  private int pageIndex = 1;

  private BookCommentAdapter bookCommentAdapter;

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_book_comment;
  }

  @Override
  public void initData() {

  }

  @Override
  public void configViews() {
    this.initPresenter(new BookCommentPresenter(mContext, this));
    EventBus.getDefault().register(this);

    Bundle bundle = this.getArguments();
    // With no arguments, the id and type become empty strings and the detail stays null.
    bookId = bundle != null ? bundle.getString(Constant.INTENT_BOOK_ID) : "";
    commentType = bundle != null ? bundle.getString(Constant.COMMENT_TYPE) : "";
    bookDetail = bundle != null ? (BookDetail) bundle.getParcelable(Constant.INTENT_BOOK_DETAIL) : null;
    bookCommentAdapter = new BookCommentAdapter(mContext, new ArrayList<>(), bookId, bookDetail);

    mRecyclerview.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
    mRecyclerview.addItemDecoration(new DividerDecoration(ContextCompat.getColor(activity, R.color.color_e5e5e5), 1, UIHelper.dip2px(this.mContext, 15.0F), UIHelper.dip2px(this.mContext, 15.0F)));
    mRecyclerview.setAdapter(bookCommentAdapter);
    mRecyclerview.setHasFixedSize(true);
    // The empty label starts hidden; onCompleted shows it only after a load leaves the list empty.
    tvCommentEmpty.setVisibility(View.GONE);
    mRecyclerview.addOnScrollListener(onScrollListener);
  }

  @Override
  public void bindEvent() {
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);

    // Posting waits until the layout has been attached. Setting it to refreshing then starts the
    // first page load through the refresh listener, which is this fragment.
    swipeToLoadLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeToLoadLayout.setRefreshing(true);
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops any running spinner when the fragment is paused, so it does not keep spinning when the
    // fragment comes back.
    if (swipeToLoadLayout.isRefreshing()) {
      swipeToLoadLayout.setRefreshing(false);
    }
    if (swipeToLoadLayout.isLoadingMore()) {
      swipeToLoadLayout.setLoadingMore(false);
    }
  }

  @Override
  public void onDestroyView() {
    // Undoes the scroll listener and bus registration made in configViews.
    mRecyclerview.removeOnScrollListener(onScrollListener);
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onMessageEventPostThread(MessageEvent event) {
    if (event.getMessage().equals(Constant.REFRESH_COMMENT)) {
      onRefresh();
    }

  }

  public SwipeToLoadLayout getSwipeToLoadLayout() {
    return swipeToLoadLayout;
  }

  /**
   * When scrolling stops with item 0 fully shown, the app bar expands unless the last fully
   * visible position plus one equals the adapter count. With 20 comments and positions 0 to 7
   * fully shown, lastItem is 8, which is not 20, so the bar expands. With 5 comments all on
   * screen, lastItem is 5, so nothing happens.
   */
  RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滚动停止
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
        if (firstItem == 0 && bookCommentAdapter.getCount() != lastItem) {
          BookCommentActivity.getInstance().getAppBarLayout().setExpanded(true, true);
        }
      }
    }
  };

  @Override
  public void onRefresh() {
    // Load more is turned back on here because an empty page in showTopic turns it off.
    swipeToLoadLayout.setLoadMoreEnabled(true);
    Map<String, String> map = AbsHashParams.getMap();
    map.put("bid", this.bookId);
    map.put("pageSize", "" + this.pageSize);
    // Resetting to page 1 makes showTopic replace the list rather than append to it.
    this.pageIndex = 1;
    map.put("pageIndex", "" + this.pageIndex);
    // The all type sends -1 for both flags. The digest type sends isDigset 1 and isAuthor -1, and
    // the author type sends the reverse. Any other type sends -1 for both.
    map.put("isDigset", commentType.equals(Constant.COMMENT_ALL) ? "-1" :
            (commentType.equals(Constant.COMMENT_DIGSET) ? "1" : "-1"));
    map.put("isAuthor", commentType.equals(Constant.COMMENT_ALL) ? "-1" :
            (commentType.equals(Constant.COMMENT_AUTHOR) ? "1" : "-1"));
    mPresenter.getTopic(map);
  }

  @Override
  public void onLoadMore() {
    Map<String, String> map = AbsHashParams.getMap();
    map.put("bid", this.bookId);
    map.put("pageSize", "" + this.pageSize);
    // The index is raised before it is sent, so the first load more after a refresh asks for page
    // 2.
    map.put("pageIndex", "" + (++this.pageIndex));
    map.put("isDigset", commentType.equals(Constant.COMMENT_ALL) ? "-1" :
            (commentType.equals(Constant.COMMENT_DIGSET) ? "1" : "-1"));
    map.put("isAuthor", commentType.equals(Constant.COMMENT_ALL) ? "-1" :
            (commentType.equals(Constant.COMMENT_AUTHOR) ? "1" : "-1"));
    mPresenter.getTopic(map);
  }

  @Override
  public void showTopic(BookCommentEntity bookComment) {
    // A non-empty page replaces the list when on page 1 and appends otherwise. A null or empty
    // result stops loading more until the next refresh; on page 1 it also clears the list.
    if (bookComment != null && bookComment.getData() != null && bookComment.getData().size() > 0) {
      setTotal(bookComment.getTotal());
      if (this.pageIndex <= 1) {
        bookCommentAdapter.clear();
      }
      bookCommentAdapter.addAll(bookComment.getData());
    } else {
      // An empty first page empties the list, so onCompleted shows the empty label.
      if (this.pageIndex <= 1) {
        bookCommentAdapter.clear();
      }
      if (swipeToLoadLayout.isLoadingMore()) {
        swipeToLoadLayout.setLoadingMore(false);
      }
      swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    // Hides the empty label once any item is present; showing it is left to onCompleted.
    if (bookCommentAdapter.getCount() > 0) {
      tvCommentEmpty.setVisibility(View.GONE);
    }
    // If the host activity and its pager exist, it is told to update its comment count for the
    // current tab index.
    if (null != BookCommentActivity.getInstance() && null != BookCommentActivity.getInstance().getViewPager())
      BookCommentActivity.getInstance().setTvCommentCount(BookCommentActivity.getInstance().getViewPager().getCurrentItem());
  }

  @Override
  public void showReplyComment(List<ReplayComment> comments) {

  }

  @Override
  public void onCompleted() {
    // Runs after a request finishes. It ends whichever spinner is active, then shows the empty
    // label when the adapter holds no items.
    if (swipeToLoadLayout.isRefreshing()) {
      swipeToLoadLayout.setRefreshing(false);
    }

    if (swipeToLoadLayout.isLoadingMore()) {
      swipeToLoadLayout.setLoadingMore(false);
    }

    if (bookCommentAdapter.getCount() <= 0) {
      tvCommentEmpty.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  /**
   * Returns 0 until a non-empty page arrives; after that it holds the total reported by the most
   * recent non-empty page.
   */
  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  /**
   * Before configViews there is no adapter, so only the field is set, and configViews then
   * overwrites it with the detail from the arguments.
   */
  public void setBookDetail(BookDetail bookDetail) {
    this.bookDetail = bookDetail;
    if (null != bookCommentAdapter)
      this.bookCommentAdapter.setBookDetail(this.bookDetail);
  }
}
