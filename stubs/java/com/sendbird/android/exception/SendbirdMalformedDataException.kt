/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the server's data could not be read.
 * No repo code or comment gives this error's code and no caller tests it, so it carries 900002,
 * a code of this stand-in's own (the 9000xx block is used by no repo code).
 */
package com.sendbird.android.exception

class SendbirdMalformedDataException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 900002)
