// Stand-in for the HERE map SDK's venue signature store (com.nokia.maps.VenueAuthorization): a signed query is valid until it expires.
package com.nokia.maps;

import java.util.Date;

public final class VenueAuthorization {
    private static final VenueAuthorization instance = new VenueAuthorization();
    private String signedQuery;
    private Date expires;

    public static VenueAuthorization getInstance() {
        return instance;
    }

    public synchronized void setSignature(String queryString, String policy, String signature, String keyPairId,
                                          String appId, String appCode, Date expires) {
        this.signedQuery = queryString;
        this.expires = expires;
    }

    /** "" until a signature is set. */
    public synchronized String getSignedQuery() {
        return signedQuery == null ? "" : signedQuery;
    }

    public synchronized boolean isAuthorized() {
        return signedQuery != null && expires != null && expires.after(new Date());
    }
}
