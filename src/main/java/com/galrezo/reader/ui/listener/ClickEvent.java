/*
 * A callback that receives the position of a clicked item.
 */
package com.galrezo.reader.ui.listener;

public interface ClickEvent {
    void click(int position);
}
