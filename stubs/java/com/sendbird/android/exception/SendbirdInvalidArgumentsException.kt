/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): an argument was missing or invalid, with code 800110, the
 * code the repo's ConnectionStateManager and ChannelMessageSender give such errors.
 */
package com.sendbird.android.exception

class SendbirdInvalidArgumentsException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800110)
