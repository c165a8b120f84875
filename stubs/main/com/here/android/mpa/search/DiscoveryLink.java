// Stand-in for the HERE map SDK (com.here.android.mpa.search.DiscoveryLink): a link to a further search.
package com.here.android.mpa.search;

public class DiscoveryLink extends DiscoveryResult {
    private final String title;

    DiscoveryLink(String title) {
        super(ResultType.DISCOVERY);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
