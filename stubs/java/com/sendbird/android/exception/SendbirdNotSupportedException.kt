/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the channel does not support the call, with code 800111, the
 * code BaseChannel gives a call that a non-group channel does not support.
 */
package com.sendbird.android.exception

class SendbirdNotSupportedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800111)
