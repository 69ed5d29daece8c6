/*
 * Empty marker interface that CacheCleaner implements; it declares no methods.
 */
package app.cache.file;

public interface CacheMarker {
}
