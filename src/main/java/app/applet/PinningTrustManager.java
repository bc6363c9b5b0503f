/*
 * Acts as the X.509 trust manager for TLS connections to a server whose key is pinned. It rejects
 * every client certificate, advertises no accepted issuers, and accepts a server chain only
 * through the pin walk in checkServerTrusted.
 */
package app.applet;

import org.bouncycastle.util.encoders.Base64;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when its chain, each certificate signed by the next, reaches a certificate
 * that holds the pinned public key, given as the Base64 of its encoded form.
 */
public class PinningTrustManager implements X509TrustManager {

    private final byte[] pinnedPublicKey;

    public PinningTrustManager(String pinnedPublicKey) {
        // Decoded once at construction, so each check compares raw encoded key bytes.
        this.pinnedPublicKey = Base64.decode(pinnedPublicKey);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain != null) {
            // Example: take the chain leaf, intermediate, root with the intermediate's key pinned.
            // The leaf does not match, so it is verified with the intermediate's key; the
            // intermediate then matches and the check returns. Certificates above the match are
            // not examined.
            for (int i = 0; i < chain.length; i++) {
                if (Arrays.equals(pinnedPublicKey, chain[i].getPublicKey().getEncoded())) {
                    return;
                }
                // The last certificate has nothing above it to verify against, so the walk ends
                // here and the check fails.
                if (i + 1 >= chain.length) {
                    break;
                }
                try {
                    chain[i].verify(chain[i + 1].getPublicKey());
                } catch (GeneralSecurityException e) {
                    throw new CertificateException("Server certificate chain is not valid", e);
                }
            }
        }
        // A null or empty chain also ends here.
        throw new CertificateException("Server certificate does not hold the pinned public key");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
