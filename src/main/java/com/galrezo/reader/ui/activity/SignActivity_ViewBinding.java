/*
 * Wires the sign-in screen's views into the fields of a SignActivity, and later clears them. The
 * one-argument constructor uses the window's decor view as the root and hands off to the
 * two-argument constructor. That constructor looks up each layout id under the root and stores the
 * view on the target. unbind nulls the same fields and drops the target reference, so it can
 * succeed only once per binding.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MeasureRecyclerView;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    @UiThread
    public SignActivity_ViewBinding(SignActivity target) {
        // Searching from the decor view covers the whole activity window, so the activity's
        // content view must already be set; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignActivity_ViewBinding(SignActivity target, View source) {
        this.target = target;

        // Each findRequiredView call throws if the id is absent under source, and the message
        // names the field. The AsType variants also cast to the given class, so each layout view
        // type and its field type must stay in step.
        target.viewContainer = Utils.findRequiredView(source, R.id.view_container, "field 'viewContainer'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.btnSignBg = Utils.findRequiredView(source, R.id.btn_sign_bg, "field 'btnSignBg'");
        target.textSign = Utils.findRequiredViewAsType(source, R.id.text_sign, "field 'textSign'", TextView.class);
        target.textSinged = Utils.findRequiredViewAsType(source, R.id.text_singed, "field 'textSinged'", TextView.class);
        target.textResignCount = Utils.findRequiredViewAsType(source, R.id.text_resign_count, "field 'textResignCount'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MeasureRecyclerView.class);
        target.textRewardTips = Utils.findRequiredViewAsType(source, R.id.text_reward_tips, "field 'textRewardTips'", TextView.class);
        target.btnReward = Utils.findRequiredView(source, R.id.btn_reward, "field 'btnReward'");
        target.imageReward = Utils.findRequiredViewAsType(source, R.id.image_reward, "field 'imageReward'", ImageView.class);
        target.btnVip = Utils.findRequiredView(source, R.id.btn_vip, "field 'btnVip'");
        target.btnFree = Utils.findRequiredView(source, R.id.btn_free, "field 'btnFree'");
        target.signGift = Utils.findRequiredView(source, R.id.sign_gift, "field 'signGift'");
        target.signGiftItem = Utils.findRequiredView(source, R.id.sign_gift_item, "field 'signGiftItem'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SignActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw here instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field bound in the constructor drops the activity's references to its
        // views after unbinding. Any field added above needs a matching line here.
        target.viewContainer = null;
        target.banner = null;
        target.btnSignBg = null;
        target.textSign = null;
        target.textSinged = null;
        target.textResignCount = null;
        target.mRecyclerView = null;
        target.textRewardTips = null;
        target.btnReward = null;
        target.imageReward = null;
        target.btnVip = null;
        target.btnFree = null;
        target.signGift = null;
        target.signGiftItem = null;
    }
}
