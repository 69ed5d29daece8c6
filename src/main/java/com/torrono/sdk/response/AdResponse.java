/*
 * Holds a list of AdContent under the field ads; it stays null until set.
 */
package com.torrono.sdk.response;

import java.util.List;

public class AdResponse {
    public List<AdContent> ads;
}
