/*
 * Downloads an XML feed from a URL, strips script and noscript blocks, parses the rest with DOM
 * and turns each entry element into a BookEntry or a ReviewEntry. The static fetch methods block
 * the calling thread and return the list directly. An instance instead downloads on its own worker
 * thread after start. It notifies Observable observers with a percentage after each chunk and
 * posts a success or error runnable to a handler bound to the thread that called start. cancel
 * stops the worker with a flag, an interrupt and by closing its stream.
 */
package com.valrovo.reader.gui.store;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class FeedLoader extends Observable implements Runnable {

    /**
     * Read by cancel from another thread; it stays null until run opens the connection.
     */
    private BufferedInputStream bufferedInput;
    private Thread worker;
    private Handler handler;
    private String url;
    FeedListener listener;
    /**
     * Set by cancel and checked once per chunk in run, which then returns without posting
     * anything.
     */
    private boolean isCancelled = false;

    public FeedLoader(final String url) {
        this.url = url;
    }

    /**
     * Unlike fetchBooks, this lets every network and parsing failure reach the caller.
     */
    public static ArrayList fetchReviews(final String url) throws IOException, ParserConfigurationException, SAXException {

        // Download the feed and return its entries
        Document doc = downloadDocument(encodeQuery(url));
        NodeList entries = doc.getElementsByTagName("entry");
        ArrayList<ReviewEntry> result = new ArrayList<ReviewEntry>();

        for (int i = 0; i < entries.getLength(); i++) {
            Node element = entries.item(i);
            ReviewEntry item = new ReviewEntry(element);
            result.add(item);
        }

        return result;
    }

    /**
     * Returns null on any failure, including a malformed URL, so callers must check the result
     * before using it.
     */
    public static ArrayList fetchBooks(final String url) {

        // Download the feed and return its entries
        try {
            Document doc = downloadDocument(encodeQuery(url));
            NodeList entries = doc.getElementsByTagName("entry");
            ArrayList<BookEntry> result = new ArrayList<BookEntry>();

            for (int i = 0; i < entries.getLength(); i++) {
                Node element = entries.item(i);
                BookEntry item = new BookEntry(element);
                result.add(item);
            }

            return result;
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Document downloadDocument(final String url) throws IOException, ParserConfigurationException, SAXException {
        //set the download URL, a url that points to a file on the internet
        URL urlObj = new URL(url);

        // download the file
        BufferedInputStream in = new BufferedInputStream(urlObj.openStream());

        try {
            byte data[] = new byte[1024 * 8];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count;
            while ((count = in.read(data)) != -1) {
                baos.write(data, 0, count);
            }
            baos.flush();
            baos.close();

            // The text is decoded and re-encoded with the platform default charset, so the parser
            // gets bytes in that charset.
            String strData = new String(baos.toByteArray());
            // Each script and noscript element is removed with its content, matching non-greedily;
            // for example "<a><script>x</script><b/></a>" becomes "<a><b/></a>".
            ByteArrayInputStream bais = new ByteArrayInputStream(strData.replaceAll("<script[^>]*>([\\s\\S]*?)</script>", "").replaceAll("<noscript>([\\s\\S]*?)</noscript>", "").getBytes());

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bais);
            doc.getDocumentElement().normalize();
            baos.close();

            return doc;
        } finally {
            in.close();
        }
    }

    private static String encodeQuery(final String url) {
        // Convert GET parameters to UTF-8
        if (url.indexOf("?") > 0) {
            final int index = url.indexOf("?") + 1;
            final String queryString = url.substring(index);
            final String urlName = url.substring(0, index);
            String newQuery = "";
            String[] parameters = queryString.split("&");
            for (String parameter : parameters) {
                // The limit of 2 keeps any later '=' inside the value, so "k=a=b" becomes
                // "k=a%3Db".
                String[] pair = parameter.split("=", 2);
                try {
                    newQuery += "&" + pair[0] + (pair.length > 1 ? "=" + URLEncoder.encode(pair[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    newQuery += "&" + pair[0] + "=" + URLEncoder.encode(pair[1]);
                }
            }

            // Drops the leading '&' that was added before the first parameter.
            newQuery = newQuery.substring(1);
            return urlName + newQuery;
        }
        return url;
    }

    public final void cancel() {
        // Does nothing unless start has run and cancel has not yet cleared the worker.
        if (worker != null) {
            isCancelled = true;
            Thread dummy = worker;
            worker = null;
            dummy.interrupt();
            try {
                // Closing the stream unblocks a read in progress in run, which an interrupt alone
                // does not do for blocking socket reads.
                bufferedInput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void start(final FeedListener listener) {
        this.listener = listener;
        // The handler binds to the calling thread, so start must be called on a thread with a
        // Looper, such as the UI thread; the result runnables run there.
        this.handler = new Handler();

        worker = new Thread(this);
        worker.start();
    }

    @Override
    public final void run() {
        try {
            url = encodeQuery(url);
            //set the download URL, a url that points to a file on the internet
            URL urlObj = new URL(url);
            // Opens a separate connection only to read the length, which is -1 when the server
            // does not send one.
            int fileLength = urlObj.openConnection().getContentLength();

            // download the file
            this.bufferedInput = new BufferedInputStream(urlObj.openStream());

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            int percentage;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((count = this.bufferedInput.read(data)) != -1) {
                if (isCancelled) return;
                total += count;
                // with no length known the progress stays at 0
                percentage = fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;
                baos.write(data, 0, count);
                setChanged();
                // Observers are notified on the worker thread with an Integer, not through the
                // handler.
                notifyObservers(percentage);
            }
            baos.flush();
            baos.close();

            String strData = new String(baos.toByteArray());
            ByteArrayInputStream bais = new ByteArrayInputStream(strData.replaceAll("<script[^>]*>([\\s\\S]*?)</script>", "").replaceAll("<noscript>([\\s\\S]*?)</noscript>", "").getBytes());
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bais);
            doc.getDocumentElement().normalize();

            this.bufferedInput.close();
            baos.close();

            // Collect the feed entries
            NodeList entries = doc.getElementsByTagName("entry");

            ArrayList<BookEntry> result = new ArrayList<>();
            for (int i = 0; i < entries.getLength(); i++) {
                Node element = entries.item(i);
                BookEntry item = new BookEntry(element);
                result.add(item);
            }

            // Results and errors are posted only when a listener was given; a run that returns on
            // the cancel flag posts neither.
            if (listener != null) handler.post(new FeedSuccessRunnable(this, result));

        } catch (final Exception e) {
            if (listener != null) handler.post(new FeedErrorRunnable(this));
            e.printStackTrace();
        } finally {
            try {
                // Closes again in every case, including the cancel return; any exception here,
                // such as a stream that was never opened, is ignored.
                this.bufferedInput.close();
            } catch (final Exception e) {
            }
        }
    }

}
