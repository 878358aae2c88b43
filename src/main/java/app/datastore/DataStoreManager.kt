package app.datastore

import androidx.datastore.core.DataStore

/**
 * Hands out the app's DataStore instances. ServiceFactory.createCache builds the one
 * implementation, DataStoreProvider, over the Context extension properties.
 */
interface DataStoreManager {
    fun getSettingsStore(): DataStore<*>

    fun getUserStore(): DataStore<*>

    fun getCacheStore(): DataStore<*>

    fun getSessionStore(): DataStore<*>

    fun getDefaultStore(): DataStore<*>
}
