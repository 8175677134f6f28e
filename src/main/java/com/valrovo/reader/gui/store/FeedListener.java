/*
 * Callback for feed results; FeedErrorRunnable reports a failure by passing null.
 */
package com.valrovo.reader.gui.store;

import java.util.ArrayList;

public interface FeedListener {
    void onFeedLoaded(ArrayList<BookEntry> bookEntries);
}
