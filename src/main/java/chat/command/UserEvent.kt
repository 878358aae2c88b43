/*
 * Wraps the JSON of a user event. Its category comes from the "cat" code, 0 when absent. Friend
 * discoveries, blocker and blockee are built lazily from the optional "data" object, each as a
 * JsonRequest bound to the session context. Any of them is empty or null when "data" or its field
 * is missing. Equality and hash use only the category, so two events with different data compare
 * equal.
 */
package chat.command

import app.SessionConfig
import user.JsonRequest
import app.network.ObjectHasher
import app.network.UserEventCategory
import app.util4.getIntOrDefault
import app.util4.getJsonObjectOrNull
import app.util4.getListOrDefault
import com.google.gson.JsonObject

class UserEvent internal constructor(private val context: SessionConfig, private val json: JsonObject) {

    val category: UserEventCategory = UserEventCategory.fromCode(json.getIntOrDefault("cat", 0))
    val data: JsonObject? = json.getJsonObjectOrNull("data")

    /**
     * The JvmName on this and the two lazy properties below keeps their generated getters from
     * clashing with the public getX functions on the JVM.
     */
    @get:JvmName("friendDiscoveriesValue") private val friendDiscoveries: List<JsonRequest> by lazy {
        data?.getListOrDefault("friend_discoveries", listOf<JsonObject>())?.map { JsonRequest(context, it) } ?: emptyList()
    }

    @get:JvmName("blockerValue") private val blocker: JsonRequest? by lazy { data?.getJsonObjectOrNull("blocker")?.let { JsonRequest(context, it) } }
    @get:JvmName("blockeeValue") private val blockee: JsonRequest? by lazy { data?.getJsonObjectOrNull("blockee")?.let { JsonRequest(context, it) } }

    fun getBlockee() = blockee

    fun getBlocker() = blocker

    fun getFriendDiscoveries(): List<JsonRequest> = friendDiscoveries

    /**
     * Compares only the category, and hashCode hashes the same field, so equal events always share
     * a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is UserEvent) return false
        return category == other.category
    }

    override fun hashCode(): Int {
        return ObjectHasher.hashValues(category)
    }

    override fun toString(): String {
        return "UserEvent{" +
                "obj=" + json +
                ", category=" + category +
                '}'
    }
}
