package com.valrovo.reader.gui.store;

import java.util.ArrayList;

/**
 * Receives the loaded advertisements.
 */
public interface AdsListener {
    void onAdsLoaded(ArrayList<AdItem> adItems);
}
