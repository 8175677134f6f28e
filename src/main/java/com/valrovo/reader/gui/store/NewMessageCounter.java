/*
 * Background thread that counts the ids from MessageController.getMessageIds that are not in the
 * owner's knownIds. When at least one is new and a listener is set, it posts a NewMessageNotifier
 * to the handler so the listener gets the count on the handler's thread. Failures are swallowed
 * without output.
 */
package com.valrovo.reader.gui.store;

import android.os.Handler;

import org.json.JSONArray;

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
            JSONArray idArray = new JSONArray(MessageController.getMessageIds());
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < idArray.length(); i++) {
                ids.add(idArray.getInt(i));
            }
            // Every id equal to one in knownIds is removed, including repeats. Example: ids [1, 2,
            // 5] with known [1, 2] leave [5], a count of 1.
            ids.removeAll(owner.knownIds);
            // A count of zero produces no callback at all.
            if (ids.size() > 0 && listener != null) {
                handler.post(new NewMessageNotifier(this, listener, ids));
            }
        } catch (Exception e) {
        }
    }
}
