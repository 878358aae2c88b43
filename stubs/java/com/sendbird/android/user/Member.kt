/*
 * Stand-in for the Sendbird Chat SDK's public class Member (com.sendbird.android.user), a user in
 * a group channel, which no registry here serves; written from its callers: GroupChannel builds
 * members from JSON, reads and sets state and role, mutes them with setMuted(isMuted,
 * description), writes them with toJson(), and refreshes them from a sender (updateFromSender) or
 * an operator (update). The keys state, role and is_muted follow the repo's channel JSON.
 */
package com.sendbird.android.user

import app.channel.MemberState
import app.sendbird.ChatContext
import channel.MemberRole
import com.google.gson.JsonObject

class Member(context: ChatContext?, obj: JsonObject) : User(context, obj) {
    var state: MemberState = MemberState.from(stringOf(obj, KEY_STATE))
    var role: MemberRole = MemberRole.fromValue(stringOf(obj, KEY_ROLE))
    var isMuted: Boolean = obj.get(KEY_IS_MUTED)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        private set
    var mutedDescription: String? = obj.get(KEY_MUTED_DESCRIPTION)?.takeIf { it.isJsonPrimitive }?.asString
        private set

    fun setMuted(isMuted: Boolean, description: String?) {
        this.isMuted = isMuted
        this.mutedDescription = if (isMuted) description else null
    }

    /** Takes a sender's fields, the role included, when it is this member. */
    fun updateFromSender(sender: Sender): Boolean {
        val changed = update(sender)
        if (sender.userId != userId || sender.role == role) return changed
        role = sender.role
        return true
    }

    override fun toJson(): JsonObject = super.toJson().apply {
        addProperty(KEY_STATE, state.value)
        addProperty(KEY_ROLE, role.value)
        addProperty(KEY_IS_MUTED, isMuted)
        mutedDescription?.let { addProperty(KEY_MUTED_DESCRIPTION, it) }
    }

    override fun copy(): Member = Member(context, toJson())

    private companion object {
        const val KEY_STATE = "state"
        const val KEY_ROLE = "role"
        const val KEY_IS_MUTED = "is_muted"
        const val KEY_MUTED_DESCRIPTION = "muted_description"
    }

    class MemberAdapter : User.Adapter<Member>({ Member(null, it) })
}
