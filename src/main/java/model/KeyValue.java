/*
 * Plain mutable holder that pairs one string key with one string value.
 */
package model;

public class KeyValue {
    public String key;
    public String value;
}
