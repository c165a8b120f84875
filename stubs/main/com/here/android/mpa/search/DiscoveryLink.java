// Stand-in for the HERE map SDK (com.here.android.mpa.search.DiscoveryLink): a link to a further search.
package com.here.android.mpa.search;

public class DiscoveryLink extends DiscoveryResult {
    DiscoveryLink() {
        super(ResultType.DISCOVERY);
    }
}
