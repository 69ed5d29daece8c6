package app.download.manager.listener;

/** app.ads.sdk.manager.listener.DownloadListener under this name. */
public interface DownloadListener extends app.ads.sdk.manager.listener.DownloadListener {
}
