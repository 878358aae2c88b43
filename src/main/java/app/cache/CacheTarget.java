/*
 * Where a cache operation applies: memory, the database, or both.
 */
package app.cache;

public enum CacheTarget {
    MEMORY,
    DB,
    MEMORY_AND_DB
}
