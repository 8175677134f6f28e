/*
 * Runnable posted by NewMessageCounter that runs on the handler's thread and reports the size of
 * the new-id list to its CountListener.
 */
package com.valrovo.reader.gui.store;

import java.util.ArrayList;

final class NewMessageNotifier implements Runnable {
    final NewMessageCounter owner;
    private final CountListener listener;
    private final ArrayList newIds;

    NewMessageNotifier(NewMessageCounter owner, CountListener listener, ArrayList newIds) {
        this.owner = owner;
        this.listener = listener;
        this.newIds = newIds;
    }

    public final void run() {
        this.listener.onCount(this.newIds.size());
    }
}
