/*
 * Supplies the byte limit that CacheCleaner's trim task checks summed file lengths against; a zero
 * or negative limit throws.
 */
package app.cache.file;

/**
 * 空间限制
 */
public class LimitedCache extends CacheCleaner {

    public final long maxSize;

    public LimitedCache(long maxSize) {
        if (maxSize <= 0)
            throw new IllegalArgumentException("Max size must be positive number!");
        this.maxSize = maxSize;
    }

}
