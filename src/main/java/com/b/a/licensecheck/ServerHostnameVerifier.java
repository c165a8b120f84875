/*
 * Defers every hostname check to whichever HttpsURLConnection default verifier was in place when
 * the instance was constructed.
 */
package com.b.a.licensecheck;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class ServerHostnameVerifier implements HostnameVerifier
{
    private SecureConnector owner;
    // The verifier that was the default before this one was installed.
    private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    ServerHostnameVerifier(final SecureConnector owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final boolean verify(String hostname, SSLSession sslSession) 
    {
        // Any default installed after construction has no effect here.
        return platformVerifier.verify(hostname, sslSession);
    }
}
