package com.galvevo.domain.model.chat.sendbird

import app.message.e

/**
 * Deletions carry only the message id, not the message object.
 */
sealed class MessageObserverState {
    object Idle : MessageObserverState()
    data class MessageReceived(val message: e) : MessageObserverState()
    data class MessageUpdated(val message: e) : MessageObserverState()
    data class MessageDeleted(val msgId: Long) : MessageObserverState()
}
