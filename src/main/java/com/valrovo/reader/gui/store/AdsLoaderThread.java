/*
 * Downloads a text list of ads on a background thread, turns each line into an AdItem with a
 * downloaded icon, and posts the list to the listener through the given handler. The list address
 * is built from a string resource. Lines that fail are skipped one at a time; if the request
 * itself fails, nothing is posted and the listener is never called.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.valrovo.reader.R;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class AdsLoaderThread extends Thread {

    final AdsLoader owner;

    private final Context context;
    private final AdsListener listener;
    private final Handler handler;

    AdsLoaderThread(AdsLoader owner, Context context, Handler handler, AdsListener listener) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            String currentStore = context.getString(R.string.api);
            HttpClient httpClient = new DefaultHttpClient();

            String urlStr = "http://portal.example/files/ads/list-" + currentStore + ".php";
            URI uri = URI.create(urlStr);
            HttpGet httpGet = new HttpGet(uri);
            // Asks caches along the way not to serve a stored copy, so changes to the list are
            // seen on the next load.
            httpGet.setHeader("Cache-Control", "no-cache");

            HttpResponse resp = httpClient.execute(httpGet);
            HttpEntity entity = resp.getEntity();

            String[] ads;
            if (entity != null) {
                String data = EntityUtils.toString(entity);
                // Each script and noscript block is removed with its content, so such markup in
                // the response is not read as ad lines.
                data = data.replaceAll("<script[^>]*>([\\s\\S]*?)</script>", "").replaceAll("<noscript>([\\s\\S]*?)</noscript>", "");
                // Splitting on either CR or LF turns a CRLF ending into an empty string between
                // lines; the emptiness check below drops those.
                ads = data.split("[\r\n]");
            } else {
                ads = new String[0];
            }
            ArrayList<AdItem> results = new ArrayList<>();

            if (ads != null) {
                for (String line : ads) {
                    if (!TextUtils.isEmpty(line)) {
                        try {
                            String[] item = line.split(",");
                            URL url = new URL(item[0].replaceAll(" ", "%20"));
                            // Each icon is downloaded synchronously, one line after another, so a
                            // long list delays the callback.
                            InputStream iconStream = (InputStream) url.getContent();
                            Drawable icon = Drawable.createFromStream(iconStream, "src name");
                            iconStream.close();
                            AdItem adItem = new AdItem(owner, icon, item[1], item[2]);
                            results.add(adItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            httpClient.getConnectionManager().shutdown();

            // The callback runs on the handler's thread, and the listener gets an empty list when
            // no line worked.
            handler.post(new AdsCallbackRunnable(this, listener, results));

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
