/*
 * Fetches the signed-in user's orders from the API, keeps them in an in-memory map keyed by order
 * id, and writes fetched orders through to the local database via DbAdapter. List and single-order
 * refreshes share that map and report back through a (result, error) callback, logging failures to
 * Crashlytics. Lookups by id and the active-order query read the database rather than the map, so
 * they see only what has already been saved.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.order.OrderListDTO
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.mrDFoodApi.ApiInterface
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.services.storage.database.DbAdapter
import com.galvevo.food.model.Order
import com.galvevo.food.facades.UserFacade
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class OrdersRepository {

    /**
     * Grows with every refresh and is never cleared here; an entry is replaced when the same id is
     * fetched again.
     */
    val orders = mutableMapOf<Int, OrderResponseDTO>()

    /**
     * Returns -1 when no user is logged in, otherwise whatever DbAdapter reports as the active
     * order for the current user id.
     */
    fun getLastActiveOrderId(): Int {
        if (!UserFacade.getInstance()
                .isLoggedIn()
        ) {
            return -1
        }
        val orderId= DbAdapter
            .getInstance()
            .findActiveOrderId(
                UserFacade.getInstance()
                    .userId
            )
        return orderId
    }

    companion object {
        /**
         * Shared instance; the constructor is public, so any other instance keeps its own separate
         * map.
         */
        val instance = OrdersRepository()
    }



    fun refreshOrders(page: Int, onResult: ((OrderListDTO?, ErrorResponseDTO?) -> Unit)) {
        val api = ApiClient.getApi()
        api.fetchOrderHistory(UserFacade.getInstance().userId, page).enqueue(object : Callback<OrderListDTO?> {
            override fun onResponse(call: Call<OrderListDTO?>, response: Response<OrderListDTO?>) {
                if (response.isSuccessful) {
                    // Merges this page by id, with later entries winning on duplicates; a null
                    // body or a null items list adds nothing.
                    orders.putAll(response.body()?.items?.associateBy { it.id } ?: mapOf())

                    // Saves every cached order, not just this page: after pages 1 and 2 of 10
                    // orders each, refreshing page 2 saves 20 orders.
                    orders.values.forEach {
                        DbAdapter.getInstance().saveOrder(Order.fromDto(it))
                    }


                    onResult(response.body(), null)
                } else {
                    // Only the HTTP error path also records an exception with ErrorLogger;
                    // onFailure logs to Crashlytics alone.
                    ErrorLogger.logger.logException(
                        Exception("Error loading order history", HttpException(response))
                    )
                    val errorDto = ErrorResponseDTO(
                        response,
                        "Error loading order history"
                    )
                    FirebaseCrashlytics.getInstance().log(errorDto.toString())
                    onResult(null, errorDto)
                }
            }

            override fun onFailure(call: Call<OrderListDTO?>, t: Throwable) {
                val errorDto = ErrorResponseDTO(
                    t,
                    "Error loading order history"
                )
                FirebaseCrashlytics.getInstance().log(errorDto.toString())
                onResult(null, errorDto)
            }
        })
    }



    fun refreshOrder(orderId: Int, onResult: ((OrderResponseDTO?, ErrorResponseDTO?) -> Unit)) {
        val api: ApiInterface = ApiClient.getApi()
        api.fetchOrderStatus(UserFacade.getInstance().userId, orderId)
            .enqueue(object : Callback<OrderResponseDTO?> {
                override fun onResponse(
                    call: Call<OrderResponseDTO?>,
                    response: Response<OrderResponseDTO?>
                ) {
                    if (response.isSuccessful) {
                        val order = response.body()
                        order?.let {
                            // Caches under the requested orderId rather than any id carried in the
                            // body.
                            orders[orderId] = it
                            DbAdapter.getInstance()
                                .saveOrder(Order.fromDto(order))
                        }
                        // A successful reply with no body still reports (null, null).
                        onResult(response.body(), null)
                    } else {
                        val errorDto = ErrorResponseDTO(
                            response,
                            "Error loading order " + orderId
                        )
                        FirebaseCrashlytics.getInstance().log(errorDto.toString())
                        onResult(null, errorDto)
                    }
                }

                override fun onFailure(call: Call<OrderResponseDTO?>, t: Throwable) {
                    val errorDto = ErrorResponseDTO(
                        t,
                        "Error loading order " + orderId)
                    FirebaseCrashlytics.getInstance()
                        .log(errorDto.toString())
                    onResult(null, errorDto)
                }
            })
    }

    /**
     * Reads from the database and converts the result back to a DTO, bypassing the in-memory
     * orders map.
     */
    fun getOrderById(id: Int): OrderResponseDTO? {
        return DbAdapter.getInstance().getOrder(id).toResponseDto()
    }



}
