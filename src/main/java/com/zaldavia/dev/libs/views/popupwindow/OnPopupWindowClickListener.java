/*
 * Callback that receives the tapped menu row's position and its model.
 */
package com.zaldavia.dev.libs.views.popupwindow;

public interface OnPopupWindowClickListener {
    void onPopWindowClick(int modelPos, PopupWindowModel model);
}
