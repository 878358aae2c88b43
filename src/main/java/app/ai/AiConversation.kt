package app.ai

import com.google.gson.JsonObject

/**
 * The AI agent conversation a group channel carries under "conversation". The SDK does not read
 * its fields; it keeps the object so it is written back unchanged with the channel.
 */
open class AiConversation(internal val json: JsonObject)
