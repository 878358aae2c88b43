/*
 * Handles a poll alarm for one order by reading the order id and type from the intent, rejecting
 * missing or zero ids, and then refreshing the order off the main thread. Restaurant orders go
 * through RestaurantOrdersRepository, and grocery orders go through GroceryOrderRepository with a
 * callback.
 */
package com.galvevo.food.core.pushtosync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnPollAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val orderId = intent.getIntExtra("poll_order_id", -1)
        val orderType = intent.getStringExtra("poll_order_type")
        // -1 is the default when the extra is absent, and 0 is also treated as invalid; both are
        // recorded to Crashlytics as non-fatal before returning.
        if (orderId == -1 || orderId == 0){
            val ex = Exception("OnPollAlarmReceiver: orderId is invalid: $orderId")
            FirebaseCrashlytics.getInstance().recordException(ex)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Any type other than DFD or GROC, including null, does nothing.
            if (orderType == "DFD"){
                RestaurantOrdersRepository.instance.refreshActiveOrder(orderId)
            }
            else if (orderType == "GROC"){
                GroceryOrderRepository.getInstance().fetchOrder(orderId) { order, error ->
                    onOrderFetched(order, error)
                }
            }
        }

    }

    private fun onOrderFetched(order: GroceryOrderDTO?, error: ErrorResponseDTO?) {
    }
}
