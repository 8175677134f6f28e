/*
 * Delivers the parsed entries to the feed's listener when run.
 */
package com.valrovo.reader.gui.store;

import java.util.ArrayList;

final class FeedSuccessRunnable implements Runnable {

    final FeedLoader feed;
    /**
     * Raw list, passed unchecked to onFeedLoaded, which expects BookEntry elements.
     */
    private final ArrayList entries;

    FeedSuccessRunnable(FeedLoader feed, ArrayList entries) {
        this.feed = feed;
        this.entries = entries;
    }

    @Override
    public final void run() {
        feed.listener.onFeedLoaded(entries);
    }
}
