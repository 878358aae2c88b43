/*
 * Stand-in for the Sendbird Chat SDK's result type Response (com.sendbird.android.auth.internal.utils),
 * which no registry here serves; written from its caller, the repo's StatManager, which returns
 * Response.Failure(SendbirdException) and tests for it. Success carries the request's result.
 */
package com.sendbird.android.auth.internal.utils

import com.sendbird.android.exception.SendbirdException

sealed class Response {
    data class Success(val value: Any?) : Response()

    data class Failure(val e: SendbirdException) : Response()
}
