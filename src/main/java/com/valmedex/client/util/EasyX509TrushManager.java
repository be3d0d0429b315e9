/*
 * Builds the platform's default-algorithm trust manager from a TrustManagerFactory initialised
 * with the given key store, and forwards every check to it. Client checks, server checks and the
 * accepted-issuer list all delegate unchanged. The verdicts are therefore exactly those of the
 * standard implementation for that store, and a failed chain surfaces as the CertificateException
 * it throws.
 */
package com.valmedex.client.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose chain leads to a certificate in the given key store.
 */
public class EasyX509TrushManager implements X509TrustManager {
    private X509TrustManager standardTrustManager;

    public EasyX509TrushManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keystore);
        // The factory's first trust manager is taken and cast; a null key store makes init fall
        // back to the platform's default trust store.
        this.standardTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.standardTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.standardTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.standardTrustManager.getAcceptedIssuers();
    }
}
