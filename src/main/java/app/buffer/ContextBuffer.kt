/*
 * Holds a chat context and an untyped item list, both private.
 */
package app.buffer

import app.sendbird.ChatContext

class ContextBuffer(
    private val context: ChatContext
) {
    private val items = mutableListOf<Any>()
}
