/*
 * Reports a failed feed load by calling the feed's listener with null in place of a list.
 */
package com.valrovo.reader.gui.store;

final class FeedErrorRunnable implements Runnable {

    final FeedLoader feed;

    FeedErrorRunnable(FeedLoader feed) {
        this.feed = feed;
    }

    @Override
    public final void run() {
        feed.listener.onFeedLoaded(null);
    }
}
