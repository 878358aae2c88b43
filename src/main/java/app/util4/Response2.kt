package app.util4

import com.sendbird.android.exception.SendbirdException

/**
 * Outcome of a request: the value, or the exception it failed with. fromFallbackApi tells a
 * failure that came back from the fallback API call.
 */
sealed class Response2<out T> {
    data class Success<out T>(val value: T) : Response2<T>()

    data class Failure(
        val exception: SendbirdException,
        val fromFallbackApi: Boolean = false
    ) : Response2<Nothing>()

    fun exceptionOrNull(): SendbirdException? = (this as? Failure)?.exception
}
