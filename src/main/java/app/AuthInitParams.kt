/*
 * Constructor inputs for one auth session, which AuthMain copies into its SessionConfig.
 */
package app

import android.content.Context
import app.sdkinfo.SdkInfo

internal data class AuthInitParams(
    val context: Context,
    val appId: String,
    val appVersion: String?,
    val useLocalCache: Boolean,
    val useDnsFallback: Boolean,
    val mainSdkInfo: SdkInfo,
    val provider: ConnectionFactory
)
