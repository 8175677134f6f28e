/*
 * Background thread that fetches the messages whose ids MessageController.getMessageIds lists and
 * stores them in the messages table. The ids are read as a JSON array and sent as repeated ids[]
 * parameters of a single GET request. The JSON array in the reply is then upserted row by row. A
 * caught failure is printed and swallowed. After success or a caught failure, a non-null callback
 * is posted to the handler.
 */
package com.valrovo.reader.gui.store;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.MessageRecord;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class MessageSyncThread extends Thread {
    final MessageController owner;
    private final Runnable callback;
    private final Handler handler;

    MessageSyncThread(MessageController messageController, Runnable callback, Handler handler) {
        owner = messageController;
        this.callback = callback;
        this.handler = handler;
    }

    public final void run() {
        try {
            // getMessageIds must return JSON array text of integers; any other text throws here
            // and skips the request.
            JSONArray idArray = new JSONArray(MessageController.getMessageIds());
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < idArray.length(); i++) {
                ids.add(idArray.getInt(i));
            }
            String response;
            // With no ids the request is skipped and the reply is taken as an empty array, so
            // nothing is written.
            if (ids.size() != 0) {
                HttpClient client = new DefaultHttpClient();
                // The ids are joined into the query string, so ids [3, 7] give
                // ...GetMessages&ids[]=3&ids[]=7.
                HttpGet httpGet = new HttpGet(URI.create("http://store.example/index.php?r=soap/GetMessages&ids[]=" + TextUtils.join("&ids[]=", ids)));
                httpGet.setHeader("Cache-Control", "no-cache");
                HttpEntity entity = client.execute(httpGet).getEntity();
                if (entity != null) {
                    response = EntityUtils.toString(entity);
                } else {
                    // A reply without a body counts as no messages rather than an error.
                    response = "[]";
                }
                // The connection manager is shut down only on this path; an exception from execute
                // or toString goes straight to the catch.
                client.getConnectionManager().shutdown();
            } else {
                response = "[]";
            }
            JSONArray messages = new JSONArray(response);
            SQLiteDatabase writableDatabase = BookDatabase.getInstance(owner.context).getWritableDatabase();
            try {
                for (int i = 0; i < messages.length(); i++) {
                    Object obj = messages.get(i);
                    if (obj instanceof JSONObject) {
                        JSONObject message = (JSONObject) obj;
                        // Each element needs integer id and date and string subject and body, or
                        // getInt/getString throws and the remaining elements are not stored.
                        MessageRecord messageRecord = new MessageRecord(message.getInt("id"), message.getInt("date"), 0, message.getString("subject"), message.getString("body"));
                        // The nested select copies the readed value of an existing row with the
                        // same _id, so replacing a message keeps its read state. For a new id the
                        // select yields null, not the 0 held in the record.
                        writableDatabase.execSQL("insert or replace into messages (_id, date, readed, subject, body) values (?, ?,(select readed from messages where _id=?) ,?, ?);", new Object[]{messageRecord.id, messageRecord.date, messageRecord.id, messageRecord.subject, messageRecord.body});
                    } else {
                        // A non-object element stops the loop. Rows already executed stay stored
                        // because no transaction wraps them.
                        throw new JSONException("JSONArray[" + i + "] is not a JSONObject.");
                    }
                }
            } finally {
                // Runs even when parsing or an insert throws, so the writable database is always
                // closed once opened.
                writableDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[MessageBox] " + e.getMessage());
        }
        // Runs the callback on the handler's thread, not on this background thread.
        if (callback != null) {
            handler.post(callback);
        }
    }
}
