package command

import chat.command.ReceiveCommand

/**
 * Turns one raw socket payload into a [ReceiveCommand]. Several parsers may be registered; each
 * one sees every payload and returns null for the names it does not know.
 */
interface CommandParser {
    /**
     * Registering a parser with an identifier already in use replaces the earlier one.
     */
    val identifier: String

    fun parse(payload: String): ReceiveCommand?
}
