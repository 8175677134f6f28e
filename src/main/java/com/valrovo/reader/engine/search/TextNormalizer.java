package com.valrovo.reader.engine.search;

/**
 * Brings the text of a book and a search query to one form.
 */
public final class TextNormalizer {

    /** Arabic yeh and kaf to the Persian letters, no diacritics or tatweel, single spaces. */
    public static String normalize(String text) {
        return text.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9')
                .replaceAll("[\u064b-\u065f\u0670\u0640]", "").replaceAll("\\s+", " ");
    }

    /** Letter variants that a search finds alike: alef forms, teh marbuta, hamza seats. */
    public static String foldLetters(String text) {
        return text.replaceAll("[\u0622\u0623\u0625\u0671]", "\u0627").replaceAll("[\u0629\u06c0]", "\u0647")
                .replace('\u0624', '\u0648').replace('\u0626', '\u06cc');
    }

    /** Drops the markup, also a tag cut at either end of a window of the text. */
    public static String stripTags(String text) {
        return text.replaceAll("^[^<>]*>", " ").replaceAll("<[^>]*>", " ").replaceAll("<[^>]*$", " ");
    }

    /** Drops the words cut at both ends of a window of the text. */
    public static String trimForDisplay(String text) {
        return text.replaceFirst("^\\S*\\s", "").replaceFirst("\\s\\S*$", "").trim();
    }
}
