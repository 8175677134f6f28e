package com.valrovo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.gui.store.AdItem;
import com.valrovo.reader.gui.store.AdsLoader;
import com.valrovo.reader.gui.store.BookEntry;
import com.valrovo.reader.gui.store.FeedLoader;
import com.valrovo.reader.gui.store.MessageController;
import com.valrovo.reader.gui.store.ReviewEntry;
import com.valrovo.reader.gui.store.UpdateChecker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class StoreTest extends AppTest {

    private final List<Object> results = new ArrayList<Object>();

    @Test
    public void feedIsLoadedWithItsProgress() throws Exception {
        FeedLoader loader = new FeedLoader("http://store.example/files/feed/books.xml");
        List<Object> progress = new ArrayList<Object>();
        // Gets each percentage as the feed loads. The last one reported is 100.
        loader.addObserver((feed, percent) -> progress.add(percent));
        // Results come through the main looper, which waitFor runs.
        loader.start(results::add);
        waitFor(() -> results.size() == 1);
        ArrayList<BookEntry> entries = (ArrayList<BookEntry>) results.get(0);
        assertEquals(2, entries.size());
        assertEquals("101", entries.get(0).number);
        assertEquals("http://store.example/files/ghm/101.zip", entries.get(0).fileLink);
        assertEquals("http://store.example/index.php?r=soap/counter&bookId=101", entries.get(0).counterLink);
        assertEquals(1500, entries.get(1).price);
        assertEquals(100, progress.get(progress.size() - 1));

        new FeedLoader("http://store.example/files/feed/missing.xml").start(results::add);
        waitFor(() -> results.size() == 2);
        // A missing feed is delivered as null, not as an empty list.
        assertNull(results.get(1));
    }

    @Test
    public void cancelledFeedIsNotDelivered() throws Exception {
        FeedLoader loader = new FeedLoader("http://store.example/files/feed/books.xml");
        loader.start(results::add);
        // Cancelled right after starting.
        loader.cancel();
        // Gives the worker time to finish, then runs anything posted, before checking that nothing
        // arrived.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void booksAndReviewsAreFetched() throws Exception {
        ArrayList<BookEntry> books = FeedLoader.fetchBooks("http://store.example/files/feed/books.xml");
        assertEquals("گلستان", books.get(1).title);
        assertEquals(4.5f, books.get(1).rate, 0);
        // fetchBooks returns null for a missing feed.
        assertNull(FeedLoader.fetchBooks("http://store.example/files/feed/missing.xml"));
        ArrayList<ReviewEntry> reviews = FeedLoader.fetchReviews("http://store.example/files/feed/reviews.xml");
        assertEquals(1, reviews.size());
        assertEquals("مریم", reviews.get(0).userName);
        assertEquals("5", reviews.get(0).rate);
    }

    @Test
    public void adsAreLoadedWithTheirIcons() throws Exception {
        // addAll adds each ad, so one ad gives size 1.
        new AdsLoader().load(app, results::addAll);
        waitFor(() -> results.size() == 1);
        AdItem ad = (AdItem) results.get(0);
        assertEquals(1, ad.adId);
        assertEquals("http://portal.example/", ad.link);
        assertNotNull(ad.icon);
    }

    @Test
    public void appUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateChecker(activity, false).checkForUpdate();
        // Waits for the dialog offering the download.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.download_store), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The installer is started only after the download finishes.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at a non-empty downloaded file.
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void newMessagesAreCountedAndStored() throws Exception {
        MessageController messages = new MessageController(app);
        messages.countNewMessages(results::add);
        waitFor(() -> results.size() == 1);
        // Two new messages are counted before any sync.
        assertEquals(2, results.get(0));
        messages.syncMessages(() -> results.add("synced"));
        waitFor(() -> results.size() == 2);
        // Synced messages are stored in the messages table of the book database, in id order.
        Cursor stored = BookDatabase.getInstance(app).getReadableDatabase().rawQuery("select subject from messages order by _id", null);
        assertEquals(2, stored.getCount());
        stored.moveToFirst();
        assertEquals("خوش آمدید", stored.getString(0));
        stored.close();
    }
}
