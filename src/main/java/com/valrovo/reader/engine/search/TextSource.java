package com.valrovo.reader.engine.search;

/**
 * The source of a book's text parts.
 */
public final class TextSource {

    /** Tidies a title of the table of contents: one line, single spaces. */
    public static String cleanText(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }
}
