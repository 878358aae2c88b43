package com.galvevo.food.services.storage.database

import app.database3.DatabaseProvider
import app.order.OrderEntity
import app.orders2.OrderDao
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.model.Order
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The legacy order cache, kept for the screens that read orders synchronously. Orders are stored
 * in the Room orders table as the JSON of their last server response, in the same rows (type
 * [TYPE]) as the newer restaurant-order cache: the table is keyed by order id alone, so each order
 * has one row, which either side may write and both read.
 */
class DbAdapter private constructor(private val orderDao: OrderDao) {

    fun saveOrder(order: Order) {
        val entity = OrderEntity(order.id, order.toJson(), TYPE, !order.isCompleted(), null)
        runBlocking { orderDao.upsertAll(arrayOf(entity)) }
    }

    /**
     * Never null: an order with nothing cached comes back not loaded.
     */
    fun getOrder(id: Int): Order {
        val entity = runBlocking { orderDao.getOrderByIdAndType(id, TYPE).first() }
        return Order.fromJson(id, entity?.data)
    }

    fun deleteOrder(id: Int) {
        runBlocking { orderDao.deleteOrder(id) }
    }

    /**
     * The active orders placed by this user, newest first.
     */
    fun getOpenOrdersForUser(userId: Int): List<Order> {
        val entities = runBlocking { orderDao.getActiveOrdersByType(TYPE).first() }
        return entities.map { Order.fromJson(it.id, it.data) }
            .filter { it.getDetails()?.customer?.id == userId }
    }

    /**
     * The newest open order of this user, or -1 when there is none.
     */
    fun findActiveOrderId(userId: Int): Int = getOpenOrdersForUser(userId).firstOrNull()?.id ?: -1

    companion object {
        const val TYPE = "DFD"

        @Volatile
        private var instance: DbAdapter? = null

        @JvmStatic
        fun getInstance(): DbAdapter =
            instance ?: synchronized(this) {
                instance ?: DbAdapter(DatabaseProvider.provideDatabase(MrDFoodApp.getAppContext()).orderDao())
                    .also { instance = it }
            }
    }
}
