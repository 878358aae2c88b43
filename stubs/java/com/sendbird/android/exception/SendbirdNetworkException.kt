/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the network failed, with code 800120, the code the repo's
 * ConnectedState and SendbirdPongTimedOutException give network failures.
 */
package com.sendbird.android.exception

class SendbirdNetworkException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800120)
