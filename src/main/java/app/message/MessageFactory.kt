/*
 * Turns message JSON or received commands into concrete message objects, and builds pending local
 * messages from create params. createWithChannel stamps channel fields into the JSON, reads its
 * "type" string and hands off to createByMessageType. That method resolves a MessageType and lets
 * createByType choose the class. createFromCommand takes the same path using the command type's
 * name and marks the result SUCCEEDED.
 */
package app.message

import app.cachehandler.MessageType
import channel.BaseChannel
import channel.ChannelType
import chat.command.ReceiveCommand
import com.google.gson.JsonObject
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.MultipleFilesMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import command.Command
import app.log.Logger
import app.sendbird.ChatContext
import app.channel.sync.ChatEventHandler
import app.util4.getBooleanOrDefault
import app.util4.getJsonArrayOrNull
import app.util4.getStringOrNull

abstract class MessageFactory {
    companion object {
        private fun createByType(
            context: ChatContext,
            channelManager: ChatEventHandler,
            type: MessageType,
            json: JsonObject,
        ): BaseMessage2 {
            return when (type) {
                MessageType.ADMIN_MESSAGE -> AdminMessage(context, channelManager, json)
                MessageType.FILE_MESSAGE -> {
                    // A file message becomes a ReplyMessage when its "files" array has at least
                    // two entries or is_multiple_files_message is true. Because && binds tighter
                    // than ||, one file with the flag false yields a FileMessage.
                    json.getJsonArrayOrNull("files").let { files ->
                        if (files != null && files.size() >= 2
                            || json.getBooleanOrDefault("is_multiple_files_message", false)
                        ) {
                            ReplyMessage(context, channelManager, json)
                        } else {
                            FileMessage(context, channelManager, json)
                        }
                    }
                }

                MessageType.USER_MESSAGE -> UserMessage(context, channelManager, json)
            }
        }

        fun createWithChannel(
            context: ChatContext,
            channelManager: ChatEventHandler,
            json: JsonObject,
            channelUrl: String,
            channelType: ChannelType?,
        ): BaseMessage2? {
            // Mutates the caller's JSON; a null channel type is recorded as GROUP.
            json.addProperty("channel_url", channelUrl)
            json.addProperty("channel_type", channelType?.value ?: ChannelType.GROUP.value)
            // The return inside let leaves the function directly, so a null from
            // createByMessageType is returned without logging; only a missing "type" reaches the
            // error branch.
            return json.getStringOrNull("type")
                ?.let { messageType ->
                    return createByMessageType(context, channelManager, messageType, json)
                }
                ?: run {
                    Logger.error("createMessage() with unknown message type : $json")
                    return null
                }
        }

        fun createByMessageType(
            context: ChatContext,
            channelManager: ChatEventHandler,
            messageType: String,
            json: JsonObject,
        ): BaseMessage2? {
            // Unknown type strings are logged and dropped with a null result.
            val type = MessageType.fromValue(messageType) ?: run {
                Logger.error("Discard a command: $messageType")
                return null
            }

            return createByType(
                context,
                channelManager,
                type,
                json
            )
        }

        fun createFromCommand(
            context: ChatContext,
            channelManager: ChatEventHandler,
            command: Command?,
        ): BaseMessage2? {
            // Any other command, including null, yields null.
            if (command !is ReceiveCommand) {
                return null
            }
            // The enum constant name of the command type serves as the message type string, so a
            // message is built only when that name matches a MessageType value.
            return createByMessageType(context, channelManager, command.commandType.name, command.json)
                ?.also { message ->
                    message.status = MessageStatus.SUCCEEDED
                }
        }

        /**
         * These extensions build pending, locally created messages directly from create params
         * without going through JSON.
         */
        fun FileMessageCreateParams.createFileMessage(
            context: ChatContext,
            channelManager: ChatEventHandler,
            channel: BaseChannel,
        ): FileMessage {
            return FileMessage(
                context,
                channelManager,
                channel,
                this,
            )
        }

        fun MultipleFilesMessageCreateParams.createMultipleFilesMessage(
            context: ChatContext,
            channelManager: ChatEventHandler,
            channel: BaseChannel,
        ): ReplyMessage {
            return ReplyMessage(
                context,
                channelManager,
                channel,
                this,
            )
        }

        fun UserMessageCreateParams.createUserMessage(
            context: ChatContext,
            channelManager: ChatEventHandler,
            channel: BaseChannel,
        ): UserMessage {
            return UserMessage(
                context,
                channelManager,
                channel,
                this,
            )
        }
    }
}
