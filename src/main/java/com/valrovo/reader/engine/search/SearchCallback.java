package com.valrovo.reader.engine.search;

import java.util.ArrayList;

/**
 * Hits may arrive over several onResults calls. onFinished marks the end of the search.
 */
public interface SearchCallback {

    void onResults(ArrayList<SearchHit> hits);

    void onFinished();
}
