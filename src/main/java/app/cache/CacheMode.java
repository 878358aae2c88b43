/*
 * Four choices for where cached data may live, from none to both.
 */
package app.cache;

public enum CacheMode {
    NONE,
    DB_ONLY,
    MEMORY_ONLY,
    DB_AND_MEMORY
}
