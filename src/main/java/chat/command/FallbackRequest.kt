package chat.command

/**
 * The fallback of a user message command, built from a lambda that calls the message API.
 */
fun interface FallbackRequest : CommandBody
