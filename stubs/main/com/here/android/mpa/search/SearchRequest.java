// Stand-in for the HERE map SDK (com.here.android.mpa.search.SearchRequest): text search on place titles and categories.
package com.here.android.mpa.search;

public class SearchRequest extends DiscoveryRequest {
    private final String term;

    public SearchRequest(String term) {
        this.term = PlaceTable.fold(term);
    }

    @Override
    boolean valid() {
        return !term.isEmpty();
    }

    @Override
    boolean matches(PlaceTable.Place place) {
        return PlaceTable.fold(place.title).contains(term)
                || place.category != null && place.category.name().toLowerCase().replace('_', ' ').contains(term);
    }
}
