/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the call needs a connection that is not there.
 * No repo code or comment gives this error's code and no caller tests it, so it carries 900001,
 * a code of this stand-in's own (the 9000xx block is used by no repo code).
 */
package com.sendbird.android.exception

class SendbirdConnectionRequiredException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 900001)
