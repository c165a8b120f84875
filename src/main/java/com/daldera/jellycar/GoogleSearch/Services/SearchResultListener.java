package com.daldera.jellycar.GoogleSearch.Services;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;

import java.util.ArrayList;

/**
 * Callback for finished searches; the list is empty when nothing was found.
 */
public interface SearchResultListener {

    public void onResultsReady(ArrayList<SearchResultItem> result);
}
