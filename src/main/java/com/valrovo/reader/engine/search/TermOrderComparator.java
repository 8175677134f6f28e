package com.valrovo.reader.engine.search;

import java.util.Comparator;

/**
 * Puts the longest term first: it matches the fewest index entries.
 */
final class TermOrderComparator implements Comparator<String> {

    final PageSearcher owner;

    TermOrderComparator(PageSearcher owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(String first, String second) {
        return second.length() - first.length();
    }
}
