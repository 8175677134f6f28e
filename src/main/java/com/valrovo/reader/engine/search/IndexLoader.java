/*
 * Loads a binary search index from a file into an array of IndexEntry objects, each pairing a term
 * with a two-int range. The public method opens the file and wraps any failure in an IOException
 * that names the path. The private method decodes the stream.
 */
package com.valrovo.reader.engine.search;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IndexLoader {

    /**
     * The stream is big-endian, as DataInputStream reads it: an int count, then for each entry an
     * int byte length, the term bytes, and the from and to ints.
     */
    private static IndexEntry[] readIndex(InputStream inStream) throws IOException {
        System.gc();

        final DataInputStream stream = new DataInputStream(inStream);

        // read count of entries
        final int count = stream.readInt();

        final IndexEntry[] entries = new IndexEntry[count];

        final ByteArrayOutputStream terms = new ByteArrayOutputStream();
        final byte[] newline = System.getProperty("line.separator").getBytes();

        for (int i = 0; i < count; i++) {
            final int termSize = stream.readInt();

            final byte[] termBuffer = new byte[termSize];
            stream.read(termBuffer);

            final int from = stream.readInt();
            final int to = stream.readInt();

            terms.write(termBuffer);
            terms.write(newline);

            entries[i] = new IndexEntry(new int[]{from, to});
        }

        stream.close();

        terms.flush();
        // All terms are decoded at once with the platform default charset, then split back into
        // one string per entry, in read order.
        final String termString = terms.toString();

        final String[] termArray = termString.split(System.getProperty("line.separator"));
        for (int i = 0; i < termArray.length; i++)
            entries[i].text = termArray[i];

        return entries;
    }

    public static IndexEntry[] readIndex(String filePath) throws IOException {
        IndexEntry[] entries = null;
        try {
            entries = readIndex(new FileInputStream(filePath));
        } catch (Exception ex) {
            throw new IOException("Unreadable index " + filePath, ex);
        }
        return entries;
    }

}
