/*
 * Searches one encrypted book for a multi-word query and reports matching snippets in batches. The
 * constructor decrypts the book's map-pos index once to a cached file and loads it. search keeps
 * the index entries whose term contains the first sorted query term and decrypts each entry's text
 * positions from the map file. It then decrypts a window of text around each position and keeps
 * the windows that contain every term. Hits reach the callback ten at a time, then the rest, then
 * onFinished.
 */
package com.valrovo.reader.engine.search;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.database.BookRecord;
import com.valrovo.reader.engine.crypto.FileCipher;

public final class PageSearcher {

    private static PageSearcher instance = null;

    public static synchronized PageSearcher getInstance(BookRecord book, Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new searcher is built only when none exists or the book id differs. A second call for
        // the same book reuses the old searcher and its Context.
        if ((instance == null) || (book.id != PageSearcher.book.id)) {
            instance = new PageSearcher(book.dirPath + "/out.xml", book.dirPath + "/map", book.dirPath + "/map-pos", context);
            PageSearcher.book = book;
        }
        return instance;
    }

    private static BookRecord book;

    private Context context;

    private PageSearcher(String textPath, String mapFile, String mapPosFile, Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.context = context;

        final FileCipher cipher = new FileCipher(context.getString(R.string.book_key).getBytes());

        this.textPath = textPath;
        this.mapPath = mapFile;

        // Extract and keep map entries in memory
        if (!new File(mapPosFile + "p").exists())
            cipher.decryptFile(mapPosFile, mapPosFile + "p");

        // The decrypted copy sits next to the source with a p suffix and is reused by later
        // constructions, so only the first load pays for decryption.
        entries = IndexLoader.readIndex(mapPosFile + "p");
    }

    private String textPath;
    private String mapPath;

    private IndexEntry[] entries;

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Volatile so that cancel can be called from another thread. search resets it to false when it
     * starts, so a cancel issued before search begins has no effect.
     */
    private volatile boolean cancelled = false;

    public final void search(String query, SearchCallback callback) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        cancelled = false;

        final String[] terms = query.trim().split("\\s");
        for (int i = 0; i < terms.length; i++)
            terms[i] = TextNormalizer.normalize(TextNormalizer.foldLetters(terms[i].trim()));

        // After this sort, terms[0] is whichever term TermOrderComparator puts first, and only
        // that term filters the index entries below.
        Arrays.sort(terms, new TermOrderComparator(this));

        final FileCipher cipher = new FileCipher(context.getString(R.string.book_key).getBytes());

        final ArrayList<IndexEntry> entryList = new ArrayList<IndexEntry>();
        for (IndexEntry e : entries)
            if (e.text.contains(terms[0]))
                entryList.add(e);

        final IndexEntry[] filtered = entryList.toArray(new IndexEntry[0]);

        Arrays.sort(filtered, new RangeOrderComparator(this));

        final ArrayList<SearchHit> hitList = new ArrayList<SearchHit>();

        outer:
        for (IndexEntry ie : filtered) {

            if (cancelled) {
                break;
            }

            final int[] range = ie.range;
            if (range != null) {
                // The decrypted range is read as consecutive big-endian ints, each a byte position
                // in the text file. Trailing bytes short of four are ignored.
                final byte[] indices = cipher.decryptRange(mapPath, range[0], range[1]);
                final ByteBuffer indexBuffer = ByteBuffer.wrap(indices);

                for (int i = 0; i < indices.length / 4; i++) {

                    if (cancelled) {
                        break outer;
                    }

                    final int indexInFile = indexBuffer.getInt();

                    // read a window of text around the indexed position
                    final int size = 50 + 50 + query.length() * 2;
                    // For a 3-character query at position 1000, from is 947 and the window runs to
                    // 1053. At position 20, from clamps to 0 and the window runs to 106. The raw
                    // query length is used.
                    int from = indexInFile - 50 - query.length();
                    if (from < 0)
                        from = 0;

                    final byte[] data = cipher.decryptRange(textPath, from, from + size);
                    final String temp = TextNormalizer.normalize(TextNormalizer.stripTags(new String(data, "utf-8")));

                    final String normalized = TextNormalizer.trimForDisplay(temp);

                    // Test if all terms are found
                    boolean allTermsFound = true;
                    final String text = TextNormalizer.foldLetters(normalized);

                    for (String term : terms)
                        if (!text.contains(term)) {
                            allTermsFound = false;
                            break;
                        }

                    if (allTermsFound) {
                        // Found!
                        hitList.add(new SearchHit(normalized, indexInFile));

                        // The same list is cleared right after onResults returns, so a callback
                        // that keeps the batch must copy it.
                        if (hitList.size() == 10) {
                            if (callback != null)
                                callback.onResults(hitList);
                            hitList.clear();
                        }
                    }
                }
            }
        }

        if (hitList.size() > 0) {
            if (callback != null)
                callback.onResults(hitList);
        }

        if (callback != null)
            callback.onFinished();
    }
}
