/*
 * Declares no methods, so implementing it requires nothing.
 */
package app.ad.jsbridge.listener;

public interface BridgeListener{

}
