package com.fenreria.sdk.core.net.base;

/**
 * The result of a request whose answer carries nothing.
 */
public class EmptyResult {
}
