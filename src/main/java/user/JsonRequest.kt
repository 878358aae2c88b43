package user

import app.SessionConfig
import com.google.gson.JsonObject
import com.sendbird.android.user.User

/**
 * A user as the auth session reads it from the server (login reply, user events, the cached current
 * user). It carries the fields every user has.
 */
class JsonRequest internal constructor(context: SessionConfig, jsonObject: JsonObject) : User(null, jsonObject)
