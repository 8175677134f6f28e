/*
 * Callback that receives one integer count; NewMessageNotifier passes it the number of new message
 * ids.
 */
package com.valrovo.reader.gui.store;

public interface CountListener {
    void onCount(int count);
}
