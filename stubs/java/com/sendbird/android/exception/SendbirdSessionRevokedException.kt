/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the session was revoked, with
 * code 400310.
 */
package com.sendbird.android.exception

class SendbirdSessionRevokedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 400310)
