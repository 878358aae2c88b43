package chat.command

/**
 * The fallback of a file message command, set once its file is uploaded.
 */
fun interface SendState : CommandBody
