/*
 * Models the latest message event an observer can report: nothing yet, a message received or
 * updated, or a deletion.
 */
package com.galvevo.domain.model.chat.sendbird

import app.message.BaseMessage2

sealed class MessageObserverState {
    object Idle : MessageObserverState()
    data class MessageReceived(val message: BaseMessage2) : MessageObserverState()
    data class MessageUpdated(val message: BaseMessage2) : MessageObserverState()
    /**
     * A deletion carries only the message id, not the message itself.
     */
    data class MessageDeleted(val msgId: Long) : MessageObserverState()
}
