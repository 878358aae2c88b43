package connection

import app.util4.getIntOrDefault
import com.google.gson.JsonObject

/**
 * The connection timings the server sends with LOGI: how often the socket is pinged and how long a
 * pong may take, both in milliseconds. Without a LOGI reply the defaults apply. It also tells the
 * current time to the connection state machine.
 */
class Clock(json: JsonObject = JsonObject()) {
    private val pingIntervalMillis: Long = json.getIntOrDefault("ping_interval", 15) * 1000L

    private val pongTimeoutMillis: Long = json.getIntOrDefault("pong_timeout", 5) * 1000L

    /**
     * The highest unread message count a super group channel shows.
     */
    val maxUnreadCountOnSuperGroup: Int = json.getIntOrDefault("max_unread_cnt_on_super_group", 100)

    /**
     * How many API calls the SDK may have running at once; the message sync runs at most this many
     * workers.
     */
    val maxApiCall: Int = json.getIntOrDefault("concurrent_call_limit", 1)

    fun pingInterval(): Long = pingIntervalMillis

    fun pongTimeout(): Long = pongTimeoutMillis

    fun now(): Long = System.currentTimeMillis()
}
