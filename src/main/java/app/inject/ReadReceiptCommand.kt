/*
 * Receive command for read receipts that keeps the ts field, or 0 when it is absent.
 */
package app.inject

import app.util4.getLongOrDefault
import chat.command.ReceiveCommand
import command.CommandType

class ReadReceiptCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.READ, payload = payload) {

    private val timestamp = getLongOrDefault(json, "ts", 0)
}
