/*
 * Stand-in for the Sendbird Chat SDK's public class RestrictedUser (com.sendbird.android.user),
 * which no registry here serves; written from its callers: GroupChannel reads description when a
 * muted user is a RestrictedUser, and GsonProvider registers RestrictedUser.RestrictedUserAdapter.
 */
package com.sendbird.android.user

import app.sendbird.ChatContext
import com.google.gson.JsonObject

class RestrictedUser(context: ChatContext?, obj: JsonObject) : User(context, obj) {
    /** Why the user is restricted; null when none was given. */
    val description: String? = obj.get(KEY_DESCRIPTION)?.takeIf { it.isJsonPrimitive }?.asString

    override fun toJson(): JsonObject = super.toJson().apply { description?.let { addProperty(KEY_DESCRIPTION, it) } }

    override fun copy(): RestrictedUser = RestrictedUser(context, toJson())

    private companion object {
        const val KEY_DESCRIPTION = "description"
    }

    class RestrictedUserAdapter : User.Adapter<RestrictedUser>({ RestrictedUser(null, it) })
}
