package websocket

import app.SessionConfig
import app.listeners.ModuleKind
import app.util4.getJsonObjectOrNull
import app.util4.getLongOrNull
import app.util4.urlEncode

/**
 * The session values the socket connect URL carries, read once when the URL is built. [userId] is
 * the user the connection is opened for; null when the socket connects with a session key.
 */
internal class UrlParams(private val context: SessionConfig, private val userId: String?) {

    private val appVersion: String? = context.appVersion
    private val sbUserAgent: String = context.getUserAgent()
    private val active: Int = if (context.inForeground) 1 else 0
    private val expiringSession: Int = if (context.tokenProvider != null) 1 else 0
    private val useLocalCache: Int = if (context.useLocalCache) 1 else 0
    private val includeUikitConfig: Boolean = context.userAgentParts.containsKey(ModuleKind.UIKit)

    fun appVersion(): String? = appVersion

    fun sbUserAgent(): String = sbUserAgent

    /**
     * The extra data the server adds to the LOGI answer.
     */
    fun includeExtraData(): String = EXTRA_DATA.joinToString(",")

    /**
     * The main SDK's product, platform and version with the OS version, URL-encoded.
     */
    fun sdkUserAgent(): String? {
        val info = context.sdkInfo.mainSdkInfo
        return urlEncode(
            "main_sdk_info=${info.product.value}/${info.platform.value}/${info.version}" +
                "&device_os_platform=android&os_version=${context.osVersion}"
        )
    }

    fun userId(): String? = userId?.let { urlEncode(it) }

    fun active(): Int = active

    fun expiringSession(): Int = expiringSession

    fun useLocalCache(): Int = useLocalCache

    fun includeUikitConfig(): Boolean = includeUikitConfig

    /**
     * When the UIKit configuration the app holds was last updated, from the app info of the last
     * login; 0 when there is none yet.
     */
    fun configTs(): Long =
        context.connectionHandler?.json?.getJsonObjectOrNull("uikit_configs")?.getLongOrNull("updated_at") ?: 0L

    override fun toString(): String =
        "UrlParams(appVersion=$appVersion, sbUserAgent=$sbUserAgent, includeExtraData=${includeExtraData()}, " +
            "sdkUserAgent=${sdkUserAgent()}, userId=$userId, active=$active, expiringSession=$expiringSession, " +
            "useLocalCache=$useLocalCache, includeUikitConfig=$includeUikitConfig, configTs=${configTs()})"

    private companion object {
        val EXTRA_DATA = listOf(
            "premium_feature_list",
            "file_upload_size_limit",
            "application_attributes",
            "emoji_hash",
        )
    }
}
