package orders

import androidx.room.Dao

/**
 * Room access to order_chat_table, the chat channel data kept per order.
 */
@Dao
interface OrderChatDao
