/*
 * Outcomes of Sendbird initialisation: success, failure with the SDK exception, or a migration
 * that has started.
 */
package com.galvevo.domain.model.chat.sendbird

import com.sendbird.android.exception.SendbirdException

sealed class SendBirdInitState {
    object InitSuccess: SendBirdInitState()
    /**
     * The exception is private, so callers can match this case but cannot read the exception.
     */
    data class InitFailed(private val e: SendbirdException) : SendBirdInitState()
    object MigrationStarted: SendBirdInitState()
}
