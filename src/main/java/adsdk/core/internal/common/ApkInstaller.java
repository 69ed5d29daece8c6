package adsdk.core.internal.common;

/** ad.sdk.core.ApkInstaller under this package name. */
public class ApkInstaller extends ad.sdk.core.ApkInstaller {
}
