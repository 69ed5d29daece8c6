package legacy;

/** The older purchase bookkeeping (iap.PurchaseSyncManager) under the name sdk.SdkManager calls. */
public class LegacySdk extends iap.PurchaseSyncManager {
}
