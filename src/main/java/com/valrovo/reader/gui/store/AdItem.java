/*
 * Holds one advertisement built by the ads loader: its icon, the link it opens and a numeric id
 * parsed from text.
 */
package com.valrovo.reader.gui.store;

import android.graphics.drawable.Drawable;

/**
 * A single advertisement entry.
 */
public final class AdItem {
    final AdsLoader loader;

    public Drawable icon;
    public String link;
    public int adId;

    public AdItem(AdsLoader loader, Drawable icon, String adId, String link) {
        this.loader = loader;
        this.icon = icon;
        this.link = link;
        this.adId = Integer.parseInt(adId);
    }
}
