package api.dispatch

import com.google.gson.JsonObject
import command.ApiRequest

/**
 * Sends API requests over HTTP and returns the parsed JSON body.
 */
interface ApiClient {

    /** Cancels every queued and running call. */
    fun cancelAll2()

    fun sendRequest(request: ApiRequest, sessionKey: String?): JsonObject

    /** Evicts the pooled connections, off the caller's thread. */
    fun evictConnectionsAsync()

    /** Takes effect for requests sent after the call. */
    fun setBaseUrl(baseUrl: String)

    /** Same as [setBaseUrl]: the API host requests are sent to. */
    fun setApiHost(apiHost: String) = setBaseUrl(apiHost)
}
