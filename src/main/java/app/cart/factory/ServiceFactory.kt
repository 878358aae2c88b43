package app.cart.factory

import android.content.Context
import datastore.DataStoreProvider
import app.datastore.DataStoreManager

/**
 * Creates data store instances.
 */
object ServiceFactory {
    
    /**
     * Creates and returns a DataStoreManager instance.
     *
     * @param context The context to use for creating the DataStoreManager.
     * @return A new instance of DataStoreManager.
     */
    fun createCache(context: Context): DataStoreManager {
        // Each call constructs a new DataStoreProvider and returns it through the DataStoreManager
        // type.
        return DataStoreProvider(context)
    }
}
