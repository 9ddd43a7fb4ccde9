/*
 * Called with the position of the item that was clicked.
 */
package com.galrezo.reader.ui.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
