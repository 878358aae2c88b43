/*
 * Turns a raw chat payload string into a typed receive command: the first four characters pick the
 * command kind, and the rest is handed to that command as its data. The shared ChatContext is
 * passed only to the commands whose constructors take it. READ payloads are split further by
 * looking for a req_id in their JSON. An unknown type, or any exception while building a command,
 * is logged and yields null, so callers must treat null as "drop this payload".
 */
package app.chat.factory

import app.inject.AdminMessageCommand
import app.inject.AdminMessageUpdateCommand
import app.inject.BroadcastMessageCommand
import app.inject.DeleteMessageCommand
import app.inject.DeliveryReceiptCommand
import app.inject.EnterChannelCommand
import app.inject.ExitChannelCommand
import app.inject.FileCommand
import app.inject.FileMessageUpdateCommand
import app.inject.MediaMessageUpdateCommand
import app.inject.MemberCountCommand
import app.inject.PollUpdateCommand
import app.inject.PollVoteCommand
import app.inject.ReactionCommand
import app.inject.ReadMemberCommand
import app.inject.ReadReceiptCommand
import app.inject.SystemEventCommand
import app.inject.TextMessage
import app.inject.ThreadInfoCommand
import app.log.Logger
import app.sendbird.ChatContext
import chat.command.ReceiveCommand
import command.CommandParser
import command.CommandType.*
import app.util4.getStringOrNull
import com.google.gson.JsonParser

open class ChatCommandFactory(
    private val context: ChatContext
    ) : CommandParser {

    /**
     * Fixed identifier exposed through CommandParser; it is the same for every instance.
     */
    override val identifier: String = "chat_command_factory_id"

    /**
     * Splits the 4-character command type off the payload and builds the matching command,
     * or returns null for unknown types and failures.
     */
    override fun parse(payload: String): ReceiveCommand? {
        // For "MESG{...}", this gives "MESG" and data "{...}"; a payload shorter than four
        // characters leaves empty data, matches no type and is discarded.
        val commandType = payload.take(4)
        val data = payload.drop(4)
        return try {
            when (commandType) {
                // isReadReceipt parses data as a JSON object, so non-object data throws here and
                // ends in the catch below, returning null.
                READ.name -> if (isReadReceipt(data)) ReadReceiptCommand(data) else ReadMemberCommand(context, data)
                SYEV.name -> SystemEventCommand(context, data)
                DLVR.name -> DeliveryReceiptCommand(data)
                MESG.name -> TextMessage(data)
                FILE.name -> FileCommand(data)
                BRDM.name -> BroadcastMessageCommand(data)
                ADMM.name -> AdminMessageCommand(data)
                MEDI.name ->  MediaMessageUpdateCommand(data)
                FEDI.name -> FileMessageUpdateCommand(data)
                AEDI.name -> AdminMessageUpdateCommand(data)
                MRCT.name -> ReactionCommand(context, data)
                DELM.name -> DeleteMessageCommand(data)
                MTHD.name -> ThreadInfoCommand(context, data)
                ENTR.name -> EnterChannelCommand(data)
                EXIT.name -> ExitChannelCommand(data)
                MCNT.name -> MemberCountCommand(data)
                PEDI.name -> PollUpdateCommand(data)
                VOTE.name -> PollVoteCommand(data)
                else -> {
                    // The type alone is logged at debug level and the full payload at error level.
                    Logger.debug("Discard a command: $commandType")
                    Logger.error("Discard a command: $payload")
                    null
                }
            }
        } catch (e: Exception) {
            Logger.exception(e)
            null
        }
    }

    /**
     * A READ that answers our own read request carries its req_id; a READ pushed for another
     * member has none and carries that member's read status instead.
     */
    private fun isReadReceipt(data: String): Boolean {
        val json = JsonParser.parseString(data).asJsonObject
        // A missing req_id (null) and an empty one both give false, so only a non-empty value
        // counts as a receipt.
        return json.getStringOrNull("req_id")?.isNotEmpty() == true
    }
}
