package provider

import app.sendbird.ChatContext
import command.CommandParser

/**
 * Builds the parser a chat session registers for the commands the socket delivers.
 */
fun interface CommandFactoryProvider {
    fun create(context: ChatContext): CommandParser
}
