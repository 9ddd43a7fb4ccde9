/*
 * Fills MyTicketActivity's ticket-count texts, limit and upcoming-list sections, pager, indicator,
 * status image and get button from a root view. It also routes clicks on the back button to
 * onViewClicked through a debouncing listener. unbind reverses both steps: it nulls the fields and
 * removes that listener, which is why the back button's view is kept in a field of its own.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyTicketActivity_ViewBinding implements Unbinder {
  private MyTicketActivity target;

  /**
   * The back button has no field in the activity; this reference exists only so unbind can detach
   * its listener.
   */
  private View viewIvBack;

  @UiThread
  public MyTicketActivity_ViewBinding(MyTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTicketActivity_ViewBinding(final MyTicketActivity target, View source) {
    this.target = target;

    View view;
    target.ticketsText = Utils.findRequiredViewAsType(source, R.id.tv_tickets, "field 'ticketsText'", TextView.class);
    target.limitText = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'limitText'", TextView.class);
    target.limitLl = Utils.findRequiredViewAsType(source, R.id.limit_ll, "field 'limitLl'", LinearLayout.class);
    target.willRecyclerView = Utils.findRequiredViewAsType(source, R.id.will_recycler_view, "field 'willRecyclerView'", RecyclerView.class);
    target.willLl = Utils.findRequiredViewAsType(source, R.id.will_ll, "field 'willLl'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The field named tabLayout holds a MagicIndicator, so the activity has to declare it with
    // that type or the typed lookup fails.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MagicIndicator.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'statusImage'", ImageView.class);
    target.getText = Utils.findRequiredViewAsType(source, R.id.btnGet, "field 'getText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener drops further clicks until a reset it posts to the main thread
    // runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketsText = null;
    target.limitText = null;
    target.limitLl = null;
    target.willRecyclerView = null;
    target.willLl = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.statusImage = null;
    target.getText = null;

    // Removing the listener drops the anonymous class's reference to the activity, which it holds
    // through the captured final target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
