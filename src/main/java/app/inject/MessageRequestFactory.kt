/*
 * Turns pending messages and SDK create-params into outgoing request objects and, on the fallback
 * path, performs the send while the caller waits. The two file builders copy fields from params
 * and the pending message into a FileMessage. buildUserMessageRequest produces a
 * UserMessageRequest whose optional FallbackRequest, when run, goes through callFallbackApi to
 * sendUserMessageRequest. Both senders follow one pattern: send through context.getPolicy(), wait
 * on get(), wrap thrown exceptions in SendbirdException, and return a Success JSON body as a
 * receive command.
 */
package app.inject

import app.cachehandler.FileMessageSender2
import app.cachehandler.FileSendTask
import app.message.ReplyMessage
import app.message.UserMessage
import app.sendbird.ChatContext
import app.util4.Response2
import channel.BaseChannel
import chat.command.FallbackRequest
import chat.command.ReceiveCommand
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.MultipleFilesMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import api.BaseRequest
import api.SendUserMessageRequest

abstract class MessageRequestFactory {
    companion object {
        /**
         * Returns null when neither the uploaded file info nor params supplies a URL, so callers
         * must handle a missing result. The pending message is cast to app.message.FileMessage, so
         * any other pending type throws a ClassCastException.
         */
        internal fun buildFileMessageParams(
            fileMessageSendData: FileSendTask,
            params: FileMessageCreateParams
        ): FileMessage? {
            val uploadableFileInfo = fileMessageSendData.uploadableFileInfo
            // The uploaded info's URL takes priority. If both it and params.fileUrl are set, the
            // uploaded info's URL is used.
            val url = uploadableFileInfo.uploadableFileUrlInfo?.fileUrl ?: params.fileUrl
            if (url != null) {
                val channel = fileMessageSendData.channel
                val pendingFileMessage =
                    fileMessageSendData.pendingMessage as app.message.FileMessage
                // requestId and parentMessageId come from the pending message, not from params.
                // When no uploaded URL info exists, a single UploadableFileUrlInfo is built from
                // the resolved URL and the pending message's auth flag, size, name and MIME type.
                // Either way, the list holds exactly one entry.
                return FileMessage(
                    requestId = pendingFileMessage.requestId,
                    parentMessageId = pendingFileMessage.parentMessageId,
                    channelUrl = channel.url,
                    message = params.message,
                    data = params.data,
                    customType = params.customType,
                    mentionType = params.mentionType,
                    mentionedUserIds = params.mentionedUserIds,
                    pushOption = params.pushNotificationDeliveryOption,
                    metaArrays = params.metaArrays,
                    appleCriticalAlertOptions = params.appleCriticalAlertOptions,
                    replyToChannel = params.replyToChannel,
                    pinMessage = params.isPinnedMessage,
                    defaultFileSize = pendingFileMessage.getFileSize(),
                    uploadableFileUrlInfos = listOf(
                        uploadableFileInfo.uploadableFileUrlInfo ?: UploadableFileUrlInfo(
                            url,
                            null,
                            pendingFileMessage.getRequireAuth(),
                            pendingFileMessage.getFileSize(),
                            pendingFileMessage.getFileName(),
                            pendingFileMessage.getMimeType()
                        )
                    ),
                    pollId = params.pollId,
                )
            }
            return null
        }

        /**
         * Unlike the single-file builder, this never returns null and always sends null message
         * text. The pending message must be a ReplyMessage, or the cast throws a
         * ClassCastException.
         */
        internal fun buildMultipleFilesMessageParams(
            multipleFilesMessageSendData: FileMessageSender2,
            params: MultipleFilesMessageCreateParams
        ): FileMessage {
            val channel = multipleFilesMessageSendData.channel
            val pendingMultipleFilesMessage =
                multipleFilesMessageSendData.pendingMessage as ReplyMessage
            // defaultFileSize is the first non-null fileSize in the upload list. For infos [null,
            // size 10, size 20] it is 10. If no entry has a size, first() throws a
            // NoSuchElementException. Entries without URL info are left out of
            // uploadableFileUrlInfos.
            return FileMessage(
                requestId = pendingMultipleFilesMessage.requestId,
                parentMessageId = pendingMultipleFilesMessage.parentMessageId,
                channelUrl = channel.url,
                message = null,
                data = params.data,
                customType = params.customType,
                mentionType = params.mentionType,
                mentionedUserIds = params.mentionedUserIds,
                pushOption = params.pushNotificationDeliveryOption,
                metaArrays = params.metaArrays,
                appleCriticalAlertOptions = params.appleCriticalAlertOptions,
                replyToChannel = params.replyToChannel,
                pinMessage = params.isPinnedMessage,
                defaultFileSize = params.uploadableFileInfoList.map { it.uploadableFileUrlInfo }
                    .mapNotNull { it?.fileSize }
                    .first(),
                uploadableFileUrlInfos = params.uploadableFileInfoList.mapNotNull { it.uploadableFileUrlInfo },
                pollId = params.pollId,
            )
        }

        /**
         * Builds the request without sending it. silent is fixed to false here, and
         * parentMessageId comes from params rather than from the pending message.
         */
        internal fun buildUserMessageRequest(
            context: ChatContext,
            channel: BaseChannel,
            pendingMessage: UserMessage,
            params: UserMessageCreateParams
        ): UserMessageRequest {
            val request = UserMessageRequest(
                requestId = pendingMessage.requestId,
                parentMessageId = params.parentMessageId,
                channelUrl = channel.url,
                message = params.message,
                data = params.data,
                customType = params.customType,
                mentionType = params.mentionType,
                mentionedMessageTemplate = params.mentionedMessageTemplate,
                mentionedUserIds = params.mentionedUserIds,
                pushOption = params.pushNotificationDeliveryOption,
                metaArrays = params.metaArrays,
                targetLanguages = params.translationTargetLanguages,
                silent = false,
                appleCriticalAlertOptions = params.appleCriticalAlertOptions,
                replyToChannel = params.replyToChannel,
                isPinnedMessage = params.isPinnedMessage,
                pollId = params.pollId,
                fallback = if (params.useFallbackApi) {
                    // The lambda captures context, channel, pendingMessage and params. It runs
                    // only when the FallbackRequest is invoked, not while the request is being
                    // built.
                    FallbackRequest {
                        callFallbackApi(
                            context = context,
                            channel = channel,
                            pendingMessage = pendingMessage,
                            params = params
                        )
                    }
                } else {
                    // With useFallbackApi off, the request carries no fallback, so its getBody
                    // returns null.
                    null
                }
            )
            return request
        }

        /**
         * Adapter that lets the fallback lambda return a ReceiveCommand; the TextMessage it gets
         * back is returned as that supertype.
         */
        private fun callFallbackApi(
            context: ChatContext,
            channel: BaseChannel,
            pendingMessage: UserMessage,
            params: UserMessageCreateParams
        ): ReceiveCommand {
            return sendUserMessageRequest(
                context = context,
                channel = channel,
                pendingMessage = pendingMessage,
                params = params
            )
        }

        /**
         * Waits on get() for the policy's result before returning.
         */
        fun sendRequest(context: ChatContext, request: BaseRequest): FileCommand {
            val result: Response2<JsonObject>
            try {
                // request.requestId is passed alongside the request. Any exception thrown by send
                // or by get() is rewrapped as a SendbirdException.
                result = context.getPolicy().send(request, request.requestId).get()
            } catch (ex: Exception) {
                throw SendbirdException(ex)
            }

            // A Failure's exception is thrown as it is, outside the try, so it is not wrapped. A
            // Success body is turned back into a string and becomes the payload of a silent
            // FileCommand.
            return when (result) {
                is Response2.Success -> {
                    FileCommand(
                        payload = result.value.toString(),
                        isSilent = true
                    )
                }

                is Response2.Failure -> throw result.exception
            }
        }

        /**
         * Same blocking pattern as sendRequest, but posts a SendUserMessageRequest keyed by the
         * pending message's request ID and returns a silent TextMessage.
         */
        private fun sendUserMessageRequest(
            context: ChatContext,
            channel: BaseChannel,
            pendingMessage: UserMessage,
            params: UserMessageCreateParams
        ): TextMessage {
            val result: Response2<JsonObject>
            try {
                // The pending message's requestId is used both inside the request and as the send
                // key.
                result = context.getPolicy().send(
                    SendUserMessageRequest(
                        isOpenChannel = channel.isOpenChannel,
                        channelUrl = channel.url,
                        requestId = pendingMessage.requestId,
                        params = params,
                        userId = context.userId
                    ),
                    pendingMessage.requestId
                ).get()
            } catch (ex: Exception) {
                throw SendbirdException(ex)
            }

            // A Success becomes a TextMessage with sessionKeyRequired set, and a Failure rethrows
            // its own exception unwrapped.
            return when (result) {
                is Response2.Success -> {
                    TextMessage(
                        payload = result.value.toString(),
                        sessionKeyRequired = true
                    )
                }

                is Response2.Failure -> throw result.exception
            }
        }
    }
}
