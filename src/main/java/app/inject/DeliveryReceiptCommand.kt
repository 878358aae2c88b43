/*
 * Receive command that exposes delivery updates as a map from string to long.
 */
package app.inject

import app.util4.getJsonObjectOrDefault
import app.util4.toLongMap
import chat.command.ReceiveCommand
import command.CommandType
import com.google.gson.JsonObject

class DeliveryReceiptCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.DLVR, payload = payload) {

    /**
     * The map is rebuilt on every read from the "updated" object. When that object is absent, an
     * empty JsonObject is converted in its place.
     */
    val updatedMap: Map<String, Long>
        get() = getJsonObjectOrDefault(json, "updated", JsonObject()).toLongMap()
}
