package com.galvevo.food.core.pushtosync

import com.galvevo.food.core.repositories.RestaurantOrdersRepository

/**
 * Brings local orders back in line with the server after a push or a fresh login.
 */
class PushToSyncManager private constructor() {

    /** Re-fetches active order [orderId]; the repository runs the request off the main thread. */
    fun syncOrder(orderId: Int) {
        RestaurantOrdersRepository.instance.refreshActiveOrder(orderId)
    }

    companion object {
        @get:JvmName("instanceValue") private val instance: PushToSyncManager by lazy { PushToSyncManager() }

        @JvmStatic
        fun getInstance(): PushToSyncManager = instance
    }
}
