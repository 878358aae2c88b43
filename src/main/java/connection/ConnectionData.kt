package connection

/**
 * What a connect attempt needs: the user's token and the web socket host it connects to.
 */
data class ConnectionData(
    val authToken: String?,
    val connectOptions: String
)
