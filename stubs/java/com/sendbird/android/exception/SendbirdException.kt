/*
 * Stand-in for the public error class of the Sendbird Chat SDK (com.sendbird.android.exception),
 * which no registry here serves; the repo's bundled Sendbird code throws and catches it. It
 * carries a numeric error code, read as code or errorCode. Wrapping another
 * SendbirdException without a code keeps that exception's code.
 */
package com.sendbird.android.exception

open class SendbirdException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    code: Int = 0,
) : Exception(message, cause) {

    val code: Int = if (code == 0 && cause is SendbirdException) cause.code else code

    constructor(message: String?, code: Int) : this(message, null, code)

    @JvmOverloads
    constructor(cause: Throwable?, code: Int = 0) : this(cause?.message, cause, code)

    val errorCode: Int
        get() = code

    override fun toString(): String = "SendbirdException{code=$code, message=$message}"
}
