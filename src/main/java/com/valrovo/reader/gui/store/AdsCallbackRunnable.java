/*
 * Delivers a loaded ad list to an AdsListener when run, and does nothing if no listener was given.
 */
package com.valrovo.reader.gui.store;

import java.util.ArrayList;

final class AdsCallbackRunnable implements Runnable {

    final AdsLoaderThread adsThread;

    private final AdsListener listener;
    private final ArrayList<AdItem> items;

    AdsCallbackRunnable(AdsLoaderThread adsThread, AdsListener listener, ArrayList<AdItem> items) {
        this.adsThread = adsThread;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public final void run() {
        // The list reference is handed over as is, without being copied.
        if (listener != null) listener.onAdsLoaded(items);
    }

}
