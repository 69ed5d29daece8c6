package bridge;

/** The purchase lists' way to the game (dispatch.PurchaseDispatcher) under the name the older purchase code uses. */
public class BridgeManager extends dispatch.PurchaseDispatcher {
}
