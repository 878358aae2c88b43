/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the server's data could not be read, with
 * code 800130.
 */
package com.sendbird.android.exception

class SendbirdMalformedDataException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800130)
