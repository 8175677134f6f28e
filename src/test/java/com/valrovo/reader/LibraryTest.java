package com.valrovo.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrovo.reader.engine.BookIndexer;
import com.valrovo.reader.engine.EngineUtils;
import com.valrovo.reader.engine.crypto.FileCipher;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.BookRecord;
import com.valrovo.reader.engine.database.Highlight;
import com.valrovo.reader.engine.engine.ReaderActivity;
import com.valrovo.reader.engine.search.PageSearcher;
import com.valrovo.reader.engine.search.SearchCallback;
import com.valrovo.reader.engine.search.SearchHit;
import com.valrovo.reader.engine.search.TocNode;
import com.valrovo.reader.gui.store.BookLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public final class LibraryTest extends AppTest {

    /** Imports a book archive of stubs/ as the app does with a downloaded book. */
    private BookRecord importBook(String folder) throws Exception {
        // A new observer is added on every call, so earlier observers keep collecting. Only this
        // call's list is checked.
        final List<Object> changes = new ArrayList<Object>();
        BookDatabase.getInstance(app).addObserver(new Observer() {
            public void update(Observable observable, Object book) {
                changes.add(book);
            }
        });
        final boolean[] done = new boolean[1];
        // No error task: a failure here shows up as a timeout.
        BookLauncher.importBook(archive(folder), app, () -> done[0] = true, null);
        waitFor(() -> done[0]);
        // Exactly one notification per import, carrying the new BookRecord.
        assertEquals(1, changes.size());
        return (BookRecord) changes.get(0);
    }

    @Test
    public void importedBookIsInTheLibrary() throws Exception {
        BookRecord book = importBook("www/files/ghm/101");
        BookRecord[] books = BookDatabase.getInstance(app).getBooks();
        assertEquals(1, books.length);
        assertEquals(book.id, books[0].id);
        assertEquals("فرهنگ کوچک آسمان و زمین", books[0].title);
        assertEquals(101, books[0].bookNumber);

        final boolean[] failed = new boolean[1];
        // A missing archive calls only the error task and adds nothing.
        BookLauncher.importBook(new File(app.getFilesDir(), "missing.zip"), app, null, () -> failed[0] = true);
        waitFor(() -> failed[0]);
        assertEquals(1, BookDatabase.getInstance(app).getBooks().length);
    }

    @Test
    public void readerShowsTheBookItIsGivenAndMakesItRecent() throws Exception {
        BookRecord first = importBook("www/files/ghm/101");
        importBook("books/dehkhoda");
        // The book is chosen by the "bookid" extra, so the first book is shown even though the
        // second was imported later.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent(app, ReaderActivity.class).putExtra("bookid", first.id)).setup().get();
        // Content view, then ScrollView, then TextView, as ReaderActivity builds them.
        String text = ((TextView) ((ScrollView) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        assertEquals(first.title, reader.getTitle());
        // The tag between the heading and the paragraph has become a line break.
        assertTrue(text.startsWith("ماه\nکره‌ای که گرد زمین می‌گردد"));
        assertFalse(text.contains("<"));
        // Opening the book made it the most recent, ahead of the book imported after it.
        assertEquals(first.id, BookDatabase.getInstance(app).getRecentBooks()[0].id);
    }

    @Test
    public void tableOfContentsPointsAtTheHeadings() throws Exception {
        BookRecord book = importBook("www/files/ghm/101");
        ArrayList<TocNode> toc = TocNode.parseToc(book.dirPath + "/toc.xml", app);
        assertEquals(4, toc.size());
        assertEquals("خورشید", toc.get(1).title);
        // The entry's start and end are offsets into the decrypted out.xml.
        byte[] entry = new FileCipher(app.getString(R.string.book_key).getBytes()).decryptRange(book.dirPath + "/out.xml", toc.get(1).start, toc.get(1).end);
        assertTrue(new String(entry, "UTF-8").startsWith("<h1>خورشید</h1><p>ستاره‌ای"));
    }

    private List<SearchHit> search(BookRecord book, String query) throws Exception {
        final List<SearchHit> hits = new ArrayList<SearchHit>();
        final boolean[] finished = new boolean[1];
        PageSearcher.getInstance(book, app).search(query, new SearchCallback() {
            public void onResults(ArrayList<SearchHit> found) {
                hits.addAll(found);
            }

            public void onFinished() {
                finished[0] = true;
            }
        });
        assertTrue(finished[0]);
        return hits;
    }

    @Test
    public void searchFindsEveryPlaceOfAllTerms() throws Exception {
        BookRecord book = importBook("www/files/ghm/101");
        // Arabic yeh finds the Persian one; the last hit lies at the end of the text
        List<SearchHit> hits = search(book, "زمين");
        assertEquals(3, hits.size());
        for (SearchHit hit : hits) assertTrue(hit.text, hit.text.contains("زمین") && !hit.text.matches(".*[<>].*"));
        assertTrue(hits.get(2).text.contains("سنگی زمین"));
        // With two terms, only the one place holding both is found.
        assertEquals(1, search(book, "کوه زمین").size());
        assertEquals("teh marbuta finds heh", 2, search(book, "ستارة").size());
        assertEquals(0, search(book, "اقیانوس").size());

        // a book whose index is missing is refused, also when asked for again
        BookRecord unindexed = importBook("books/dehkhoda");
        // Without map-pos the book cannot be searched.
        new File(unindexed.dirPath + "/map-pos").delete();
        assertThrows(IOException.class, () -> PageSearcher.getInstance(unindexed, app));
        // Asking a second time must throw again, not hand back a cached searcher.
        assertThrows(IOException.class, () -> PageSearcher.getInstance(unindexed, app));
    }

    @Test
    public void damagedBundledBookLeavesNoDecryptedArchiveBehind() {
        // 100 zero bytes that do not decrypt.
        byte[] damaged = new byte[100];
        assertThrows(GeneralSecurityException.class, () -> BookIndexer.getInstance(app).importBook(new ByteArrayInputStream(damaged), damaged.length));
        // Both the external-storage path and the cache path must be left without a temp file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "epub/tempfile").exists());
        assertFalse(new File(app.getCacheDir(), "epub/tempfile").exists());
    }

    @Test
    public void defaultBookFindsItsLastWordAndAWordWithAZeroWidthNonJoiner() throws Exception {
        // The first launch installs the default book.
        launch(3);
        BookRecord book = BookDatabase.getInstance(app).getBooks()[0];
        assertTrue(search(book, "باشد").get(0).text.endsWith("گرد آمده باشد."));
        assertEquals(1, search(book, "برگ\u200cهای").size());
    }

    @Test
    public void rangeRunningPastTheEndOfTheTextEndsWithIt() throws Exception {
        byte[] text = new byte[39990];
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(text);
        File plain = new File(app.getFilesDir(), "plain"), encrypted = new File(app.getFilesDir(), "encrypted");
        Files.write(plain.toPath(), text);
        FileCipher cipher = new FileCipher(app.getString(R.string.book_key).getBytes());
        cipher.encryptFile(plain.getPath(), encrypted.getPath());
        // The encrypted file is 10 bytes longer than the 39990 bytes of text.
        assertEquals(40000, encrypted.length());
        // Asking up to 40000 yields only the 40 text bytes 39950–39989.
        assertArrayEquals(Arrays.copyOfRange(text, 39950, 39990), cipher.decryptRange(encrypted.getPath(), 39950, 40000));
        // An end beyond the file, 40100, yields the same 40 bytes.
        assertArrayEquals("past the file's length", Arrays.copyOfRange(text, 39950, 39990), cipher.decryptRange(encrypted.getPath(), 39950, 40100));
    }

    @Test
    public void textIsShapedForDisplay() {
        // Letters are replaced by presentation forms chosen by their position in the word.
        assertEquals("\ufeb3\ufee0\ufe8e\ufee1 \ufb58\ufef4\ufb8f", EngineUtils.formatText("سلام پیک", app));
    }

    @Test
    public void highlightIsAddedFoundAndRemoved() throws Exception {
        BookDatabase database = BookDatabase.getInstance(app);
        long id = database.addHighlightInRange(7, 2, 10, 20, new Highlight(0, 7, 15, 15, 0xffff00, 2, "text", "title", "note"));
        assertTrue(id > 0);
        // A second highlight inside the same range 10–20 is refused with -1.
        assertEquals(-1, database.addHighlightInRange(7, 2, 10, 20, new Highlight(0, 7, 12, 12, 0xffff00, 2, "", "", "")));
        Highlight[] found = database.getHighlights(7, 2);
        assertEquals(1, found.length);
        assertArrayEquals(new Object[] {id, 15, "note"}, new Object[] {found[0].getId(), found[0].getStartIndex(), found[0].getNote()});
        assertFalse(database.hasHighlight(7, 2, 30, 40));
        assertTrue(database.hasHighlight(7, 2, 10, 20));
        // Null, not an empty array, once no highlight is left.
        assertNull(database.getHighlights(7, 2));
    }
}
