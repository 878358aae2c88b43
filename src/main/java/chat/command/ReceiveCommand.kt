/*
 * Base for commands received from the server. It parses the payload once into json, falling back
 * to an empty object on bad input, so subclasses can read fields without null checks. The request
 * id comes from "req_id". A deep copy of the JSON goes into a ReceiveUnreadCountCommand when
 * "unread_cnt" is present. addRequestIdToPayload can later copy "request_id" into "req_id",
 * rewriting both json and payload.
 */
package chat.command

import app.GsonProvider
import app.util4.getStringOrDefault
import app.util4.getStringOrNull
import command.Command
import command.CommandType
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import log.AppLog

abstract class ReceiveCommand(
        sendCommandType: CommandType,
        payload: String,
        val isFromFallbackApi: Boolean = false
) : Command {

    val commandType: CommandType = sendCommandType
    /**
     * Only addRequestIdToPayload can change this, after it re-serializes json.
     */
    var payload: String = payload
        private set
    val json: JsonObject
    var requestId: String? = null
        private set
    /**
     * Read live from json on each access, so it stays in step with later edits.
     */
    val requestIdInPayload: String get() = json.getStringOrDefault("request_id", "")
    val uniqueId: String? get() = json.getStringOrNull("unique_id")
    val unreadCountCommand: ReceiveUnreadCountCommand?

    init {
        json = try {
            JsonParser.parseString(payload).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }

        requestId = json.getStringOrNull("req_id")
        // The deep copy keeps later changes to json, such as an added req_id, out of the
        // unread-count command.
        unreadCountCommand = if (json.has("unread_cnt")) ReceiveUnreadCountCommand(json.deepCopy()) else null
    }

    open fun isMessageType(): Boolean {
        // The when has no else branch, so any new CommandType constant must be added to one of
        // these lists before the code compiles.
        return when (commandType) {
            CommandType.MESG,
            CommandType.FILE,
            CommandType.ADMM,
            CommandType.BRDM,
            CommandType.MEDI,
            CommandType.AEDI,
            CommandType.FEDI,
            CommandType.MRCT,
            CommandType.READ,
            CommandType.DLVR,
            CommandType.SYEV,
            CommandType.DELM,
            CommandType.MTHD,
            CommandType.PEDI,
            CommandType.VOTE -> true

            CommandType.LOGI,
            CommandType.MCNT,
            CommandType.USEV,
            CommandType.EROR,
            CommandType.ENTR,
            CommandType.EXIT,
            CommandType.MACK,
            CommandType.TPST,
            CommandType.TPEN,
            CommandType.PING,
            CommandType.PONG,
            CommandType.EXPR,
            CommandType.UNRD -> false
        }
    }

    /**
     * Only for ack-required types with no usable req_id but a non-empty request_id. For example,
     * {"request_id":"r1"} gains "req_id":"r1", payload is rebuilt from json, and requestId becomes
     * "r1". Otherwise nothing changes.
     */
    fun addRequestIdToPayload() {
        AppLog.devFormatDefault("command: [" + commandType + "], ackRequired: " + commandType.isAckRequired() + ", req_id: " + requestId + ", request_id: " + requestIdInPayload)

        if ((requestId == null || requestId!!.isEmpty()) && commandType.isAckRequired() && requestIdInPayload.isNotEmpty()) {
            json.addProperty("req_id", requestIdInPayload)
            payload = GsonProvider.gson.toJson(json)
            requestId = requestIdInPayload
        }
    }

    override fun toString(): String {
        return "ReceiveSBCommand(commandType=$commandType, payload='$payload', fromFallbackApi=$isFromFallbackApi, requestId=$requestId, requestIdInPayload='$requestIdInPayload', unreadCountCommand=$unreadCountCommand)"
    }
}
