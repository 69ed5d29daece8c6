package ad.sdk.http.model;

/** A request's outcome under this package name. */
public class ErrorResponse<T> extends ads.sdk.core.net.error.ErrorResponse<T> {
}
