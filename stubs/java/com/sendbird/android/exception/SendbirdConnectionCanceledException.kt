/*
 * Part of the stand-in for the Sendbird Chat SDK's errors (see SendbirdException.kt): the connection attempt was cancelled (disconnect() or a move to the
 * background while connecting), with code 800102: ChatActivity retries the connection on exactly
 * that code.
 */
package com.sendbird.android.exception

class SendbirdConnectionCanceledException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800102)
