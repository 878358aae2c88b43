package app.utils

import java.util.concurrent.TimeUnit

/**
 * Per-key values tagged with timestamps; a write only replaces an older entry. EmptyHolder marks a
 * key expired but keeps its timestamp, so older writes still lose until it is removed.
 */
internal class VersioningCache<K, V> {
    companion object {
        /**
         * Equal timestamps count as current; only a missing entry or a strictly older one is
         * expired.
         */
        private fun isExpired(current: DataHolder?, ts: Long) = current?.updatedAt.let { it == null || it < ts }
    }

    private val lock = Any()

    private val entries = LinkedHashMap<K, DataHolder>()

    private fun expireEntry(k: K) {
        lock.runSynchronized {
            // A value written during the delay replaces the marker and is not removed.
            if (entries[k] is DataHolder.EmptyHolder) {
                entries.remove(k)
            }
        }
    }

    fun snapshot(): Map<K, V> {
        val result = LinkedHashMap<K, V>()
        lock.runSynchronized {
            entries.forEach { (k, v) ->
                if (v is DataHolder.EmptyHolder) {
                    return@forEach
                }
                if (v is DataHolder.ValueHolder) {
                    result.put(k, v.value as V)
                }
            }
        }
        return result
    }

    /**
     * Missing keys and expired markers both read as null.
     */
    fun peek(k: K): V? = lock.runSynchronized {
        entries[k]
    }.let {
        if (it is DataHolder.ValueHolder) it.value as V else null
    }

    /**
     * Expired markers count too; an empty cache gives 0.
     */
    fun maxUpdatedAt(): Long = lock.runSynchronized {
        entries.values.fold(null as Long?) { current, v ->
            v.updatedAt.let { if (current == null || current < it) it else current }
        }
    }.let { it ?: 0L }

    /**
     * Updates entry for a key if current data is older than provided ts.
     * @return true if the stored value has changed
     */
    fun putIfNewer(k: K, v: V, ts: Long) = lock.runSynchronized {
        val current = entries[k]
        if (current == null) {
            entries[k] = DataHolder.ValueHolder(v, ts)
            // A new key with a null value is stored but not reported as a change.
            v != null
        } else if (current.updatedAt < ts) {
            entries[k] = DataHolder.ValueHolder(v, ts)
            (current is DataHolder.EmptyHolder && v != null) ||
                    (current is DataHolder.ValueHolder && v != current.value)
        } else {
            // An equal or newer stored timestamp leaves the entry untouched.
            false
        }
    }

    /**
     * Updates entries only where current data is older than timestamp provided
     * @return map of changed entries (key is mapped to its previous value)
     */
    fun putAllIfNewer(data: Map<K, V>, ts: Long): Map<K, V> = data.toMap().let { snapshot ->
        LinkedHashMap<K, V>().also { result ->
            lock.runSynchronized {
                snapshot.forEach { (k, v) ->
                    val current = peek(k)
                    // The monitor is reentrant, so the nested locking calls are fine. The value is
                    // read before writing so the result holds the previous one; previous nulls and
                    // markers are not reported.
                    if (putIfNewer(k, v, ts) && current != null) {
                        result.put(k, current)
                    }
                }
            }
        }
    }

    /**
     * Marks entry as expired if current data is missing or older than provided timestamp (and schedules expiration callback)
     * @return value on entry if data has been marked as expired
     */
    fun markExpired(k: K, ts: Long): V? {
        var expired = false
        var current: DataHolder? = null
        lock.runSynchronized {
            current = entries[k]
            expired = isExpired(current, ts)

            if (expired) {
                // The marker's timestamp makes later writes with older timestamps lose.
                entries[k] = DataHolder.EmptyHolder(ts)
                HiddenState.scheduler().schedule(
                    { expireEntry(k) },
                    HiddenState.expiryDelay(),
                    TimeUnit.MILLISECONDS,
                )
            }
        }
        // Only a previous real value is returned; already-expired keys give null.
        return if (expired) (current as? DataHolder.ValueHolder)?.value as V? else null
    }

    /**
     * Returns snapshot map of all current values (for keys that have current cached values)
     * and marks all entries for given keys as expired if current data is older than timestamp provided.
     *
     * @return map of marked keys (key:value pairs where values are current cached values)
     */
    fun getAllOrMark(keys: Collection<K>, ts: Long): Map<K, V> = keys.toList().let { snapshot ->
        lock.runSynchronized {
            // Keys without a previous value are left out of the result.
            snapshot.fold(LinkedHashMap<K, V>()) { result, k ->
                markExpired(k, ts)?.let { result.put(k, it) }
                result
            }
        }
    }

    /**
     * syncs all keys/versions in cache with provided data
     */
    fun syncAll(data: Map<K, V>, ts: Long) {
        val snapshot = data.toMap()
        lock.runSynchronized {
            entries.toList().forEach { (k, v) ->
                if (v.updatedAt >= ts) {
                    return@forEach
                }
                if (data.containsKey(k)) {
                    // Removed so the put below stores the new value unconditionally.
                    entries.remove(k)
                } else {
                    markExpired(k, ts)
                }
            }
            // Entries at or newer than ts were kept above, and putIfNewer leaves them as they are.
            snapshot.forEach { putIfNewer(it.key, it.value, ts) }
        }
    }

    override fun toString() = "VersioningCache(delegate=${snapshot()})"

    private sealed class DataHolder(
            val updatedAt: Long
    ) {
        override fun toString() = "DataHolder(updatedAt=$updatedAt)"

        class EmptyHolder(
                updatedAt: Long
        ) : DataHolder(updatedAt)

        class ValueHolder(
                val value: Any?,
                updatedAt: Long
        ) : DataHolder(updatedAt) {
            override fun toString() = "NonEmptyDataHolder(value=$value, updatedAt=$updatedAt)"
        }
    }
}
