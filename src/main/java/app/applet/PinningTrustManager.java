package app.applet;

import org.bouncycastle.util.encoders.Base64;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when a certificate of its chain holds the pinned public key, given as the
 * Base64 of its encoded form.
 */
public class PinningTrustManager implements X509TrustManager {

    private final byte[] pinnedPublicKey;

    public PinningTrustManager(String pinnedPublicKey) {
        this.pinnedPublicKey = Base64.decode(pinnedPublicKey);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // This manager never accepts a client certificate.
        throw new CertificateException("Client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain falls through to the failure below.
        if (chain != null) {
            for (X509Certificate certificate : chain) {
                // The whole encoded public key is compared, not the certificate, so a reissued
                // certificate with the same key passes; any certificate in the chain may match.
                if (Arrays.equals(pinnedPublicKey, certificate.getPublicKey().getEncoded())) {
                    return;
                }
            }
        }
        throw new CertificateException("Server certificate does not hold the pinned public key");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
