package core;

/** The purchase bookkeeping (purchase.BillingManager) under the name sdk.SdkManager calls. */
public class BillingSdk extends purchase.BillingManager {
}
