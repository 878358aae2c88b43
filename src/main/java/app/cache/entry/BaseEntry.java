/*
 * Empty abstract base for cache entry types; it declares no members.
 */
package app.cache.entry;

public abstract class BaseEntry {
}
