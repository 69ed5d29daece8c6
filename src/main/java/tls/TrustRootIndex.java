package tls;

/** Finds the trusted certificate that issued and signed a certificate (OkHttp's TrustRootIndex). */
public interface TrustRootIndex extends okhttp3.internal.tls.TrustRootIndex {
}
