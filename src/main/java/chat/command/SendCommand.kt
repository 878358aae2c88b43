/*
 * Base for outgoing commands: subclasses build a JSON body, and encode() frames it as the type
 * name, then JSON, then a newline. The request id is fixed at construction, and every payload gets
 * "req_id" added, even when it is empty.
 */
package chat.command

import app.util4.Futures
import app.util4.toJsonString
import command.Command
import command.CommandType
import com.google.gson.JsonObject

abstract class SendCommand(
        sendCommandType: CommandType,
        requestId: String? = null
) : Command {

    val commandType: CommandType = sendCommandType
    open val isCancelOnSocketDisconnection = false

    private val body: CommandBody? = null
    val isSessionKeyRequired: Boolean
    val requestId: String

    init {
        // Only LOGI is sent without a session key.
        isSessionKeyRequired = when (commandType) {
            CommandType.LOGI -> false
            else -> true
        }

        // A passed id wins. Otherwise ack-required types and EROR get a fresh id, and all other
        // types get "", which hasRequestId reports as false.
        this.requestId = requestId ?: if (commandType.isAckRequired()
                || commandType == CommandType.EROR)
                    Futures.newRequestId()
                else
                    ""
    }

    abstract fun buildBody(): JsonObject

    // Wire form: command type name, JSON payload, then a line break
    fun encode(): String {
        return commandType.name + getPayload() + "\n"
    }

    open fun getBody(): CommandBody? {
        return body
    }

    /**
     * buildBody is called on every call, so each encode or toString builds a new body before
     * req_id is added.
     */
    fun getPayload(): String {
        val body = buildBody()
        body.addProperty("req_id", requestId)
        return body.toJsonString()
    }

    fun hasRequestId(): Boolean {
        return requestId.isNotEmpty()
    }

    override fun toString(): String {
        return "SendSBCommand(commandType=$commandType, body=${buildBody()}, cancelOnSocketDisconnection=$isCancelOnSocketDisconnection, isSessionKeyRequired=$isSessionKeyRequired, requestId='$requestId', payload='${getPayload()}')"
    }
}
