package app.cache

import app.message.BaseMessage2

/**
 * Represents the state change of a message after upsert operation.
 */
data class UpsertResult(
    val previousMessage: BaseMessage2?,
    val upsertedMessage: BaseMessage2,
    val type: UpsertType
) {
    /**
     * Each type names a transition from the cached previous status to the upserted message's
     * status.
     */
    enum class UpsertType {
        /** New message added with PENDING status */
        PENDING_CREATED,
        /** PENDING → FAILED transition */
        PENDING_TO_FAILED,
        /** PENDING → SUCCEEDED transition */
        PENDING_TO_SUCCEEDED,
        /** FAILED → SUCCEEDED transition */
        FAILED_TO_SUCCEEDED,
        /** FAILED → PENDING transition */
        FAILED_TO_PENDING,
        TRANSLATED,
        /** No tracked state change */
        NOTHING
    }

    override fun toString(): String {
        // With no previous message, its request id and status both print as "null".
        return "[$type] ${previousMessage?.requestId}[${previousMessage?.status}] -> ${upsertedMessage.requestId}[${upsertedMessage.status}]"
    }
}
