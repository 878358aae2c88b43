/*
 * Stand-in for the Sendbird Chat SDK's public enum SendingStatus (com.sendbird.android.message),
 * which no registry here serves; written from its caller, the app's chat list, which tells
 * SUCCEEDED, PENDING and FAILED apart; CANCELED is the state the repo's pending-message code gives
 * a cancelled send.
 */
package com.sendbird.android.message

enum class SendingStatus(val value: String) {
    PENDING("pending"),
    FAILED("failed"),
    SUCCEEDED("succeeded"),
    CANCELED("canceled");

    companion object {
        fun from(value: String?): SendingStatus? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
