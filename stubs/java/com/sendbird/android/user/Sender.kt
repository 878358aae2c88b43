/*
 * Stand-in for the Sendbird Chat SDK's public class Sender (com.sendbird.android.user), which no
 * registry here serves; written from its callers: the repo's messages make their sender with
 * Sender.a(currentUser, channel role), and GsonProvider registers Sender.SenderAdapter.
 */
package com.sendbird.android.user

import app.sendbird.ChatContext
import channel.MemberRole
import com.google.gson.JsonObject

class Sender(context: ChatContext?, obj: JsonObject) : User(context, obj) {
    var role: MemberRole = MemberRole.fromValue(stringOf(obj, KEY_ROLE))
        private set

    override fun toJson(): JsonObject = super.toJson().apply { addProperty(KEY_ROLE, role.value) }

    override fun copy(): Sender = Sender(context, toJson())

    companion object {
        private const val KEY_ROLE = "role"

        /** The sender for a message that [user] sends with [role]; null without a user. */
        fun from(user: User?, role: MemberRole): Sender? {
            user ?: return null
            return Sender(user.context, user.toJson().apply { addProperty(KEY_ROLE, role.value) })
        }
    }

    class SenderAdapter : User.Adapter<Sender>({ Sender(null, it) })
}
