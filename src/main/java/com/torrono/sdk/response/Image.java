/*
 * An image's url with its w and h; it is Serializable so it can travel inside a serialized
 * AdContent.
 */
package com.torrono.sdk.response;

import java.io.Serializable;

public class Image implements Serializable {
    public String url;
    public int w, h;
}
