package com.valrovo.reader.gui.store;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.valrovo.reader.engine.database.BookDatabase;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Keeps the store's messages in the table messages and counts the new ones.
 */
public final class MessageController {
    final Context context;
    final ArrayList<Integer> knownIds = new ArrayList<Integer>();

    public MessageController(Context context) {
        this.context = context;
    }

    /** The store's JSON array of message ids. */
    static String getMessageIds() throws IOException {
        HttpGet httpGet = new HttpGet(URI.create("http://store.example/index.php?r=soap/GetMessageIds"));
        httpGet.setHeader("Cache-Control", "no-cache");
        HttpEntity entity = new DefaultHttpClient().execute(httpGet).getEntity();
        return entity != null ? EntityUtils.toString(entity) : "[]";
    }

    /** Stores the store's messages, then runs the callback on this thread. */
    public final void syncMessages(Runnable callback) {
        new MessageSyncThread(this, callback, new Handler()).start();
    }

    /** Counts the store's messages that are not in the table yet. */
    public final void countNewMessages(CountListener listener) {
        knownIds.clear();
        Cursor cursor = BookDatabase.getInstance(context).getReadableDatabase().rawQuery("select _id from messages", null);
        while (cursor.moveToNext())
            knownIds.add(cursor.getInt(0));
        cursor.close();
        new NewMessageCounter(this, listener, new Handler()).start();
    }
}
