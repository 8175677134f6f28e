package com.valrovo.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.engine.ReaderActivity;
import com.valrovo.reader.gui.MainActivity;
import com.valrovo.reader.gui.settings.AppSettings;
import com.valrovo.reader.gui.store.BookEntry;
import com.valrovo.reader.gui.store.BookLauncher;
import com.valrovo.reader.gui.store.OfflineBookStore;

import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CatalogueTest extends AppTest {

    private List<String> titles(String query, boolean searchInText) {
        final List<String> titles = new ArrayList<String>();
        // each call of the listener adds its titles, so a second call shows
        new OfflineBookStore(app).queryBooks(searchInText, query, entries -> {
            for (BookEntry entry : entries) titles.add(entry.title);
        });
        return titles;
    }

    @Test
    public void catalogueIsBrowsedSearchedAndFound() throws Exception {
        OfflineBookStore store = new OfflineBookStore(app);
        store.importArchive(archive("www/files/catalogue"));
        // A null query gives the top-level titles. The lists are compared with equals, so both
        // order and content count.
        assertEquals(Arrays.asList("پانصد کتاب اخیر", "پانصد کتاب با بیشترین دانلود", "ادبیات", "فرهنگ لغت"), titles(null, false));
        assertEquals(Arrays.asList("نثر", "دیوان حافظ", "گلستان"), titles("2", false));
        assertEquals(Arrays.asList("گلستان", "دیوان حافظ", "فرهنگ کوچک آسمان و زمین"), titles("-2", false));
        assertEquals(Arrays.asList("دیوان حافظ", "فرهنگ کوچک آسمان و زمین", "گلستان"), titles("-3", false));
        assertEquals(Arrays.asList("دیوان حافظ"), titles("حافظ", true));
        // With searchInText set, the year is matched too.
        assertEquals("by year", Arrays.asList("گلستان"), titles("1382", true));
        BookEntry book = store.findBook("101");
        // Both links are built from the store address and the book number.
        assertEquals("http://store.example/files/ghm/101.zip", book.fileLink);
        assertEquals("http://store.example/index.php?r=soap/counter&bookId=101", book.counterLink);
        // A priced book has a null fileLink.
        assertNull("a book with a price has no free file", store.findBook("103").fileLink);
    }

    private String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void catalogueUpdateIsDownloadedAndImported() throws Exception {
        // Built on an Activity, not the application, because it shows dialogs.
        OfflineBookStore store = new OfflineBookStore(Robolectric.buildActivity(Activity.class).setup().get());
        store.checkForUpdates(false);
        waitFor(() -> app.getString(R.string.catalogue_update_available).equals(latestMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the importing message has been shown and dismissed.
        waitFor(() -> app.getString(R.string.catalogue_importing).equals(latestMessage()) && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the import the catalogue holds three matching books.
        assertEquals(3, titles("-3", false).size());
        // A second check, after the import, finds nothing newer.
        store.checkForUpdates(false);
        waitFor(() -> app.getString(R.string.catalogue_up_to_date).equals(latestMessage()));
    }

    @Test
    public void openBookWithATaskRunsItOnceTheBookIsDownloaded() throws Exception {
        new OfflineBookStore(app).importArchive(archive("www/files/catalogue"));
        final boolean[] done = new boolean[1];
        // The task runs only after the file is complete. The returned object gives its path.
        DownloadObject download = BookLauncher.openBook(app, new OfflineBookStore(app).findBook("101"), () -> done[0] = true);
        waitFor(() -> done[0]);
        assertTrue(new File(download.filePath).length() > 0);
    }

    @Test
    public void storeBookIsDownloadedCountedAndImported() throws Exception {
        MainActivity activity = launch(3);
        ListView list = list(activity);
        new OfflineBookStore(app).importArchive(archive("www/files/catalogue"));
        shadowOf(activity).clickMenuItem(1);
        shadowOf(list).performItemClick(3);
        assertEquals("فرهنگ کوچک آسمان و زمین", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        // Two books listed, the default one and 101, and the store counted exactly one download of
        // 101.
        waitFor(() -> list.getCount() == 2 && store.downloads("101") == 1);
        assertEquals(101, BookDatabase.getInstance(app).getBookByNumber("101").bookNumber);

        // Opening the same book again starts the reader rather than another download.
        shadowOf(activity).clickMenuItem(1);
        shadowOf(list).performItemClick(3);
        shadowOf(list).performItemClick(0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(BookDatabase.getInstance(app).getBookByNumber("101").id, reader.getLongExtra("bookid", -1));
    }

    /**
     * Shared by the download tests. Each callback records the status it was given.
     */
    private final List<Integer> states = new ArrayList<Integer>();
    private final DownloadListener listener = new DownloadListener() {
        public void onComplete(DownloadObject download) {
            states.add(download.status);
        }

        public void onStart(DownloadObject download) {
            states.add(download.status);
        }

        public void onError(DownloadObject download) {
            states.add(download.status);
        }
    };

    @Test
    public void downloadOfAMissingFileEndsInError() throws Exception {
        // 102.zip is not on the store, so the download must end in error and never reach
        // DOWNLOADED.
        DownloadManager.getInstance(app, AppSettings.downloadDir).startDownload(102, "t", "a", "http://store.example/files/ghm/102.zip", listener, null);
        waitFor(() -> states.contains(DownloadObject.STATUS_ERROR));
        assertTrue(!states.contains(DownloadObject.STATUS_DOWNLOADED));
    }

    @Test
    public void downloadIsPausedResumedAndDeleted() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(app, AppSettings.downloadDir);
        DownloadObject download = manager.startDownload(101, "t", "a", "http://store.example/files/app.apk", listener, null);
        // Paused right after starting, possibly before any byte arrives.
        manager.pauseDownload(download.id);
        waitFor(() -> states.contains(DownloadObject.STATUS_PAUSED));
        // the part downloaded before the pause
        byte[] served = Files.readAllBytes(new File("stubs/www/files/app.apk").toPath());
        // Ten bytes on disk, so the resume asks for the rest from byte 10 on.
        Files.write(new File(download.filePath).toPath(), Arrays.copyOf(served, 10));
        manager.resumeDownload(download.id, listener);
        waitFor(() -> states.contains(DownloadObject.STATUS_DOWNLOADED));
        // Matching byte for byte shows the rest was appended at the right place.
        assertArrayEquals(served, Files.readAllBytes(new File(download.filePath).toPath()));
        assertEquals(1, manager.getDownloads().size());
        // Deleting removes both the record and the file.
        manager.deleteDownload(download.id);
        assertTrue(manager.getDownloads().isEmpty());
        assertTrue(!new File(download.filePath).exists());
    }

    @Test
    public void resumeAnsweredWithTheWholeFileStartsOver() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(app, AppSettings.downloadDir);
        DownloadObject download = manager.startDownload(101, "t", "a", "http://store.example/files/ghm/101.zip", listener, null);
        waitFor(() -> states.contains(DownloadObject.STATUS_DOWNLOADED));
        long whole = new File(download.filePath).length();
        // a folder zipped on request is sent whole, whatever the range asked for
        Files.write(new File(download.filePath).toPath(), new byte[10]);
        // Cleared so that only the resume's DOWNLOADED ends the wait.
        states.clear();
        manager.resumeDownload(download.id, listener);
        waitFor(() -> states.contains(DownloadObject.STATUS_DOWNLOADED));
        assertEquals(whole, new File(download.filePath).length());
    }
}
