/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the call needs a connection that is not there, with
 * code 800101.
 */
package com.sendbird.android.exception

class SendbirdConnectionRequiredException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800101)
