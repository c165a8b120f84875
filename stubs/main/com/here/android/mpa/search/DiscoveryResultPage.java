// Stand-in for the HERE map SDK (com.here.android.mpa.search.DiscoveryResultPage): one page of search results.
package com.here.android.mpa.search;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryResultPage {
    private final List<DiscoveryResult> items;

    DiscoveryResultPage(List<? extends DiscoveryResult> items) {
        this.items = new ArrayList<DiscoveryResult>(items);
    }

    public List<DiscoveryResult> getItems() {
        return items;
    }
}
