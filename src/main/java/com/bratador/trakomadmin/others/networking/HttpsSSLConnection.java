/*
 * Supplies a Volley HurlStack whose HTTPS connections trust the CA certificate bundled as
 * R.raw.ca_certificate, with hostnames checked by the platform default verifier. Plain http URLs,
 * and https hosts whose name contains "google", get ordinary connections. getSSLSocketFactory,
 * getSSLContext and getTrustManager each rebuild the same chain: read the certificate, place it in
 * an in-memory BKS keystore under the alias "ca", initialise a TrustManagerFactory from it, and
 * wrap the first trust manager. They differ only in whether they return the socket factory, the
 * context or the managers. Nothing is cached, so each call reads the resource again.
 */
package com.bratador.trakomadmin.others.networking;

import com.android.volley.toolbox.HurlStack;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsSSLConnection {

    static HttpsSSLConnection httpsSSLConnection;

    /**
     * Created separately for each instance; HttpRequester1 passes it to the request queue with
     * every request it sends.
     */
    public HurlStack hurlStack = new HurlStack() {
        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
             if(url.getProtocol().equalsIgnoreCase("http")){
                 return super.createConnection(url);
             }else if(url.getProtocol().equalsIgnoreCase("https") && url.getHost().contains("google")){
                 return super.createConnection(url);
             }else{
                 // Any protocol other than http reaches this cast, which assumes super returned an
                 // HttpsURLConnection.
                 HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                 try {
                     httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
                     httpsURLConnection.setHostnameVerifier(getHostnameVerifier());
                 }catch (Exception e){
                     TrakomLogger.getTrakomLogger().error(e);
                 }

                 return httpsURLConnection;
             }

        }
    };

    /**
     * Returns a new verifier on each call that defers entirely to the platform default.
     */
    public HostnameVerifier getHostnameVerifier() {

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Checks the session against the requested host
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        return hostnameVerifier;
    }


     /**
      * Throws on a missing or malformed certificate resource instead of returning null.
      */
     public SSLSocketFactory getSSLSocketFactory() throws KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException, CertificateException {
        CertificateFactory cf = null;
        cf = CertificateFactory.getInstance("X.509");
        // From res/raw directory
        InputStream caInput = ApplicationController.getContextInstance().getResources().openRawResource(R.raw.ca_certificate);
        Certificate ca;
        try {
            // The finally block closes the resource stream even when certificate parsing throws.
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");

        // Loading with nulls creates an empty keystore; setCertificateEntry would throw on a
        // keystore that was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // Initialising from this keystore alone means server chains are accepted only if they lead
        // to the bundled CA, not to the system CAs.
        tmf.init(keyStore);
        TrustManager[] trustmanagers = tmf.getTrustManagers();

        trustmanagers = getWrappedTrustManagers(trustmanagers);


        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, trustmanagers, null);
        return sslContext.getSocketFactory();
    }


    /**
     * Only trustManagers[0] is used, and it must be an X509TrustManager. Each wrapper method
     * delegates directly to it, so the wrapped manager accepts and rejects exactly the same chains
     * as the original.
     */
    public TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }



    /**
     * Same certificate and trust setup as getSSLSocketFactory, but returns the initialised
     * SSLContext for callers that need more than the socket factory.
     */
    public SSLContext getSSLContext() throws Exception {
        CertificateFactory cf = null;
        cf = CertificateFactory.getInstance("X.509");
        // From res/raw directory
        InputStream caInput = ApplicationController.getContextInstance().getResources().openRawResource(R.raw.ca_certificate);
        Certificate ca;
        try {
            ca =  cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");

        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        TrustManager[] trustmanagers = tmf.getTrustManagers();

        trustmanagers = getWrappedTrustManagers(trustmanagers);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustmanagers, null);
        return sslContext;
    }


    /**
     * Returns the wrapped trust managers without creating an SSLContext, for code that initialises
     * its own context.
     */
    public TrustManager[] getTrustManager() throws Exception {
        CertificateFactory cf = null;
        cf = CertificateFactory.getInstance("X.509");
        // From res/raw directory
        InputStream caInput = ApplicationController.getContextInstance().getResources().openRawResource(R.raw.ca_certificate);
        Certificate ca;
        try {
            ca =  cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");

        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        TrustManager[] trustmanagers = tmf.getTrustManagers();

        trustmanagers = getWrappedTrustManagers(trustmanagers);

        return trustmanagers;
    }

}
