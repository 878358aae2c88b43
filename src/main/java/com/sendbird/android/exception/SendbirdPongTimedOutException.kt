/*
 * Pong timeout error with code 800120, appending the caller's detail text.
 */
package com.sendbird.android.exception

internal class SendbirdPongTimedOutException(additionalMessage: String, throwable: Throwable?) : SendbirdException(
    "Pong timed out. $additionalMessage",
    throwable,
    800120
)
