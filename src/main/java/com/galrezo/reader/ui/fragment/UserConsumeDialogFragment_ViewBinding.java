/*
 * Binds UserConsumeDialogFragment's seven views by id for ButterKnife and clears them on unbind.
 * The constructor looks each id up in the given view and casts it to the field's type. unbind
 * first drops its own reference to the fragment, then nulls every bound field, after which the
 * fragment must not use them.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class UserConsumeDialogFragment_ViewBinding implements Unbinder {
  private UserConsumeDialogFragment target;

  @UiThread
  public UserConsumeDialogFragment_ViewBinding(UserConsumeDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or its view has another
    // type, naming the field in the message.
    target.tabTicket = Utils.findRequiredViewAsType(source, R.id.tab_ticket, "field 'tabTicket'", TextView.class);
    target.tabRecomm = Utils.findRequiredViewAsType(source, R.id.tab_recomm, "field 'tabRecomm'", TextView.class);
    target.tabGrade = Utils.findRequiredViewAsType(source, R.id.tab_grade, "field 'tabGrade'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_consume_count, "field 'countTv'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.propsLl = Utils.findRequiredViewAsType(source, R.id.props_ll, "field 'propsLl'", LinearLayout.class);
    target.consumeBtn = Utils.findRequiredViewAsType(source, R.id.tv_consume_btn, "field 'consumeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConsumeDialogFragment target = this.target;
    // unbind works once; a second call throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTicket = null;
    target.tabRecomm = null;
    target.tabGrade = null;
    target.countTv = null;
    target.ratingBar = null;
    target.propsLl = null;
    target.consumeBtn = null;
  }
}
