/*
 * Stand-in for the Sendbird Chat SDK's public class Participant (com.sendbird.android.user), a
 * user in an open channel, which no registry here serves; written from its one caller,
 * GsonProvider, which registers Participant.ParticipantAdapter.
 */
package com.sendbird.android.user

import app.sendbird.ChatContext
import com.google.gson.JsonObject

class Participant(context: ChatContext?, obj: JsonObject) : User(context, obj) {
    override fun copy(): Participant = Participant(context, toJson())

    class ParticipantAdapter : User.Adapter<Participant>({ Participant(null, it) })
}
