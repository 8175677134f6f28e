/*
 * Holds one section of text with up to three headings and its paragraphs, tied to the TextSource
 * that created it.
 */
package com.valrovo.reader.engine.search;

import java.util.LinkedList;
import java.util.List;

public final class TextPart {

    public String heading1, heading2, heading3;
    public String text;

    public List<String> paragraphs;

    public TextPart(TextSource source) {
        owner = source;
        paragraphs = new LinkedList<String>();
    }

    final TextSource owner;

    /**
     * Paragraphs are appended after the headings with no separator.
     */
    public final String toString() {
        final StringBuffer result = new StringBuffer();
        result.append("[TextPart] H1: ").append(heading1).append(" H2: ").append(heading2).append(" H3: ")
                .append(heading3)
        ;
        for (String p : paragraphs)
            result.append(p);
        return result.toString();
    }

}
