package com.valrovo.reader.engine.search;

import java.util.Comparator;

/**
 * Orders index entries by the start of their range in map.
 */
final class RangeOrderComparator implements Comparator<IndexEntry> {

    final PageSearcher owner;

    RangeOrderComparator(PageSearcher owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(IndexEntry first, IndexEntry second) {
        return Integer.compare(first.range[0], second.range[0]);
    }
}
