/*
 * Serves restaurant orders from an OrderDao through the RestaurantOrderDataRepository contract,
 * and writes incoming order DTOs back into it. Each read method builds an anonymous DataSource
 * with three hooks and returns the flow from fetchFlow() or retryFlow(): a DAO loader, checkValue
 * to turn the loaded entity or list into DTOs, and recover to wrap a failure in an
 * ErrorResponseDTO. Stream methods hand the DAO Flow itself to loadFallback, while get methods
 * take only its first emission in loadAlternate. Writes tag every stored entity with the same
 * "DFD" type value that the list queries filter on.
 */
package app.restaurantorder2

import app.data.RestaurantOrderDataRepository
import app.flow.DataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import app.order.OrderEntity
import app.orders2.OrderDao
import app.util2.toJson2
import app.util2.toRestaurantOrderDTO
import app.util2.toRestaurantOrderWithLocalState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.order.isCollect
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderWithLocalState
import com.galvevo.domain.model.restaurant_order.promisedTime
import com.galvevo.domain.model.restaurant_order.isExpired

class OrderRepository(private val ordersDao: OrderDao) :
    RestaurantOrderDataRepository {

    /**
     * Passes the DAO's Flow of active "DFD" entities to the DataSource as a whole, not a single
     * snapshot, and returns the result of fetchFlow().
     */
    override fun streamActiveOrders(): Flow<Any?> {
        return object : DataSource {
            override suspend fun loadFallback(): Flow<List<OrderEntity>> {
                return ordersDao.getActiveOrdersByType("DFD")
            }

            override suspend fun checkValue(value: Any?): List<RestaurantOrderDTO>? {
                // The unchecked cast requires the loaded value to be a List<OrderEntity>; a null
                // value gives null rather than an empty list, while an empty list maps to an empty
                // DTO list.
                return (value as List<OrderEntity>?)?.let { list ->
                    list.map {
                        it.toRestaurantOrderDTO()
                    }
                }
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                // Uses the caught throwable when there is one; a null throwable still yields an
                // error object, with a fixed message instead.
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not stream orders"))
            }
        }.fetchFlow()
    }

    /**
     * One-shot form of streamActiveOrders: firstOrNull takes the first list the DAO flow emits, or
     * null if it completes without emitting.
     */
    override fun getActiveOrders(): Flow<Any?> {
        return object : DataSource {
            override suspend fun loadAlternate(): List<OrderEntity>? {
                return ordersDao.getActiveOrdersByType("DFD").firstOrNull()
            }

            override suspend fun checkValue(value: Any?): List<RestaurantOrderDTO>? {
                return (value as List<OrderEntity>?)?.let { list ->
                    list.map {
                        it.toRestaurantOrderDTO()
                    }
                }
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not get orders"))
            }
        }.retryFlow()
    }

    /**
     * Same as streamActiveOrders, but queries every order of the type, active or not.
     */
    override fun streamOrders(): Flow<Any?> {
        return object : DataSource {
            override suspend fun checkValue(value: Any?): List<RestaurantOrderDTO>? {
                return (value as List<OrderEntity>?)?.let { list ->
                    list.map {
                        it.toRestaurantOrderDTO()
                    }
                }
            }

            override suspend fun loadFallback(): Flow<List<OrderEntity>> {
                return ordersDao.getOrdersByType("DFD")
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not stream orders"))
            }
        }.fetchFlow()
    }

    /**
     * Looks the order up by id alone, with no type filter, unlike getOrder; a null entity from the
     * DAO reaches checkValue and maps to a null DTO.
     */
    override fun streamOrder(orderId: Int): Flow<Any?> {
        return object : DataSource {
            override suspend fun loadFallback(): Flow<OrderEntity?> {
                return ordersDao.getOrderById(orderId)
            }

            override suspend fun checkValue(value: Any?): RestaurantOrderDTO? {
                return (value as OrderEntity?)?.toRestaurantOrderDTO()
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                // The fallback message carries orderId, so a null throwable still identifies the
                // failed order.
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not stream order for orderId: $orderId"))
            }
        }.fetchFlow()
    }

    /**
     * Reads one snapshot of the order matching both the id and the "DFD" type; an id stored under
     * another type yields null.
     */
    override fun getOrder(orderId: Int): Flow<Any?> {
        return object : DataSource {
            override suspend fun checkValue(value: Any?): RestaurantOrderDTO? {
                return (value as OrderEntity?)?.toRestaurantOrderDTO()
            }

            override suspend fun loadAlternate(): OrderEntity? {
                return ordersDao.getOrderByIdAndType(orderId, "DFD").firstOrNull()
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not get order for orderId: $orderId"))
            }
        }.retryFlow()
    }

    override fun getOrders(): Flow<Any?> {
        return object : DataSource {
            override suspend fun loadAlternate(): List<OrderEntity>? {
                return ordersDao.getOrdersByType("DFD").firstOrNull()
            }

            override suspend fun checkValue(value: Any?): List<RestaurantOrderDTO>? {
                return (value as List<OrderEntity>?)?.let { list ->
                    list.map {
                        it.toRestaurantOrderDTO()
                    }
                }
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not get orders"))
            }
        }.retryFlow()
    }

    /**
     * Same id-only lookup as streamOrder, but converts with toRestaurantOrderWithLocalState
     * instead of toRestaurantOrderDTO.
     */
    override fun getOrderWithLocalState(orderId: Int): Flow<Any?> {
        return object : DataSource {
            override suspend fun checkValue(value: Any?): RestaurantOrderWithLocalState? {
                return (value as OrderEntity?)?.toRestaurantOrderWithLocalState()
            }

            override suspend fun loadAlternate(): OrderEntity? {
                return ordersDao.getOrderById(orderId).firstOrNull()
            }

            override suspend fun recover(e: Throwable?): ErrorResponseDTO {
                return e?.let { throwable ->
                    ErrorResponseDTO(throwable)
                } ?: ErrorResponseDTO(Throwable("Could not get order for orderId: $orderId"))
            }
        }.retryFlow()
    }

    /**
     * Every entity in the batch gets the same orderRatingDismissed value, including null, and all
     * of them go to the DAO in a single upsertAll call.
     */
    override suspend fun saveOrders(
        order: Array<RestaurantOrderDTO>,
        orderRatingDismissed: Boolean?
    ) {
        // Read once, so every order in the batch is judged against the same instant.
        val currentTimeMillis = System.currentTimeMillis()
        // && binds before ||, so a completed collect order promised 60000 ms after
        // currentTimeMillis is stored as active. A missing promisedTime counts as 0, which makes
        // the collect clause false at any current time.
        val entities = order.map { dto ->
            val promisedTime = dto.promisedTime ?: 0L
            // Active while neither complete nor expired, or while a collect order is still ahead of its promised time
            val isActive = !dto.isStatusComplete && !dto.isExpired ||
                dto.isCollect && promisedTime > currentTimeMillis
            OrderEntity(dto.orderId, dto.toJson2(), "DFD", isActive, orderRatingDismissed)
        }.toTypedArray()
        ordersDao.upsertAll(entities)
    }

    override suspend fun clearOrders() {
        ordersDao.deleteAll()
    }

    override suspend fun deleteOrder(orderId: Int) {
        return ordersDao.deleteOrder(orderId)
    }

    override suspend fun updateOrderRatingDismissed(orderId: Int, orderRatingDismissed: Boolean?) {
        ordersDao.setOrderRatingDismissed(orderId, orderRatingDismissed)
    }
}
