package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import app.util.getAddressDataStore
import app.util.getEncryptedDataStore
import app.util.getLorroNoMetadataDataStore
import app.util.getPreferencesDataStore
import app.util.getUserDataStore
import app.datastore.DataStoreManager

/**
 * Maps each DataStoreManager getter to a Context extension property.
 */
internal class DataStoreProvider(private val context: Context) : DataStoreManager {

    /**
     * Each getter reads its property on every call. The names do not match: for example,
     * getSettingsStore returns getUserDataStore.
     */
    override fun getSettingsStore(): DataStore<*> = context.getUserDataStore
    override fun getUserStore(): DataStore<*> = context.getAddressDataStore
    override fun getCacheStore(): DataStore<*> = context.getLorroNoMetadataDataStore
    override fun getSessionStore(): DataStore<*> = context.getPreferencesDataStore
    override fun getDefaultStore(): DataStore<*> = context.getEncryptedDataStore

}
