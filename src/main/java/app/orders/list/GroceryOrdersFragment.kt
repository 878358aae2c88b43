/*
 * Shows grocery orders in a RecyclerView whose adapter calls back into this fragment for order
 * clicks, help buttons and add-all-to-cart. onCreateView inflates the binding, builds the adapter
 * with a title picked by the host activity, then starts collecting groceryStateFlow from the
 * activity-scoped OrderStatusViewModel. setupAdapter has to run before collectOrders, because each
 * collected state is written through the adapter. Every state sets the adapter's display flags,
 * gated by `enabled`, and replaces the orders only when the list is non-empty. A click leads to
 * feedback navigation, help articles or the status list, depending on the order and the host
 * activity.
 */
package app.orders.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics7.LorroNoAnalytics
import app.cart.LorroNoSheet
import app.databinding.ContainerFragmentBinding
import app.model2.VibrationHelper
import app.navigation.LandingNavigator
import app.navigation2.NavigationActions
import app.orderstatus2.OrderStatusViewModel
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.interfaces.groceries.OnAddAllToCartClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnOrderClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnOrderHelpButtonClickedListener
import com.galvevo.food.ui.order_history.activity.OrderHistoryActivity
import orders2.OrdersAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.galvevo.food.R

/**************************************
 * GroceryOrdersFragment
 **************************************/
class GroceryOrdersFragment : Fragment(), OnOrderClickedListener, OnOrderHelpButtonClickedListener,
    OnAddAllToCartClickedListener {
    companion object {
        /**
         * When enabled is false, collectOrders passes false for both display flags, whatever the
         * state holds.
         */
        fun newInstance(enabled: Boolean): GroceryOrdersFragment =
            GroceryOrdersFragment().apply { this.enabled = enabled }
    }

    private lateinit var binding: ContainerFragmentBinding
    /**
     * Scoped to the host activity, so other fragments in the same activity share this
     * groceryStateFlow and the help-query check.
     */
    private val viewModel by activityViewModels<OrderStatusViewModel>()
    private var enabled: Boolean = true
    /**
     * Nullable because it is only created in setupAdapter during onCreateView, and collection
     * reaches it through safe calls.
     */
    private var adapter: OrdersAdapter? = null

    private fun setupAdapter(title: String) {
        adapter = OrdersAdapter(
            orderClickListener = this,
            orderHelpListener = this,
            addAllToCartListener = this,
            headerTitle = title
        )

        binding.recyclerView.apply {
            clearOnScrollListeners()
            // The qualified this is needed because inside apply a bare `adapter` would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@GroceryOrdersFragment.adapter
        }
    }

    private fun collectOrders() {
        // Tied to the view lifecycle, so collection ends with the view, and collectLatest cancels
        // work on an older state once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.groceryStateFlow.collectLatest { state ->
                val orders = state.orders

                // Runs on every emission, even when there are no orders; for example,
                // addAllToCartVisible true with enabled false still gives showImages false.
                adapter?.setDisplayFlags(
                    showImages = state.addAllToCartVisible && enabled,
                    showPrices = state.addAllToCartEnabled && enabled
                )
                // An empty list is not pushed, so the adapter keeps whatever orders it last
                // showed.
                if (orders.isNotEmpty()) {
                    adapter?.setOrders(orders, state.responseTimestamp)
                }
            }
        }
    }

    private fun openHelpArticles(groceryOrderDTO: GroceryOrderDTO) {
        val intent = Intent(activity, HelpArticlesActivity::class.java).apply {
            putExtra("order_id", groceryOrderDTO.id)
            putExtra("order_type", "GROC")
        }
        startActivityForResult(intent, 0)
    }

    /**
     * Callback passed to addItemsToCart; the error argument is not read, and the sheet opens only
     * when a cart came back and the fragment is still attached, since childFragmentManager needs
     * an attached fragment.
     */
    private fun onAddToCart(cart: LorroNoResponseDTO?, errorResponse: ErrorResponseDTO?) {
        cart?.let { _ ->
            if (isAdded) {
                val lorroNoSheet = LorroNoSheet()
                lorroNoSheet.show(childFragmentManager, "grocery_cart_sheet")
            }
        }
    }

    override fun onOrderClicked(groceryOrderDTO: GroceryOrderDTO) {
        // Awaiting-feedback orders take precedence over the host check; only after that does
        // OrderHistoryActivity open help articles, and any other host goes to the status list
        // tagged "GROC".
        if (groceryOrderDTO.isAwaitingFeedback) {
            val action = NavigationActions.toCategory(groceryOrderDTO.id)
            LandingNavigator.navigateWithAction(action)
        }
        // OrderHistory
        else if (requireActivity() is OrderHistoryActivity) {
            openHelpArticles(groceryOrderDTO)
        } else { // Order Status
            val action = NavigationActions.toList("GROC", groceryOrderDTO.id)
            LandingNavigator.navigateWithAction(action)
        }
    }

    override fun onHelpButtonClicked(order: GroceryOrderDTO) = openHelpArticles(order)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater, and the view model is set as the
        // binding's listener.
        binding = ContainerFragmentBinding.inflate(layoutInflater, container, false).apply {
            setListener(viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
        val ordersTitle =
            if (requireActivity() is OrderHistoryActivity) getString(R.string.string_665) else getString(
                R.string.string_657
            )
        setupAdapter(ordersTitle)
        collectOrders()

        // When the view model finds a help-order query in the activity intent, the container is
        // hidden, yet the adapter and collection are still set up above.
        if (viewModel.hasHelpOrderQuery(activity?.intent)) {
            binding.containerView.visibility = View.GONE
        }
        return binding.root
    }

        /**************************************
     * Orders Actions
     **************************************/

    override fun onAddAllToCartClicked(order: GroceryOrderDTO) {
        // With null items nothing is added to the cart, but analytics and vibration below still
        // run.
        order.items?.let {
            viewModel.addItemsToCart(it,::onAddToCart)
        }
        // Launched in the view model's scope rather than the fragment's, so logging is not
        // cancelled along with this view.
        viewModel.viewModelScope.launch {
            LorroNoAnalytics.getInstance().logAddAllToCart(order)
        }
        VibrationHelper.getInstance().vibrate()
    }

}
