/*
 * Connection-closed-after-DNS-fallback error with code 800201; the caller's detail is appended to
 * the fixed message.
 */
package com.sendbird.android.exception

internal class SendbirdConnectionClosedAfterDnsException(additionalMessage: String, throwable: Throwable? = null) :
    SendbirdException(
        "Connection closed after dns fallback. $additionalMessage",
        throwable,
        800201
    )
