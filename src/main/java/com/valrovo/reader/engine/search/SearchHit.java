package com.valrovo.reader.engine.search;

/**
 * A found text and its byte position in the book's text (out.xml).
 */
public final class SearchHit {

    public final String text;
    public final int position;

    public SearchHit(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
