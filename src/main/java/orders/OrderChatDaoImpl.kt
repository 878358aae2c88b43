package orders

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * Room's implementation of [OrderChatDao] over the given database.
 */
@Suppress("UNCHECKED_CAST")
public class OrderChatDaoImpl(
    private val database: RoomDatabase,
) : OrderChatDao {
    public companion object {
        /** No type converters are needed. */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
