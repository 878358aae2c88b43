package chat.command

/**
 * The HTTP API call that does a socket command's work when the socket cannot: it sends the same
 * request over the API and returns the answer as the command the socket would have delivered.
 */
fun interface FallbackCommand {
    fun createReceiveCommand(): ReceiveCommand
}
