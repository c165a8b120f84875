// Stand-in for the HERE map SDK (com.here.android.mpa.search.DiscoveryResult): one item of a result page.
package com.here.android.mpa.search;

public abstract class DiscoveryResult {
    public enum ResultType { PLACE, DISCOVERY }

    private final ResultType type;

    DiscoveryResult(ResultType type) {
        this.type = type;
    }

    public ResultType getResultType() {
        return type;
    }
}
