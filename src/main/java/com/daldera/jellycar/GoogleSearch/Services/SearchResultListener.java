package com.daldera.jellycar.GoogleSearch.Services;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;

import java.util.ArrayList;

/**
 * Callback for finished searches; implementations get only non-empty lists.
 */
public interface SearchResultListener {

    public void onResultsReady(ArrayList<SearchResultItem> result);
}
