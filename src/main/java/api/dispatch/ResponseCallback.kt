package api.dispatch

import app.util4.Response2

/**
 * Receives the outcome of a command sent through the command router: the received command as a
 * Success, or the exception as a Failure.
 */
fun interface ResponseCallback {
    fun onResult(response: Response2<*>)
}
