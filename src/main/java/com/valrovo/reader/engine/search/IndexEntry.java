package com.valrovo.reader.engine.search;

/**
 * One term of a book's index (map-pos): the term and the byte range of its positions in map.
 */
public final class IndexEntry {

    public int[] range;
    public String text;

    public IndexEntry(int[] range) {
        this.range = range;
    }
}
