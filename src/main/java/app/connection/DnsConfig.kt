package app.connection

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Dns

/**
 * System DNS with a fallback: every address list the system returns is kept in [cachedAddresses],
 * and a later lookup that fails falls back to the kept list for that host. [lookupResult] tells
 * which of the two answered the last lookup.
 */
class DnsConfig(
    private val cachedAddresses: MutableMap<String, List<InetAddress>> = ConcurrentHashMap()
) : Dns {

    @Volatile
    private var result: ConnectionCloseInfo? = null

    /**
     * A fresh instance sharing the same cache, so each connection records its own result.
     */
    fun createDns(): DnsConfig = DnsConfig(cachedAddresses)

    /**
     * Null until a lookup has run.
     */
    fun lookupResult(): ConnectionCloseInfo? = result

    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            Dns.SYSTEM.lookup(hostname).also {
                cachedAddresses[hostname] = it
                result = ConnectionCloseInfo.SUCCEEDED
            }
        } catch (e: UnknownHostException) {
            val fallback = cachedAddresses[hostname]
            if (fallback.isNullOrEmpty()) {
                result = ConnectionCloseInfo.FAILED
                throw e
            }
            result = ConnectionCloseInfo.SUCCEEDED_WITH_FALLBACK_DNS
            fallback
        }
    }

    /**
     * Called when a connection through fallback addresses still failed: those addresses are
     * dropped so the next lookup does not reuse them.
     */
    fun onConnectionFailed(hostname: String) {
        if (result == ConnectionCloseInfo.SUCCEEDED_WITH_FALLBACK_DNS) {
            cachedAddresses.remove(hostname)
            result = ConnectionCloseInfo.FAILED_AFTER_FALLBACK_DNS
        }
    }
}
