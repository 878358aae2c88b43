package app.util4

/**
 * One of two outcomes, each carrying a value: fileUrlOrFile gives Success with the URL when one
 * is set and Failure with the File to upload otherwise; the upload and the database deletion give
 * Success with their result and Failure with the SendbirdException. A socket connect is given
 * Success with the (user id, access token) pair or Failure with the session key, and a channel
 * change-log request Success with its token.
 */
sealed class ConnectRequest {
    abstract val value: Any?

    class Success(override val value: Any?) : ConnectRequest()

    class Failure(override val value: Any?) : ConnectRequest()
}
