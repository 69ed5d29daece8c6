package tls;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

import text.StringDecoder;

/**
 * Rebuilds a certificate chain from the leaf certificate up to a trusted
 * certificate, dropping certificates that are not part of that path.
 */
public final class CertChainCleaner extends CertificateChainCleaner {
  private static final int MAX_CHAIN_DEPTH = 9;

  private final TrustRootIndex trustRootIndex;

  public CertChainCleaner(TrustRootIndex trustRootIndex) {
    this.trustRootIndex = trustRootIndex;
  }

  /**
   * Returns a cleaned chain for {@code chain}.
   */
  @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;
    chainLoop:
    for (int c = 0; c < MAX_CHAIN_DEPTH; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // Look up the issuer of this certificate in the trust store.
      X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert); // Append the new certificate.
        }
        if (signedBy(trustedCert, trustedCert)) {
          return result; // The cert is self-issued, and we're done.
        }
        foundTrustedCertificate = true;
        continue;
      }

      // Search for the certificate in the chain that signed this certificate.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (signedBy(toVerify, signingCert)) {
          i.remove();
          result.add(signingCert); // Append the new certificate.
          continue chainLoop;
        }
      }

      // We've reached the end of the chain supplied by the server.
      if (foundTrustedCertificate) {
        return result;
      }

      throw new SSLPeerUnverifiedException(StringDecoder.decode(new byte[]{}, "") + toVerify);
    }
    // The chain is longer than the maximum depth.
    throw new SSLPeerUnverifiedException(StringDecoder.decode(new byte[]{}, "") + result);
  }

  /**
   * Returns true if {@code cert} was signed by {@code signingCert}.
   */
  private boolean signedBy(X509Certificate cert, X509Certificate signingCert) {
    if (!cert.getIssuerDN().equals(signingCert.getSubjectDN())) {
      return false;
    }
    try {
      cert.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }

  @Override public int hashCode() {
    return trustRootIndex.hashCode();
  }

  @Override public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    return other instanceof CertChainCleaner
            && ((CertChainCleaner) other).trustRootIndex.equals(trustRootIndex);
  }
}
