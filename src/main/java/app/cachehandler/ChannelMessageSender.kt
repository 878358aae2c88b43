/*
 * Sends user, file and multiple-files messages for a channel and reports each outcome to the
 * caller's handler. Each send builds a new PENDING message or copies a given one, caches it
 * through scheduleUpsertPendingMessage, and fails at once when no user is connected. User messages
 * go straight to the request queue. File and multiple-files messages wait in a FileMessageQueue,
 * and their commands are filled in only after the uploads finish and sendNextInQueue advances that
 * queue. Results pass through onSendMessageSucceeded or onSendMessageFailed, which run on the
 * shared executor, update the channel cache, register failed group messages for auto-resend and
 * call the matching handler.
 */
package app.cachehandler

import app.channel.events.FileMessageSendHandler
import app.channel.events.MultipleFilesMessageSendHandler
import app.channel.events.MultipleFilesUploadHandler
import app.channel.events.UserMessageSendHandler
import app.channel.sync.ChatEventHandler
import app.connection.UploadFileRequest
import app.inject.MessageRequestFactory
import app.log.Logger
import app.message.BaseMessage2
import app.message.FileMessage
import app.message.MessageFactory
import app.message.MessageStatus
import app.message.ReplyMessage
import app.message.UserMessage
import app.sendbird.ChatContext
import app.util4.ConnectRequest
import app.util4.Response2
import app.util4.TaskRunner
import app.util4.ExecutorFactory
import app.util4.getBooleanOrDefault
import app.util4.getIntOrDefault
import app.util4.getJsonArrayOrNull
import app.util4.getStringOrDefault
import app.utils.fileSize
import app.utils.mimeType
import api.dispatch.ResponseCallback
import channel.BaseChannel
import channel.ChannelType
import channel.FeedChannel
import channel.GroupChannel
import app.channel.dispatchToChannel
import app.inject.BaseMessageCommand
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.exception.SendbirdMalformedDataException
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.ThumbnailSize
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.MultipleFilesMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * Implements MessageManager over a ChatContext and a ChatEventHandler. autoResender may be null,
 * and then the pending-message and auto-resend calls below do nothing.
 */
class ChannelMessageSender(
    private val context: ChatContext,
    private val channelManager: ChatEventHandler,
    private val autoResender: AutoResender?
) : MessageManager {
    /**
     * Per-channel queue of file and multiple-files send items. An item stays in it until
     * sendNextInQueue is called after its upload, or until remove drops it when the upload fails.
     */
    private val messageSender = FileMessageQueue(context, channelManager)
    /**
     * Shared executor for pending-message upserts and for result handling. Work submitted here
     * runs after work submitted earlier, such as the pending upsert that comes before a failure.
     */
    private val executor = ExecutorFactory.instance.newSingleThreadExecutor2("msm-m")
    /**
     * Executors for multiple-files uploads that are still running, keyed by the message's
     * requestId. An entry is removed when its uploads finish or one of them fails.
     */
    private val pendingServices = ConcurrentHashMap<String, ExecutorService>()

    private fun upsertPendingMessage(channel: BaseChannel, pendingMessage: BaseMessage2): Boolean {
        // Returns whatever channelCacheManager reports for the upsert; the one caller here ignores
        // that value.
        return channelManager.channelCacheManager.upsertMessagesAndNotify(channel, listOf(pendingMessage))
    }

    /**
     * Handles a send that did not succeed, on the shared executor. It asks markFailed for the
     * failed form of the message, updates the cache according to whether it ended FAILED or
     * CANCELED, and then reports the failed message and the exception to the handler whose type
     * matches the message.
     */
    private fun onSendMessageFailed(
        channel: BaseChannel,
        pendingMessage: BaseMessage2,
        e: SendbirdException,
        messageHandler: Any?
    ) {
        Logger.debug("channel: ${channel.url}, pendingMessage: (${pendingMessage.requestId}, ${pendingMessage.message}), exception: $e")
        TaskRunner.executeAsync(executor) {
            // When markFailed yields null, nothing more is done, and no handler is called.
            val failedMessage: BaseMessage2 = markFailed(pendingMessage, e) ?: return@executeAsync

            when (failedMessage.status) {
                MessageStatus.FAILED -> {
                    Logger.debug("autoResendEnabled: ${context.isCachingEnabled}, channelType: ${failedMessage.channelType}, autoResendable: ${failedMessage.isAutoResendable}, hasParams: ${failedMessage.createParams != null}")
                    // Auto-resend needs all three conditions: caching enabled, a group channel and
                    // a message marked auto-resendable. For example, a FAILED message in a feed
                    // channel takes the else branch.
                    if (context.isCachingEnabled && failedMessage.channelType == ChannelType.GROUP && failedMessage.isAutoResendable) {
                        // Registration happens only once per message. Note that the original
                        // pendingMessage is registered, not failedMessage.
                        if (!failedMessage.isRegistered) {
                            // With no autoResender this yields null, which is what gets logged.
                            val autoResendRegistered = autoResender?.let {
                                autoResender.registerMessage(channel, pendingMessage)
                            }
                            Logger.debug("autoResendRegistered: $autoResendRegistered")
                        }
                    } else {
                        // The message is marked as not resendable. Only group-channel messages are
                        // written back to the cache, so the stored copy shows the failure.
                        failedMessage.setAutoResendable(false)
                        if (failedMessage.channelType == ChannelType.GROUP) {
                            channelManager.channelCacheManager.upsertMessagesAndNotify(channel, listOf(failedMessage))
                        }
                    }
                }
                MessageStatus.CANCELED -> {
                    // For a canceled message, the message is handed to
                    // channelCacheManager.removeChannel and then broadcast internally through
                    // addChannel.
                    channelManager.channelCacheManager.removeChannel(failedMessage)
                    channelManager.broadcastInternal { addChannel(failedMessage) }
                }
                else -> {}
            }

            // Each message type is paired with one handler type: a ReplyMessage goes to a
            // MultipleFilesMessageSendHandler. If the handler has another type or is null, the
            // safe cast drops the callback silently.
            when (failedMessage) {
                is UserMessage -> (messageHandler as? UserMessageSendHandler)?.onResult(failedMessage, e)
                is FileMessage -> (messageHandler as? FileMessageSendHandler)?.onResult(failedMessage, e)
                is ReplyMessage -> (messageHandler as? MultipleFilesMessageSendHandler)?.onResult(failedMessage, e)
                else -> {
                    Logger.error("Failed from sending unsendable message from SDK: ${failedMessage::class.simpleName}")
                }
            }
        }
    }

    /**
     * Reports a completed send. The cache is updated here only for fallback-API results, because
     * the user-message path upserts the message itself before calling this.
     */
    private fun onSendMessageSucceeded(
        channel: BaseChannel,
        message: BaseMessage2,
        fromFallbackApi: Boolean,
        messageHandler: Any?
    ) {
        // The status is set on the caller's thread before the handoff, so the message reads
        // SUCCEEDED even before the async block runs.
        message.status = MessageStatus.SUCCEEDED
        TaskRunner.executeAsync(executor) {
            Logger.debug("onSendMessageSucceeded message: ${message.requestId}, status: ${message.status}, fromFallbackApi: $fromFallbackApi")
            if (fromFallbackApi) {
                channelManager.channelCacheManager.upsertMessagesAndNotify(channel, listOf(message))
            }
            when (message) {
                is UserMessage -> (messageHandler as? UserMessageSendHandler)?.onResult(message, null)
                is FileMessage -> (messageHandler as? FileMessageSendHandler)?.onResult(message, null)
                is ReplyMessage -> (messageHandler as? MultipleFilesMessageSendHandler)?.onResult(message, null)
                else -> Logger.error("Sending unsendable message from SDK: ${message::class.simpleName}")
            }
        }
    }

    /**
     * Reports an error that happened before any message was created. It runs on the caller's
     * thread, and it passes a null message to whichever known handler type was given.
     */
    private fun onValidationFailed(e: SendbirdException, messageHandler: Any?) {
        Logger.debug("onValidationFailed: exception: $e")
        when (messageHandler) {
            is UserMessageSendHandler -> messageHandler.onResult(null, e)
            is FileMessageSendHandler -> messageHandler.onResult(null, e)
            is MultipleFilesMessageSendHandler -> messageHandler.onResult(null, e)
            else -> Logger.error("Failed validation for unsendable message from SDK: $messageHandler")
        }
    }

    /**
     * Validates the params, creates or copies the pending message, caches it, and queues a send
     * item. When the source is a local file, it also starts an upload that fills in the item's
     * command. It returns null only when validation fails; otherwise it returns the pending
     * message, even when the send later fails.
     */
    private fun sendFileMessageInternal(
        channel: BaseChannel,
        params: FileMessageCreateParams,
        fileMessage: FileMessage?,
        messageHandler: FileMessageSendHandler?
    ): FileMessage? {
        try {
            // Reading fileUrlOrFile is used only as a check. A SendbirdException from it is
            // reported through onValidationFailed, and null is returned before any message is
            // cached.
            params.fileUrlOrFile
        } catch (e: SendbirdException) {
            onValidationFailed(e, messageHandler)
            return null
        }

        // On resend, a copy is sent with a fresh PENDING status and timestamp, so the caller's
        // message object is left unchanged.
        var fileMessage2 = fileMessage?.copy()?.also {
            it.status = MessageStatus.PENDING
            it.createdAt = System.currentTimeMillis()
        } ?: try {
            createFileMessage(channel, params)
        } catch (e: SendbirdException) {
            onValidationFailed(e, messageHandler)
            return null
        }
        // The pending message is cached before the connection check, so an offline send still
        // shows up as pending before the failure path handles it.
        scheduleUpsertPendingMessage(channel, fileMessage2)

        if (context.currentUser == null) {
            onSendMessageFailed(
                channel,
                fileMessage2,
                SendbirdConnectionRequiredException("Connection must be made before you send message."),
                messageHandler
            )
            return fileMessage2
        }

        val uploadableFileInfo = try {
            params.getOrCreateUploadableFileInfo()
        } catch (e: SendbirdException) {
            onSendMessageFailed(channel, fileMessage2, e, messageHandler)
            return fileMessage2
        }
        // The item is queued before any upload starts, which keeps its place in the channel's send
        // order while the file is still uploading.
        val sendTask = FileSendTask(channel, fileMessage2, uploadableFileInfo, messageHandler, ::onSendMessageSucceeded, ::onSendMessageFailed)
        val sendItem = sendTask.createSendItem(params)
        messageSender.enqueue(channel, sendItem)

        val fileUrlOrFile = uploadableFileInfo.fileUrlOrFile
        // In this code a Failure value carries a local File that still has to be uploaded, while a
        // Success value stands for a URL that needs no upload.
        if (fileUrlOrFile is ConnectRequest.Failure) {
            val file = fileUrlOrFile.value as File
            uploadFileAsync(
                fileMessage2.requestId,
                file,
                params.fileName,
                params.mimeType,
                params.thumbnailSizes,
                channel.url,
                null
            ) { uploadRequest ->
                if (uploadRequest is ConnectRequest.Success) {
                    val value = uploadRequest.value as UploadableFileUrlInfo
                    Logger.debug("sendFileMessage: upload file succeeded [$${fileMessage2.requestId}]. uploadableFileUrlInfo: $value")
                    sendTask.uploadableFileInfo.uploadableFileUrlInfo = value
                    // After a successful upload, the uploaded URL info is stored on the task, and
                    // the queued item's command is rebuilt from it.
                    sendItem.command = MessageRequestFactory.buildFileMessageParams(sendTask, params)
                } else if (uploadRequest is ConnectRequest.Failure) {
                    val e = uploadRequest.value as SendbirdException
                    Logger.debug("sendFileMessage: upload file failed [${fileMessage2.requestId}]. error: $e")
                    // On upload failure, the item is removed from the queue so it is never sent,
                    // and the message goes down the failure path.
                    messageSender.remove(channel, sendItem)
                    onSendMessageFailed(channel, fileMessage2, e, messageHandler)
                }
                // This runs after either outcome, so the channel queue moves on past this item
                // whether or not the upload worked.
                messageSender.sendNextInQueue(channel)
            }
        }
        return fileMessage2
    }

    /**
     * Sends a text message through the request queue and returns the pending message straight
     * away. The response callback turns the server command into a UserMessage, updates the sender
     * and channel state, and then reports success or failure.
     */
    private fun sendUserMessageInternal(
        channel: BaseChannel,
        params: UserMessageCreateParams,
        userMessage: UserMessage?,
        messageHandler: UserMessageSendHandler?
    ): UserMessage {
        val userMessage2 = userMessage?.let {
            // A resent message is copied with BaseMessage2.duplicate and reset to PENDING with a
            // new createdAt, so the original instance is left unchanged.
            val msg = BaseMessage2.duplicate(userMessage) as UserMessage
            msg.status = MessageStatus.PENDING
            msg.createdAt = System.currentTimeMillis()
            msg
        } ?: createUserMessage(context, channelManager, channel, params)
        scheduleUpsertPendingMessage(channel, userMessage2)

        if (context.currentUser == null) {
            onSendMessageFailed(
                channel,
                userMessage2,
                SendbirdConnectionRequiredException("Connection must be made before you send message."),
                messageHandler
            )
            return userMessage2
        }

        val sendCommand = MessageRequestFactory.buildUserMessageRequest(context, channel, userMessage2, params)
        ChatEventHandler.getRequestQueue(channelManager).send(true, sendCommand, object : ResponseCallback {
            override fun onResult(response: Response2<*>) {
                if (response is Response2.Success) {
                    val command = response.value
                    // A success whose value is not a BaseMessageCommand is treated as malformed
                    // data, and the send fails with the pending message.
                    if (command !is BaseMessageCommand) {
                        val e = SendbirdMalformedDataException("Failed to parse response in sendMessage(). sendCommand=${sendCommand.getPayload()}, received=${response.value}")
                        Logger.error(e.message)
                        val error = Response2.Failure(e)
                        Logger.debug("send command result: $error, fromFallbackApi: false")
                        onSendMessageFailed(channel, userMessage2, error.exception, messageHandler)
                        return
                    }
                    try {
                        Logger.debug("handleNewMessageSent(command: $command, channel: ${channel.summarizedToString()})")
                        val message = MessageFactory.createFromCommand(ChatEventHandler.getContext(channelManager), channelManager, command)
                        // A command that parses into something other than a UserMessage is thrown
                        // here and caught below, so it ends as a send failure.
                        if (message !is UserMessage) {
                            val e = SendbirdMalformedDataException("Failed to create BaseMessage in handleNewMessageResponse() with command [${command.commandType}]")
                            Logger.error(e.message)
                            throw e
                        }
                        val user = ChatEventHandler.getContext(channelManager).currentUser
                        // When the sent message belongs to the current user, that user object is
                        // refreshed from the sender data the server returned.
                        if (BaseMessage2.belongsTo(message, user)) {
                            val sender = message.sender
                            if (sender != null && user != null) {
                                user.update(sender)
                            }
                        }
                        if (channel is GroupChannel || channel is FeedChannel) {
                            // The block runs only for a channel that dispatchToChannel treats as a
                            // GroupChannel, and it returns whether the last message changed. A
                            // null result counts as false below.
                            val channelUpdated: Boolean? = dispatchToChannel(channel) { groupChannel: GroupChannel ->
                                val sender = message.sender
                                // The sender's member entry is refreshed only when the sender is
                                // set and is found among the channel's members.
                                val member = groupChannel.getMemberById(sender?.userId)
                                if (sender != null && member != null) {
                                    member.updateFromSender(sender)
                                }
                                // True only when (!isLastMessageRestricted ||
                                // canUpdateLastMessage(message)) && updateLastMessage(message).
                                // When filtering rejects the message, updateLastMessage is never
                                // called, because the || short-circuits.
                                val lastMessageUpdated = !(groupChannel.isLastMessageRestricted && !groupChannel.canUpdateLastMessage(message) || !groupChannel.updateLastMessage(message))
                                if (lastMessageUpdated) {
                                    channelManager.updateChannel(channel)
                                }
                                // The confirmed message is upserted whether or not the last
                                // message changed.
                                channelManager.channelCacheManager.upsertMessagesAndNotify(channel, listOf(message))
                                lastMessageUpdated
                            }
                            // onChannelChanged is broadcast only when the channel's last message
                            // was replaced by this message.
                            if (channelUpdated ?: false) {
                                channelManager.broadcast { onChannelChanged(channel) }
                            }
                        }
                        val success = Response2.Success(message)
                        val fromFallbackApi = response.value.isFromFallbackApi
                        Logger.debug("send command result: $success, fromFallbackApi: $fromFallbackApi")
                        onSendMessageSucceeded(channel, success.value, fromFallbackApi, messageHandler)
                        return
                    } catch (e: SendbirdException) {
                        val error = Response2.Failure(e)
                        Logger.debug("send command result: $error, fromFallbackApi: ${response.value.isFromFallbackApi}")
                        onSendMessageFailed(channel, userMessage2, error.exception, messageHandler)
                        return
                    }
                }
                // A failure response is logged with its fromFallbackApi flag and sent down the
                // failure path with the pending message.
                if (response is Response2.Failure) {
                    Logger.debug("send command result: $response, fromFallbackApi: ${response.fromFallbackApi}")
                    if (response is Response2.Success) {
                        onSendMessageSucceeded(channel, response.value as BaseMessage2, response.fromFallbackApi, messageHandler)
                    } else {
                        onSendMessageFailed(channel, userMessage2, response.exception, messageHandler)
                    }
                }
            }
        })
        return userMessage2
    }

    /**
     * Validates the file and then uploads it in the background, passing the ConnectRequest built
     * by handleUploadResult to onResult. A validation error is passed to onResult straight away,
     * and no request is sent.
     */
    private fun uploadFileAsync(
        requestId: String,
        file: File,
        fileName: String?,
        mimeType: String?,
        thumbnailSizes: List<ThumbnailSize?>?,
        chatUrl: String,
        callback: UploadCallback?,
        onResult: (ConnectRequest) -> Unit
    ) {
        validateFile(file)?.let { error ->
            onResult(ConnectRequest.Failure(error))
            return
        }
        
        val uploadRequest = UploadFileRequest(
            requestId,
            file,
            fileName,
            mimeType,
            thumbnailSizes,
            chatUrl,
            callback
        )

        // The requestId goes with the request, alongside the request itself.
        context.getPolicy().sendApiRequestAsync(uploadRequest, requestId) { uploadResponse: Response2<*> ->
            onResult(handleUploadResult(uploadRequest, uploadResponse))
        }
    }

    /**
     * Blocking form of uploadFileAsync. It waits on the policy's send result with get(), so it is
     * meant for a worker thread such as the multiple-files upload executor.
     */
    private fun uploadFileSync(
        requestId: String,
        file: File,
        fileName: String?,
        mimeType: String?,
        thumbnailSizes: List<ThumbnailSize?>?,
        chatUrl: String,
        callback: UploadCallback?
    ): ConnectRequest {
        validateFile(file)?.let {
            return ConnectRequest.Failure(it)
        }

        val uploadRequest = UploadFileRequest(
            requestId,
            file,
            fileName,
            mimeType,
            thumbnailSizes,
            chatUrl,
            callback
        )

        return context.getPolicy().send(uploadRequest, requestId).get().let { uploadResponse ->
            handleUploadResult(uploadRequest, uploadResponse)
        }
    }

    /**
     * Checks a local file before upload and returns the first error found, or null. The checks run
     * in order: the file exists, context.cacheConfig is set, and the size is within its
     * uploadSizeLimit.
     */
    private fun validateFile(file: File): SendbirdException? {
        if (!file.exists()) {
            return SendbirdException("File does not exist at path " + file.absolutePath + ".", 800110)
        }

        val appInfo = context.cacheConfig ?: run {
            val e = SendbirdConnectionRequiredException("appInfo is not set when checked before trying to upload a file message.")
            Logger.error(e.message)
            return e
        }

        val fileSize = file.length()
        // A size equal to the limit passes. For example, with a limit of 10 bytes, a 10-byte file
        // is accepted and an 11-byte file is rejected.
        if (appInfo.uploadSizeLimit < fileSize) {
            return SendbirdException("Please check file size before sending using SendbirdChat.appInfo.uploadSizeLimit.", 800260)
        }

        return null
    }

    /**
     * Validates a multiple-files request and returns the first error, or null. It checks that
     * params are present, then the file count, then the size of each local file.
     */
    private fun validateMultipleFiles(params: MultipleFilesMessageCreateParams?): SendbirdException? {
        params ?: return SendbirdInvalidArgumentsException("Cannot send a message without params.")

        val uploadableFileInfoList = params.uploadableFileInfoList
        // The count must be at least 2 and at most context.cacheExpiryDays. For example, with that
        // value at 10, lists of 1 or 11 entries are rejected and a list of 2 is accepted.
        if (uploadableFileInfoList.size < 2 || uploadableFileInfoList.size > context.cacheExpiryDays) {
            return SendbirdInvalidArgumentsException("The number of params.uploadableFileInfoList must be greater than or equal to 2 and must be less than or equal to SendbirdChat.multipleFilesMessageFileCountLimit.")
        }

        // Only entries that hold a local File are size-checked; URL entries are skipped. Each file
        // is compared on its own against context.cacheTtl, and the first one over it returns the
        // error.
        uploadableFileInfoList.map { (it.fileUrlOrFile as? ConnectRequest.Failure)?.value as File? }
            .filterNotNull()
            .takeIf { files ->
                files.isNotEmpty()
            }?.forEach { file ->
                if (file.fileSize() > context.cacheTtl) {
                    return SendbirdException(
                        "The size of all files must be less than or equal to `SendbirdChat.appInfo?.uploadSizeLimit`.",
                        800260
                    )
                }
            }

        return null
    }

    /**
     * Resends a file message. It reuses the params the message kept, or rebuilds them from the
     * message, attaching the given file only when the message has no file URL.
     */
    private fun sendFileMessage(
        channel: BaseChannel,
        fileMessage: FileMessage,
        file: File?,
        messageHandler: FileMessageSendHandler?
    ): FileMessage? {
        fileMessage.channelUrl = channel.url
        val params = fileMessage.fileMessageCreateParams?.apply {
            if (fileMessage.getFileUrl().isEmpty() && file != null) {
                this.file = file
            }
        } ?: FileMessageCreateParams(fileMessage, file)

        // With neither a file nor a URL there is nothing to send. The handler gets an argument
        // error, and the original message is returned without being queued or cached.
        return if (params.file != null || params.fileUrl != null) {
            sendFileMessageInternal(channel, params, fileMessage, messageHandler)
        } else {
            messageHandler?.onResult(
                null,
                SendbirdInvalidArgumentsException("At least one of file or fileUrl in FileMessageCreateParams should be set.").apply {
                    Logger.error(message)
                }
            )
            fileMessage
        }
    }

    private fun sendMultipleFilesMessage(
        channel: GroupChannel,
        msg: ReplyMessage,
        uploadHandler: MultipleFilesUploadHandler?,
        messageHandler: MultipleFilesMessageSendHandler?
    ): ReplyMessage? {
        msg.channelUrl = channel.url
        // Without stored multiple-files params, the handler gets an argument error and null is
        // returned.
        val params = msg.multipleFilesParams ?: run {
            messageHandler?.onResult(null, SendbirdInvalidArgumentsException("Cannot send a message without params."))
            return null
        }

        return sendMultipleFilesMessageInternal(channel, params, msg, uploadHandler, messageHandler)
    }

    /**
     * Validates the request, caches a pending message, and queues a send item whose command is
     * built only after every local file has been uploaded. The uploads run one at a time on an
     * executor created for this message. The pending message is returned right away.
     */
    fun sendMultipleFilesMessageInternal(
        channel: GroupChannel,
        params: MultipleFilesMessageCreateParams,
        replyMessage: ReplyMessage?,
        uploadHandler: MultipleFilesUploadHandler?,
        messageHandler: MultipleFilesMessageSendHandler?
    ): ReplyMessage? {
        // Validation errors go straight to the handler; nothing is cached or queued.
        validateMultipleFiles(params)?.let {
            messageHandler?.onResult(null, it)
            return null
        }

        val replyMessage2 = replyMessage?.copy()?.also {
            it.status = MessageStatus.PENDING
            it.createdAt = System.currentTimeMillis()
        } ?: MessageFactory.run { params.createMultipleFilesMessage(context, channelManager, channel) }
        scheduleUpsertPendingMessage(channel, replyMessage2)

        if (context.currentUser == null) {
            onSendMessageFailed(
                channel,
                replyMessage2,
                SendbirdConnectionRequiredException("Connection must be made before you send message."),
                messageHandler
            )
            return replyMessage2
        }

        val sendTask = FileMessageSender2(channel, replyMessage2, messageHandler, ::onSendMessageSucceeded, ::onSendMessageFailed)
        val sendItem = sendTask.createTask(params)
        messageSender.enqueue(channel, sendItem)

        // Each multiple-files message gets its own executor, named from its requestId. It is kept
        // in pendingServices until the uploads end.
        val multipleFilesService = ExecutorFactory.instance.newSingleThreadExecutor2("mfm_" + replyMessage2.requestId)
        pendingServices[replyMessage2.requestId] = multipleFilesService

        // Files are uploaded one at a time; the task reschedules itself until the list is empty.
        val copiedUploadableFileInfoList = params.uploadableFileInfoList.toMutableList()
        val totalCount = copiedUploadableFileInfoList.size
        val uploadTask = object : Runnable {
            override fun run() {
                // The index counts entries already taken. For example, with 3 files the runs see i
                // = 0, 1 and 2, and a fourth run finds the list empty and finishes.
                val i = totalCount - copiedUploadableFileInfoList.size
                val uploadableFileInfo = copiedUploadableFileInfoList.removeFirstOrNull()
                if (uploadableFileInfo != null) {
                    val fileUrlOrFile = uploadableFileInfo.fileUrlOrFile

                    // An entry is uploaded only when it has no uploaded URL info yet and
                    // isFailureResult holds for its fileUrlOrFile. URL entries, and entries
                    // already uploaded on an earlier attempt, are skipped.
                    if (uploadableFileInfo.uploadableFileUrlInfo == null && isFailureResult(fileUrlOrFile)) { // requires upload
                        Logger.debug("sendMultipleFilesMessage: [${replyMessage2.requestId}][$i] try upload file")
                        val file = (fileUrlOrFile as ConnectRequest.Failure).value as File
                        val uploadResponse = uploadFileSync(
                            replyMessage2.requestId,
                            file,
                            uploadableFileInfo.fileName,
                            uploadableFileInfo.mimeType,
                            uploadableFileInfo.thumbnailSizes,
                            channel.url,
                            null
                        )

                        if (uploadResponse is ConnectRequest.Success) {
                            val uploadableFileUrlInfo = uploadResponse.value as UploadableFileUrlInfo
                            Logger.debug("sendFileMessage: upload file succeeded [$${replyMessage2.requestId}]. uploadableFileInfo: $uploadableFileUrlInfo")
                            // A copy of the returned URL info is stored on the entry, so the
                            // command built later carries the uploaded location.
                            uploadableFileInfo.uploadableFileUrlInfo = uploadableFileUrlInfo.copy()
                        } else if (uploadResponse is ConnectRequest.Failure) {
                            val error = uploadResponse.value as SendbirdException
                            Logger.debug("sendMultipleFilesMessage: upload file failed [${replyMessage2.requestId}]. error: $error")
                            // On the first failed upload, this message's executor is shut down,
                            // its pendingServices entry is removed, and its queue item is dropped.
                            // The message then goes down the failure path.
                            multipleFilesService.shutdown()
                            pendingServices.remove(replyMessage2.requestId)
                            messageSender.remove(channel, sendItem)
                            onSendMessageFailed(channel, replyMessage2, error, messageHandler)
                        }
                    } else {
                        Logger.debug("sendMultipleFilesMessage: [${replyMessage2.requestId}][$i] is url or already uploaded")
                    }
                    // The task resubmits itself, so the next file is handled in a separate run on
                    // the same executor.
                    TaskRunner.executeRunnable(multipleFilesService, this)
                } else {
                    Logger.debug("sendMultipleFilesMessage: no more uploadableFileInfo. [${replyMessage2.requestId}]")
                    multipleFilesService.shutdown()
                    pendingServices.remove(replyMessage2.requestId)
                    // When every entry has been handled, the command is built from the now-filled
                    // entries, and the channel queue is advanced.
                    sendItem.command = MessageRequestFactory.buildMultipleFilesMessageParams(sendTask, params)
                    messageSender.sendNextInQueue(channel)
                }
            }
        }
        TaskRunner.executeRunnable(multipleFilesService, uploadTask)

        return replyMessage2
    }

    /**
     * Turns an upload response into a ConnectRequest. Success wraps an UploadableFileUrlInfo, and
     * Failure wraps a SendbirdException.
     */
    private fun handleUploadResult(
        uploadRequest: UploadFileRequest,
        response: Response2<*>
    ): ConnectRequest {
        return when (response) {
            is Response2.Success -> {
                Logger.debug("uploadFile: upload file succeeded [${uploadRequest.requestId}]")
                val json = response.value as JsonObject
                // Fields missing from the JSON fall back to defaults: an empty url, a file_size of
                // -1, null thumbnails and require_auth false.
                val url = json.getStringOrDefault("url", "")
                val fileSize = json.getIntOrDefault("file_size", -1)
                val thumbnails = json.getJsonArrayOrNull("thumbnails")
                val requireAuth = json.getBooleanOrDefault("require_auth", false)
                val info = UploadableFileUrlInfo(url, thumbnails, requireAuth, fileSize, uploadRequest.fileName, uploadRequest.fileType)

                // After a successful upload, sync is switched on whenever push is not enabled in
                // the context.
                if (!context.isPushEnabled) {
                    context.setSyncEnabled(true)
                }
                ConnectRequest.Success(info)
            }
            is Response2.Failure -> {
                Logger.debug("uploadFile: upload file failed [${uploadRequest.requestId}]")
                val exception = response.exception
                val result: SendbirdException =
                    if (context.isLoggedIn && exception.code == 800120) {
                        SendbirdException(
                            "Internet is not available before uploading a file.",
                            response.exception,
                            800200
                        )
                    } else {
                        exception
                    }
                ConnectRequest.Failure(result)
            }
        }
    }

    /**
     * Caches the message in the background, but only when it is still PENDING and not registered,
     * so a message that auto-resend already tracks is not upserted again.
     */
    private fun scheduleUpsertPendingMessage(
        channel: BaseChannel,
        message: BaseMessage2
    ) {
        if (message.status == MessageStatus.PENDING && !message.isRegistered) {
            TaskRunner.executeAsync(executor) { upsertPendingMessage(channel, message) }
        }
    }

    @Throws(SendbirdException::class)
    fun createFileMessage(channel: BaseChannel, params: FileMessageCreateParams): FileMessage {
        val fileUrlOrFile = params.fileUrlOrFile
        if (fileUrlOrFile is ConnectRequest.Failure) {
            val file = fileUrlOrFile.value as File
            // For example, params with fileName "" and a file named a.png end up with fileName
            // "a.png".
            params.fileName = params.fileName.takeIf { !it.isNullOrEmpty() } ?: file.name
            params.mimeType = params.mimeType.takeIf { !it.isNullOrEmpty() } ?: file.mimeType
            params.fileSize = params.fileSize.takeIf { it != null && it != 0 } ?: file.fileSize()
        } else if (fileUrlOrFile is ConnectRequest.Success) {
            params.fileName = params.fileName ?: ""
            params.mimeType = params.mimeType ?: ""
            params.fileSize = params.fileSize ?: 0
        }
        return MessageFactory.run { params.createFileMessage(context, channelManager, channel) }
    }

    /**
     * Resends a failed user message. A message with updatedAt greater than 0 is treated as already
     * sent and is refused with an argument error.
     */
    override fun resend(
        channel: BaseChannel,
        userMessage: UserMessage,
        messageHandler: UserMessageSendHandler?
    ) {
        if (userMessage.updatedAt > 0L) {
            Logger.debug("Invalid arguments. Cannot resend a succeeded message.")
            messageHandler?.onResult(null, SendbirdInvalidArgumentsException("Cannot resend a succeeded user message."))
            return
        }
        resendUserMessage(channel, userMessage, messageHandler)
    }


    private fun resendUserMessage(
        channel: BaseChannel,
        userMessage: UserMessage,
        messageHandler: UserMessageSendHandler?
    ) : UserMessage {
        // The message is pointed at the given channel before its params are reused or rebuilt.
        userMessage.channelUrl = channel.url
        val params = userMessage.createParams ?: UserMessageCreateParams(userMessage)
        return sendUserMessageInternal(channel, params, userMessage, messageHandler)
    }

    override fun sendUserMessage(
        channel: BaseChannel,
        params: UserMessageCreateParams,
        messageHandler: UserMessageSendHandler?
    ): UserMessage {
        // A fresh send passes no existing message, so sendUserMessageInternal creates one from the
        // params.
        return sendUserMessageInternal(channel, params, null, messageHandler)
    }

    override fun resendFileMessage(
        channel: BaseChannel,
        fileMessage: FileMessage,
        messageHandler: FileMessageSendHandler
    ) {
        // As with user messages, a positive updatedAt marks the message as sent, and the handler
        // gets an argument error.
        if (fileMessage.updatedAt > 0L) {
            val e = SendbirdInvalidArgumentsException("Cannot resend a succeeded file message.")
            Logger.error(e.message)
            messageHandler.onResult(null, e)
            return
        }
        // No file is passed on resend, so the message must still hold a file URL or kept params
        // that have a file.
        sendFileMessage(channel, fileMessage, null, messageHandler)
    }

    override fun loadPendingMessages() {
        // The calls from here down delegate to autoResender, and each does nothing when it is
        // null.
        autoResender?.loadPendingMessages()
    }

    override fun clearPending() {
        autoResender?.clearAll()
    }

    override fun startAutoResender() {
        Logger.debug("startAutoResender() called. auto resender exists: ${autoResender != null}")
        autoResender?.onConnected()
    }

    override fun stopAutoResender() {
        autoResender?.onDisconnected()
    }

    override fun resendMultipleFilesMessage(
        channel: GroupChannel,
        multipleFilesMessage: ReplyMessage,
        messageHandler: MultipleFilesMessageSendHandler
    ) {
        // A message already sent, shown by a positive updatedAt, is refused. Otherwise the message
        // is resent without an upload handler.
        if (multipleFilesMessage.updatedAt > 0L) {
            Logger.debug("Invalid arguments. Cannot resend a succeeded message.")
            messageHandler.onResult(null, SendbirdInvalidArgumentsException("Cannot resend a succeeded multiple files message."))
            return
        }
        sendMultipleFilesMessage(channel, multipleFilesMessage, null, messageHandler)
    }
}

/**
 * Params for sending [fileMessage] again when it kept none of its own: the file data it holds,
 * with [file] attached when the message has no URL to send instead.
 */
private fun FileMessageCreateParams(fileMessage: FileMessage, file: File?): FileMessageCreateParams =
    FileMessageCreateParams().apply {
        val fileUrl = fileMessage.getFileUrl()
        // A non-empty URL wins over the file, so an existing URL is reused and nothing is uploaded
        // again.
        if (fileUrl.isNotEmpty()) this.fileUrl = fileUrl else this.file = file
        fileName = fileMessage.getFileName()
        mimeType = fileMessage.getMimeType()
        fileSize = fileMessage.getFileSize()
        // Only the max width and height of each existing thumbnail are carried over as the
        // requested sizes.
        thumbnailSizes = fileMessage.getThumbnails().map { ThumbnailSize(it.maxWidth, it.maxHeight) }
        data = fileMessage.data
        customType = fileMessage.customType
        parentMessageId = fileMessage.parentMessageId
        replyToChannel = fileMessage.isReplyToChannel
    }

/**
 * Params for sending [userMessage] again when it kept none of its own: its text, data, custom
 * type, thread parent and translation languages.
 */
private fun UserMessageCreateParams(userMessage: UserMessage): UserMessageCreateParams =
    UserMessageCreateParams(userMessage.message).apply {
        // The message text is passed to the constructor, and the fields below copy the rest of the
        // message's settings.
        data = userMessage.data
        customType = userMessage.customType
        parentMessageId = userMessage.parentMessageId
        replyToChannel = userMessage.isReplyToChannel
        translationTargetLanguages = userMessage.getTargetLanguages()
    }
