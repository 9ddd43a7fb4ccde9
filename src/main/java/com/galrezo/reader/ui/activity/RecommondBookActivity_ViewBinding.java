/*
 * Butter Knife binding for RecommondBookActivity: the constructor finds each view by id under a
 * root view, casts it and stores it in the activity's fields. It also attaches debounced click
 * listeners that call the activity's two onClick methods. unbind reverses this by nulling the
 * fields and detaching the listeners, and it can be called only once.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;

public class RecommondBookActivity_ViewBinding implements Unbinder {
  private RecommondBookActivity target;

  private View ivBackView;

  private View recommondBookView;

  @UiThread
  public RecommondBookActivity_ViewBinding(RecommondBookActivity target) {
    // With no root given, the search covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommondBookActivity_ViewBinding(final RecommondBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession; ivBack is
    // routed to onClick(View), while recommondbook_iv below calls the no-argument onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mSwipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mSwipeTarget'", MyRecyclerView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRlNodataView = Utils.findRequiredViewAsType(source, R.id.empty_view3, "field 'mRlNodataView'", LinearLayout.class);
    target.mRlNonetView = Utils.findRequiredViewAsType(source, R.id.nonet_view, "field 'mRlNonetView'", LinearLayout.class);
    // Only a click handler is bound to this view, so it is kept just so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.recommondbook_iv, "method 'onClick'");
    recommondBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommondBookActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTextView = null;
    target.mSwipeTarget = null;
    target.mSwipeToLoadLayout = null;
    target.mRlNodataView = null;
    target.mRlNonetView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    recommondBookView.setOnClickListener(null);
    recommondBookView = null;
  }
}
