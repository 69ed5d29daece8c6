package app.ads.sdk.manager.model;

/** The download manager's current detail; it holds nothing yet. */
public class DownloadDetail {
}
