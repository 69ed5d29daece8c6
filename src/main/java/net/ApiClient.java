package net;

/** The server requests (api.ApiClient) under the name the order history uses. */
public class ApiClient extends api.ApiClient {
}
