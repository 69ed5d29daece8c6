/*
 * One media file: its URL, its size and an integer start value.
 */
package app.ad.model;

public class VastMediaFile {
    public int start, height, width;
    public String url;
}
