package tls;

/** Rebuilds a server's certificate chain (OkHttp's CertificateChainCleaner). */
public abstract class ChainCleaner extends okhttp3.internal.tls.CertificateChainCleaner {
}
