package com.valrovo.reader.gui.store;

import android.os.Handler;

import b.a.a_2;

import java.util.ArrayList;

final class NewMessageCounter extends Thread {
    final MessageController owner;
    private final CountListener listener;
    private final Handler handler;

    NewMessageCounter(MessageController messageController, CountListener countListener, Handler handler) {
        owner = messageController;
        listener = countListener;
        this.handler = handler;
    }

    public final void run() {
        try {
            a_2 idArray = new a_2(MessageController.getMessageIds());
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < idArray.a(); i++) {
                ids.add(Integer.valueOf(idArray.b(i)));
            }
            ids.removeAll(owner.knownIds);
            if (ids.size() > 0 && listener != null) {
                handler.post(new NewMessageNotifier(this, listener, ids));
            }
        } catch (Exception e) {
        }
    }
}
