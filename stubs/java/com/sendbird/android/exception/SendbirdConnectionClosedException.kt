/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the WebSocket connection closed, with code 800200, the code
 * the repo's WebSocketClientImpl and ConnectedState give a closed connection.
 */
package com.sendbird.android.exception

class SendbirdConnectionClosedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800200)
