/*
 * Supplies the SSLContext built in SecureConnector.configureSsl and validates server certificate
 * chains through the platform's default trust manager. Each server check looks that manager up
 * afresh, and any failure surfaces as CertificateException, which fails the handshake.
 */
package com.b.a.licensecheck;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ServerTrustManager implements X509TrustManager
{
    private SecureConnector owner;

    ServerTrustManager(final SecureConnector owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void checkClientTrusted(X509Certificate[] certificates,
                                         String authType)
    {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates,
                                         String authType) throws CertificateException
    {
        // A new factory is built on every check; an exception from the platform manager propagates
        // unchanged.
        platformTrustManager().checkServerTrusted(certificates, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

    // Looks up the platform's default certificate validation.
    private static X509TrustManager platformTrustManager() throws CertificateException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initializes the factory with the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    // Returns the first X509TrustManager the factory offers.
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            // Wraps lookup errors so callers see only CertificateException.
            throw new CertificateException(e);
        }
        // Reached only if the factory offers no X509TrustManager.
        throw new CertificateException("No platform X509TrustManager");
    }
}
