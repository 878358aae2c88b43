package provider

import app.cache.CacheStore
import params.InitParams

/**
 * Opens the local cache store a chat session keeps its channels, messages and users in.
 */
internal fun interface DbProvider {
    fun createCacheStore(initParams: InitParams): CacheStore
}
