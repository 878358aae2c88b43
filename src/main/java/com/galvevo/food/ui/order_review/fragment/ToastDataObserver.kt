/*
 * Reacts to each "toastData" bundle left in the back stack entry's saved state, from the owner's
 * onCreate onward. If the bundle carries a JSON order, it is decoded and posted to the view model
 * after 300 ms. Without one, the saved cards are refreshed instead. A non-empty message is then
 * shown after 600 ms, together with whether an order came with it.
 */
package com.galvevo.food.ui.order_review.fragment

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Observes the "toastData" bundle in the back stack entry's saved state:
 * a toast message plus an optional GroceryOrderDTO.
 */
class ToastDataObserver internal constructor(
    private val entry: NavBackStackEntry,
    private val fragment: GroceryOrderReviewFragment
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        entry.savedStateHandle.getLiveData<Bundle>("toastData").observe(owner) { bundle ->
            val msg = bundle?.getString("toastMessage")
            // A missing key reads as true, but a null bundle gives null, which DelayedToastShower
            // later treats as false.
            val isError = bundle?.getBoolean("isErrorToast", true)
        
            val jsonString = bundle?.getString("groceryOrder")
            // With no "groceryOrder" string, orderDto stays null and the saved-card refresh path
            // runs.
            val orderDto = if (jsonString != null) {
                val gson = Gson()
                gson.fromJson(jsonString, GroceryOrderDTO::class.java)
            } else {
                null
            }
        
            // Set before either coroutine starts, so the toast, which reads it 600 ms later, sees
            // true whenever an order was decoded.
            val hasOrder = Ref.BooleanRef()
        
            if (orderDto != null) {
                hasOrder.element = true
                // This launch uses the owner's scope, while the toast below uses the fragment's
                // own scope.
                owner.lifecycleScope.launch { DelayedOrderSetter(fragment, orderDto)(this) }
            } else {
                fragment.viewModel.refreshSavedCards {}
            }
        
            if (!msg.isNullOrEmpty()) {
                fragment.lifecycleScope.launch { DelayedToastShower(fragment, msg, isError, hasOrder)(this) }
            }
        }
    }
}
