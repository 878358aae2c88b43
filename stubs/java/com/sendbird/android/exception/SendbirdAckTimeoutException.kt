/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): no acknowledgement came for a sent command, with
 * code 800180.
 */
package com.sendbird.android.exception

class SendbirdAckTimeoutException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800180)
