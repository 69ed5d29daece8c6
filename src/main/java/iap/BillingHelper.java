package iap;

/** The Play billing façade (billing.BillingSdk) under the name this package calls it. */
class BillingHelper extends billing.BillingSdk {
}
