/*
 * Shows a floating button for the first active restaurant order and keeps it in step with the
 * repository's active-order stream. Orders are collected on an IO dispatcher and handed to the
 * main thread, where updateVisibility shows or hides the view and binds the click. A click routes
 * to the acceptance screen when the order awaits feedback, otherwise to the landing navigator.
 */
package com.galvevo.food.presentation.orders

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.extensions.launchRepeatOnLifecycle
import app.navigation.LandingNavigator
import app.navigation2.NavigationActions
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isPaymentConfirmed
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.R
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class FloatingActiveOrderButtonFragment : Fragment() {

    private fun updateVisibility(activeOrders: List<RestaurantOrderDTO>) {
        // Emissions can arrive after the fragment is detached, so updates stop here rather than
        // touching a view or activity that may be gone.
        if (!isAdded) return
        
        // Hide if no active orders
        if (activeOrders.isEmpty()) {
            view?.isVisible = false
            return
        }
        
        // Show if there is an active order
        view?.isVisible = true
        
        // The list is non-empty here because of the early return above.
        val latestOrder = activeOrders.first()
        
        // Hide while the order's payment is not confirmed
        if (!latestOrder.isPaymentConfirmed) {
            view?.isVisible = false
            return
        }
        
        val button = view?.findViewById<MaterialButton>(R.id.active_order_btn)
        // The listener is replaced on every emission, so a click always acts on the most recent
        // first order.
        button?.setOnClickListener {
            onOrderClicked(latestOrder)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.floating_active_order_btn, container, false)
        // The button stays hidden until the first emission from the repository.
        v?.isVisible = false
        
        viewLifecycleOwner.lifecycleScope.launchRepeatOnLifecycle(
            this, Lifecycle.State.STARTED, Dispatchers.IO
        ) {
            // collectLatest cancels handling of an older list when a newer one arrives, and view
            // changes are switched to the main thread.
            RestaurantOrdersRepository.instance.activeOrders.collectLatest { orders ->
                withContext(Dispatchers.Main) {
                    updateVisibility(orders)
                }
            }
        }
        
        return v
    }

    private fun onOrderClicked(order: RestaurantOrderDTO) {
        if (order.isAwaitingFeedback) {
            val intent = Intent(activity, OrderAcceptanceActivity::class.java)
            intent.putExtra("order_id", order.id)
            startActivity(intent)
        } else {
            val action = NavigationActions.toList("DFD", order.id)
            LandingNavigator.navigateWithAction(action)
        }
    }
}
