package com.zaldavia.dev.libs.views.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldavia.dev.libs.utils.ScreenUtils;

import java.util.List;

/**
 * A drop-down menu under an anchor: one row (icon and title) per model, drawn afresh on each
 * show, so a model changed in place shows its new title. A tap closes it and reports the row.
 */
public class PopupWindowView extends PopupWindow {
    private final Activity activity;
    private final LinearLayout rows;
    private List<PopupWindowModel> models;
    private OnPopupWindowClickListener listener;
    private int yOffset;

    public PopupWindowView(Activity activity) {
        super(activity);
        this.activity = activity;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * width x height px, yOffset px below the anchor, over the background bgRes.
     */
    public void initView(int width, int height, int yOffset, int bgRes, List<PopupWindowModel> models) {
        setWidth(width);
        setHeight(height);
        this.yOffset = yOffset;
        rows.setBackgroundResource(bgRes);
        this.models = models;
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        rows.removeAllViews();
        int pad = ScreenUtils.dpToPxInt(12);
        for (int i = 0; i < models.size(); i++) {
            final int pos = i;
            final PopupWindowModel model = models.get(i);
            TextView row = new TextView(activity);
            row.setText(model.getModelTitle());
            row.setTextColor(Color.WHITE);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, 0, pad, 0);
            row.setCompoundDrawablePadding(pad);
            row.setCompoundDrawablesWithIntrinsicBounds(model.getModelIcon(), 0, 0, 0);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onPopWindowClick(pos, model);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        showAsDropDown(anchor, 0, yOffset);
    }
}
