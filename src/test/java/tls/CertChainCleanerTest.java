/*
 * Tests CertChainCleaner, given OkHttp's trust-root lookup, on certificates read from
 * /tls/chain.pem. Given the certificates out of order with an unrelated one mixed in, it returns
 * leaf, intermediate and trusted root. It throws SSLPeerUnverifiedException when only the
 * unrelated certificate is trusted.
 */
package tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.BasicTrustRootIndex;

import org.junit.Test;

public class CertChainCleanerTest {

    @Test
    public void rebuildsTheChainUpToATrustedRoot() throws Exception {
        // leaf <- intermediate <- root, and an unrelated self-signed certificate.
        List<Certificate> certs = new ArrayList<>(CertificateFactory.getInstance("X.509")
                .generateCertificates(getClass().getResourceAsStream("/tls/chain.pem")));
        Certificate leaf = certs.get(0), intermediate = certs.get(1), other = certs.get(2), root = certs.get(3);
        // Sent out of order, with the unrelated certificate in the middle and the root left out.
        List<Certificate> sent = Arrays.asList(leaf, other, intermediate);

        BasicTrustRootIndex roots = new BasicTrustRootIndex((X509Certificate) root);
        CertChainCleaner cleaner = new CertChainCleaner(roots::findByIssuerAndSignature);
        assertEquals(Arrays.asList(leaf, intermediate, root), cleaner.clean(sent, "game.test"));

        // The leaf-to-intermediate chain never reaches this certificate, so no trusted root is
        // found.
        BasicTrustRootIndex others = new BasicTrustRootIndex((X509Certificate) other);
        try {
            new CertChainCleaner(others::findByIssuerAndSignature).clean(sent, "game.test");
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
    }
}
