package app.ai

import com.google.gson.JsonObject

/**
 * A conversation read from a channel's JSON. It keeps its own copy of the object.
 */
class AiConversationInfo(json: JsonObject) : AiConversation(json.deepCopy())
