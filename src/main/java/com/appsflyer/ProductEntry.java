package com.appsflyer;

/** A product's entry for the game: its SKU, its shown price, its price details (the store's JSON) and its type. */
public class ProductEntry {
    /**
     * Every field stays null until filled; nothing here sets a default.
     */
    public String id;
    public String yaQtTRE_nabob;
    public String DTz6oM3_nabob;
    public String type;
}
