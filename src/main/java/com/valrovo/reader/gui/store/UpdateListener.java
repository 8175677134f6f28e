/*
 * Outcomes of a catalogue version check: a newer archive at a URL, or up to date.
 */
package com.valrovo.reader.gui.store;

public interface UpdateListener {
    void onUpdateAvailable(String url);

    void onUpToDate();
}
