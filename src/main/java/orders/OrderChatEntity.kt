package orders

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of order_chat_table: the chat channel of an order and its data as JSON. The id is
 * generated on insert.
 */
@Entity(tableName = "order_chat_table")
data class OrderChatEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val channelId: String,
    val data: String
)
