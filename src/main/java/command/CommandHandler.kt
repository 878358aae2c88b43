package command

/**
 * Receives every command the pipeline delivers, received socket commands and local events alike.
 */
fun interface CommandHandler {
    fun onCommand(command: Command)
}
