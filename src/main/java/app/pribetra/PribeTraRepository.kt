package app.pribetra

/**
 * Schedules the repeated status poll of one order; an order is identified by its id and type
 * ("DFD" or "GROC").
 */
interface PribeTraRepository {
    suspend fun schedule(orderId: Int, orderType: String, delay: Long)

    suspend fun cancel(orderId: Int, orderType: String)
}
