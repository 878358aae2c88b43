/*
 * Holds the settings that initialization is called with, compares a new set against the current
 * one, and builds the client parameters from them. isCompatibleWith compares appId, cache config,
 * session state and DNS fallback. updateParams overwrites the other changeable settings and leaves
 * appId, context, useCaching and useDnsFallback as they were.
 */
package params

import android.content.Context
import app.AuthInitParams
import app.cacheconfig.LocalCacheConfig
import app.log.LogLevel2
import app.connection.ConnectionConfig
import app.log.Logger
import app.prefs.AppLifecyclePrefs
import app.sdkinfo.SdkInfo

internal data class InitParams(
    val appId: String,
    val context: Context,
    val useCaching: Boolean,
    var logLevel: LogLevel2 = LogLevel2.WARN,
    var isForeground: Boolean = false,
    var appVersion: String? = null,
    var localCacheConfig: LocalCacheConfig = LocalCacheConfig(),
    var useDnsFallback: Boolean = false
) {
    /**
     * Declared in the body, so it is outside the generated equals, hashCode and copy;
     * isCompatibleWith compares it explicitly.
     */
    var sessionState: ConnectionConfig = ConnectionConfig()
    /**
     * Also outside generated equality; only updateParams changes it.
     */
    var apiHost: String? = null

    fun isCompatibleWith(initParams: InitParams): Boolean {
        // logLevel, isForeground and appVersion are not compared, so instances that differ only
        // there count as compatible.
        return this.appId == initParams.appId &&
                this.localCacheConfig == initParams.localCacheConfig &&
                this.sessionState == initParams.sessionState &&
                this.useDnsFallback == initParams.useDnsFallback
    }

    fun createApiClient(mainSdkInfo: SdkInfo): AuthInitParams {
        return AuthInitParams(
            this.context,
            this.appId,
            this.appVersion,
            this.useCaching,
            this.useDnsFallback,
            mainSdkInfo,
            this.sessionState.toChainedTokenRetriever()
        )
    }

    fun updateParams(initParams: InitParams) {
        Logger.d("updateParams: $initParams, current: $this")

        this.logLevel = initParams.logLevel
        this.isForeground = initParams.isForeground
        this.appVersion = initParams.appVersion
        this.localCacheConfig = initParams.localCacheConfig.copy()
        this.sessionState = initParams.sessionState

        // A null apiHost keeps the current host and stored preference; a non-null one is kept in
        // memory and also written under KEY_CURRENT_API_HOST.
        initParams.apiHost?.let {
            apiHost = it
            AppLifecyclePrefs.putString("KEY_CURRENT_API_HOST", it)
        }
    }

    /**
     * Overridden so the body property apiHost is printed; sessionState is left out.
     */
    override fun toString(): String {
        return "InitParams(appId='$appId', context=$context, useCaching=$useCaching, logLevel=$logLevel, " +
                "isForeground=$isForeground, appVersion=$appVersion, localCacheConfig=$localCacheConfig, " +
                "useDnsFallback=$useDnsFallback, apiHost=$apiHost)"
    }
}
