package request

import api.dispatch.RequestType
import command.JsonRequest

/**
 * A request sent only to open the HTTP connection of the client that [requestType] picks, while the
 * socket connects, so the first real call finds it ready. Its answer is not used, so it asks for
 * the API host's root and needs neither a user nor a session key.
 */
class DummyApiRequest(private val requestType: RequestType) : JsonRequest {

    override fun getUrl(): String = "/"

    override fun getSyncType(): RequestType = requestType

    override fun isCurrentUserRequired(): Boolean = false

    override fun isSessionKeyRequired(): Boolean = false

    override fun toString(): String = "DummyApiRequest(requestType=$requestType)"
}
