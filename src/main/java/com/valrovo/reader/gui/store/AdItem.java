package com.valrovo.reader.gui.store;

import android.graphics.drawable.Drawable;

/**
 * A single advertisement entry.
 */
public final class AdItem {
    final ArchiveLoader manager;

    public Drawable icon;
    public String link;
    public int adId;

    public AdItem(ArchiveLoader manager, Drawable icon, String adId, String link) {
        this.manager = manager;
        this.icon = icon;
        this.link = link;
        this.adId = Integer.parseInt(adId);
    }
}
