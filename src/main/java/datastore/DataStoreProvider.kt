/*
 * Implements DataStoreManager by returning the DataStore instances exposed as extension properties
 * on the Android Context passed in, one property for each of the five store roles.
 */
package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import app.util2.addressDataStore
import app.util2.encryptedDataStore
import app.util2.lorroNoMetadataDataStore
import app.util2.preferencesDataStore
import app.util2.userDataStore
import app.datastore.DataStoreManager

internal class DataStoreProvider(private val context: Context) : DataStoreManager {

    /**
     * Every getter returns DataStore<*>, so callers must cast to the value type they expect before
     * reading or writing.
     */
    override fun getSettingsStore(): DataStore<*> = context.userDataStore
    override fun getUserStore(): DataStore<*> = context.addressDataStore
    override fun getCacheStore(): DataStore<*> = context.lorroNoMetadataDataStore
    override fun getSessionStore(): DataStore<*> = context.preferencesDataStore
    override fun getDefaultStore(): DataStore<*> = context.encryptedDataStore

}
