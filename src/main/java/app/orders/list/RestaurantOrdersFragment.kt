/*
 * Lists restaurant orders from the activity-scoped OrderStatusViewModel's restaurantStateFlow,
 * leaving out orders still before acceptance. onCreateView binds the view model, builds the
 * adapter with a title picked by the host activity, then starts collection through
 * launchRepeatOnLifecycle with the view lifecycle and STARTED. A selected order opens help
 * articles when the activity carries a help-order query or is OrderHistoryActivity. Otherwise it
 * opens the acceptance screen for payment-pending orders and the tracking tabs for all others.
 */
package app.orders.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.ListLayoutBinding2
import app.extensions.launchRepeatOnLifecycle
import app.orderstatus2.OrderStatusViewModel
import com.galvevo.domain.model.order.isPreAcceptance
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity
import com.galvevo.food.ui.order_history.activity.OrderHistoryActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import orders2.RestaurantOrdersAdapter
import kotlinx.coroutines.flow.collectLatest
import orderstatus.OrderStatusChecks
import com.galvevo.food.R

/**************************************
 * RestaurantOrdersFragment
 **************************************/
class RestaurantOrdersFragment : Fragment(), RestaurantOrdersAdapter.OrderSelectionListener {

    /**
     * Shared with the host activity, so help-query detection and order state match those of other
     * fragments there.
     */
    private val viewModel by activityViewModels<OrderStatusViewModel>()

    private var adapter: RestaurantOrdersAdapter? = null
    private lateinit var binding: ListLayoutBinding2


    override fun onOrderSelected(item: RestaurantOrderDTO) {
        when {
            // The help-query check comes first; either condition sends the order to help articles
            // tagged "DFD" instead of tracking.
            viewModel.hasHelpOrderQuery(activity?.intent) || requireActivity() is OrderHistoryActivity -> openHelpArticles(item)
            else -> openOrderTracking(item)
        }
    }

    private fun setupAdapter(ordersTitle: String) {
        adapter = RestaurantOrdersAdapter(this, ordersTitle)
        binding.recyclerView.adapter = adapter
    }

    private fun openOrderTracking(item: RestaurantOrderDTO) {
        // Payment-pending orders go to the acceptance screen with id and group id. Every other
        // status goes to the tracking tabs, which also receive the order's vertical. The group id
        // is null when the order has no restaurant.
        val intent = if (OrderStatusChecks.isPaymentPending(item.status)) {
            Intent(activity, OrderAcceptanceActivity::class.java).apply {
                putExtra("order_id", item.id)
                putExtra("group_id", item.restaurant?.restaurantGroupId)
            }
        } else {
            Intent(activity, TrackingTabActivity::class.java).apply {
                putExtra("order_id", item.id)
                putExtra("order_vertical", item.getVertical())
                putExtra("group_id", item.restaurant?.restaurantGroupId)
            }
        }
        startActivity(intent)
    }

    private fun openHelpArticles(item: RestaurantOrderDTO) {
        val intent = Intent(activity, HelpArticlesActivity::class.java).apply {
            putExtra("order_id", item.id)
            putExtra("order_type", "DFD")
            putExtra("group_id", item.restaurant?.restaurantGroupId)
        }
        startActivityForResult(intent, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ListLayoutBinding2.inflate(layoutInflater, container, false).apply {
            // Qualified because inside apply a bare `viewModel` refers to the binding's variable,
            // not the fragment's property.
            viewModel = this@RestaurantOrdersFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        val ordersTitle =
            if (requireActivity() is OrderHistoryActivity) getString(R.string.string_665) else getString(R.string.string_664)
        // Must run before collectOrders, since collected states are written through the adapter.
        setupAdapter(ordersTitle)
        collectOrders()
        return binding.root
    }

    private fun collectOrders() {
        lifecycleScope.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            viewModel.restaurantStateFlow.collectLatest { state ->

                val displayOrders = state.orders.filterNot { it.isPreAcceptance }
                if (displayOrders.isNotEmpty()) {
                    adapter?.submitOrders(displayOrders, state.responseTimestamp)
                }
            }
        }
    }
}
