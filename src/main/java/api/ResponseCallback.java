/*
 * Callback contract that is handed a model.ApiResponse through its single onResponse method.
 */
package api;

public interface ResponseCallback {

    void onResponse(model.ApiResponse response);
}
