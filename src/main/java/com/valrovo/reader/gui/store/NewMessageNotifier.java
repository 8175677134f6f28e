package com.valrovo.reader.gui.store;

import java.util.ArrayList;

final class NewMessageNotifier implements Runnable {
    final NewMessageCounter owner;
    private final CountListener listener;
    private final ArrayList newIds;

    NewMessageNotifier(NewMessageCounter newMessageCounter, CountListener countListener, ArrayList arrayList) {
        this.owner = newMessageCounter;
        this.listener = countListener;
        this.newIds = arrayList;
    }

    public final void run() {
        this.listener.onCount(this.newIds.size());
    }
}
