/*
 * Holds one shared Gson instance that is configured once, when the object is first used. It
 * registers the Sendbird SDK's own adapters for files, message meta arrays and the user types, so
 * these classes are written and read in the SDK's format rather than by reflection.
 */
package app.json

import app.sendbird.ChatContext
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sendbird.android.internal.serializer.FileAdapter
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.user.Member
import com.sendbird.android.user.Participant
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User
import java.io.File

object GsonProvider {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(File::class.java, FileAdapter())
        .registerTypeAdapter(MessageMetaArray::class.java, MessageMetaArray.MessageMetaArrayAdapter())
        .registerTypeAdapter(User::class.java, User.UserAdapter())
        .registerTypeAdapter(Member::class.java, Member.MemberAdapter())
        .registerTypeAdapter(RestrictedUser::class.java, RestrictedUser.RestrictedUserAdapter())
        .registerTypeAdapter(Sender::class.java, Sender.SenderAdapter())
        .registerTypeAdapter(Participant::class.java, Participant.ParticipantAdapter())
        .addSerializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean = false
            // Applies to serialization only, so any field typed ChatContext is dropped from
            // written JSON while reading JSON is unaffected.
            override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz == ChatContext::class.java
        })
        .create()
}
