package config

import android.net.Uri
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The run setting that points the app's API clients at another server (the local backend
 * stand-in for the start command and the tests): when the system property [PROPERTY] holds a
 * URL, every API base URL keeps its path (/restaurant/, /grocery/) and takes that URL's scheme,
 * host and port, and that host counts as the app's API host. A URL on this machine (localhost,
 * 127.0.0.1: a local server entered in the QA settings) is left as it is, and when the set server
 * is local each of those names counts as its host. Unset, nothing changes.
 */
object ApiUrlSetting {

    const val PROPERTY = "app.api.url"

    private fun target() = System.getProperty(PROPERTY)?.toHttpUrlOrNull()

    fun apply(baseUrl: String): String {
        val target = target() ?: return baseUrl
        val url = baseUrl.toHttpUrlOrNull() ?: return baseUrl
        if (isLocal(url.host)) return baseUrl
        return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
    }

    /** The same for a Braze SDK endpoint (the endpoint providers the app sets on Braze). */
    fun apply(endpoint: Uri): Uri = Uri.parse(apply(endpoint.toString()))

    /** Whether schemeAndHost ("http://127.0.0.1") is the set server's. */
    fun isTargetHost(schemeAndHost: String): Boolean =
        target()?.let {
            schemeAndHost == it.scheme + "://" + it.host
                || isLocal(it.host) && schemeAndHost.substringBefore("://") == it.scheme && isLocal(schemeAndHost.substringAfter("://"))
        } ?: false

    private fun isLocal(host: String) = host == "localhost" || host == "127.0.0.1"
}
