/*
 * Connects the views of SelectSearchActivity's layout to the activity's fields and wires five of
 * them to the activity's single click handler, then undoes both on unbind. The constructor looks
 * up each id under a root view and writes the result straight into the target's fields. The five
 * clickable views are also kept in this object's own fields, so unbind can still detach their
 * listeners after the target's fields are cleared. A binding serves one target and can be unbound
 * once.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaldavia.dev.libs.views.LabelLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;

public class SelectSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value as the already-cleared
   * marker.
   */
  private SelectSearchActivity target;

  /**
   * The five View fields below hold the clickable views apart from the target's typed fields,
   * because unbind nulls those first and still needs these to remove the listeners.
   */
  private View selectBookTvView;

  private View selectSearchTvView;

  private View selectSearchDeleteView;

  private View selectBookCloseView;

  private View judgeTvView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public SelectSearchActivity_ViewBinding(SelectSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup names its field in the description string, so a missing id or a wrong view type is
   * reported against that field. Every lookup is required, so one absent id stops the whole
   * binding.
   */
  @UiThread
  public SelectSearchActivity_ViewBinding(final SelectSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mLabellayout = Utils.findRequiredViewAsType(source, R.id.labellayout, "field 'mLabellayout'", LabelLayout.class);
    target.mLabellayout2 = Utils.findRequiredViewAsType(source, R.id.labellayout2, "field 'mLabellayout2'", LabelLayout.class);
    target.mRcAllsee = Utils.findRequiredViewAsType(source, R.id.rc_allsee, "field 'mRcAllsee'", RecyclerView.class);
    // Clickable views are first found as a plain View, kept in the matching field below, and then
    // cast for the target, so the same object gets both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.select_book_tv, "field 'mSelectBookTv' and method 'onClick'");
    target.mSelectBookTv = Utils.castView(view, R.id.select_book_tv, "field 'mSelectBookTv'", ImageView.class);
    selectBookTvView = view;
    // The debouncing listener drops a click that arrives right after another. It passes on the
    // clicked view, so the target's one onClick can serve all five views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_search_tv, "field 'mSelectSearchTv' and method 'onClick'");
    target.mSelectSearchTv = Utils.castView(view, R.id.select_search_tv, "field 'mSelectSearchTv'", TextView.class);
    selectSearchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'mTitleTextCenter'", EditText.class);
    target.mSelectLl1 = Utils.findRequiredViewAsType(source, R.id.select_ll1, "field 'mSelectLl1'", LinearLayout.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mSelectLl2 = Utils.findRequiredViewAsType(source, R.id.select_ll2, "field 'mSelectLl2'", LinearLayout.class);
    target.mChoiceZbljRl = Utils.findRequiredViewAsType(source, R.id.choice_zblj_rl, "field 'mChoiceZbljRl'", RelativeLayout.class);
    target.mSwipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mSwipeTarget'", MyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_search_delete, "field 'mSelectSearchDelete' and method 'onClick'");
    target.mSelectSearchDelete = Utils.castView(view, R.id.select_search_delete, "field 'mSelectSearchDelete'", ImageView.class);
    selectSearchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mIvSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'mIvSuccess'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_book_close_iv, "field 'mSelectBookClose' and method 'onClick'");
    target.mSelectBookClose = Utils.castView(view, R.id.select_book_close_iv, "field 'mSelectBookClose'", ImageView.class);
    selectBookCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'mTvLoadMore'", TextView.class);
    target.mRlNodataView = Utils.findRequiredViewAsType(source, R.id.empty_view3, "field 'mRlNodataView'", LinearLayout.class);
    target.mRLSelectSearch = Utils.findRequiredViewAsType(source, R.id.select_search_ll, "field 'mRLSelectSearch'", LinearLayout.class);
    target.mRlNonetView = Utils.findRequiredViewAsType(source, R.id.nonet_view, "field 'mRlNonetView'", LinearLayout.class);
    target.mSelectsearchLl = Utils.findRequiredViewAsType(source, R.id.selectsearch_ll, "field 'mSelectsearchLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvJudgeView, "field 'mTvJudgeView' and method 'onClick'");
    target.mTvJudgeView = Utils.castView(view, R.id.tvJudgeView, "field 'mTvJudgeView'", TextView.class);
    judgeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectSearchHistory = Utils.findRequiredViewAsType(source, R.id.selectsearch_history_rl, "field 'mSelectSearchHistory'", RelativeLayout.class);
    // mJudgeView is kept as a plain View with no cast, so a view of any type at select_lishi is
    // accepted.
    target.mJudgeView = Utils.findRequiredView(source, R.id.select_lishi, "field 'mJudgeView'");
  }

  /**
   * Must run at most once: clearing target first makes a second call throw. Nulling the fields
   * lets the activity drop its view references, and removing the listeners drops each anonymous
   * listener's captured reference to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabellayout = null;
    target.mLabellayout2 = null;
    target.mRcAllsee = null;
    target.mSelectBookTv = null;
    target.mSelectSearchTv = null;
    target.mTitleTextCenter = null;
    target.mSelectLl1 = null;
    target.mSwipeToLoadLayout = null;
    target.mSelectLl2 = null;
    target.mChoiceZbljRl = null;
    target.mSwipeTarget = null;
    target.mSelectSearchDelete = null;
    target.mProgressbar = null;
    target.mIvSuccess = null;
    target.mSelectBookClose = null;
    target.mTvLoadMore = null;
    target.mRlNodataView = null;
    target.mRLSelectSearch = null;
    target.mRlNonetView = null;
    target.mSelectsearchLl = null;
    target.mTvJudgeView = null;
    target.mSelectSearchHistory = null;
    target.mJudgeView = null;

    // Listeners are removed through the saved View fields, since the target's matching fields were
    // nulled just above.
    selectBookTvView.setOnClickListener(null);
    selectBookTvView = null;
    selectSearchTvView.setOnClickListener(null);
    selectSearchTvView = null;
    selectSearchDeleteView.setOnClickListener(null);
    selectSearchDeleteView = null;
    selectBookCloseView.setOnClickListener(null);
    selectBookCloseView = null;
    judgeTvView.setOnClickListener(null);
    judgeTvView = null;
  }
}
