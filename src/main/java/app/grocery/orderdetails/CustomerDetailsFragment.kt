/*
 * Shows the customer side of one order, either a restaurant order or a grocery order, chosen by
 * the type string passed through newInstance. Restaurant orders are fetched through the view
 * model's loadOrder callback, wrapped in OrderWrapper and bound on the UI thread. Grocery orders
 * are read from the view model's groceryOrders map, both when the view is created and again on
 * each resume. bindOrderDetails fills the name, phone and payment fields, puts either an address
 * panel or a review panel into the compare_fragment container, and passes totals to the child
 * OrderTotalsFragment. It also attaches a Compose banner that watches the activity-scoped tracking
 * state.
 */
package app.grocery.orderdetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.message.isActive
import com.galvevo.domain.model.order.paymentMethodLabel
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.groceries.order.receipt.GroceryReceiptActivity
import com.galvevo.food.presentation.orders.OrderTotalsFragment
import com.galvevo.food.presentation.orders.review.OrderReviewFragment
import com.galvevo.food.presentation.orders.review.ReviewDetailsFragment
import app.databinding.CardListBaseBinding
import app.mapper.mapFinalOrder
import app.communication.CommunicationItem
import app.model2.TimeFormatter
import app.viewmodel.OrderDetailsViewModel
import app.viewmodel.TrackingViewModel
import orders.OrderWrapper
import theme2.AppTheme

/**
 * The layout id goes to the superclass, and onViewCreated binds CardListBaseBinding to the view
 * built from it. Every later binding!! access assumes that onViewCreated has already run.
 */
open class CustomerDetailsFragment : LayoutFragment(R.layout.card_list_base) {

    /**
     * Shared with the host activity, so the tracking state comes from the same instance that other
     * fragments of that activity see.
     */
    private val orderViewModel: TrackingViewModel by activityViewModels()
    /**
     * Scoped to this fragment, and used for both paths: loadOrder for restaurant orders and the
     * groceryOrders map for grocery ones.
     */
    private val groceryViewModel: OrderDetailsViewModel by viewModels()

    /**
     * Stays -1 only if the arguments lack the id. A missing type leaves orderType empty, so
     * neither branch in onViewCreated loads anything.
     */
    private var orderId = -1
    private var orderType = ""

    private var orderModel: OrderWrapper? = null
    private var restaurantOrder: RestaurantOrderDTO? = null
    private var groceryOrder: GroceryOrderDTO? = null
    private var binding: CardListBaseBinding? = null

    private var reviewFragment: OrderReviewFragment? = null
    private var addressFragment: ReviewDetailsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was not built through newInstance or given
        // arguments some other way.
        val args = requireArguments()
        orderId = args.getInt(KEY_ORDER_ID, -1)
        orderType = args.getString(KEY_ORDER_TYPE, "")
    }

    override fun onResume() {
        super.onResume()
        if (orderType.equals(GROCERY_ACTION, ignoreCase = true)) {
            // Re-reads the map on every resume, so the totals show whatever value the map holds at
            // that moment.
            groceryOrder = groceryViewModel.groceryOrders[orderId]?.value
            val totalsFragment = childFragmentManager.findFragmentById(R.id.order_total_fragment) as OrderTotalsFragment?
            totalsFragment?.let { bindGroceryTotals(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CardListBaseBinding.bind(view)
        if (orderType.equals(ACTION, ignoreCase = true)) {
            // The callback is not assumed to run on the main thread; onOrderLoaded moves the
            // binding work onto the UI thread itself.
            groceryViewModel.loadOrder(orderId) { onOrderLoaded(it) }
        } else if (orderType.equals(GROCERY_ACTION, ignoreCase = true) &&
            groceryViewModel.groceryOrders.containsKey(orderId)
        ) {
            groceryOrder = groceryViewModel.groceryOrders[orderId]?.value
            bindOrderDetails()
            binding!!.receiptButton.setOnClickListener { v -> openReceipt(v) }
        }
    }

    private fun onOrderLoaded(order: RestaurantOrderDTO?) {
        restaurantOrder = order
        // A null order is still stored in restaurantOrder, but nothing is bound. The isAdded check
        // keeps requireActivity from throwing after the fragment has been detached.
        if (order != null && isAdded) {
            orderModel = OrderWrapper(order)
            requireActivity().runOnUiThread { refreshIfReady() }
        }
    }

    private fun refreshIfReady() {
        // The wrapper can exist while its order is null, and in that case binding is skipped.
        if (orderModel != null && orderModel!!.order != null) {
            bindOrderDetails()
        }
    }

    private fun bindOrderDetails() {
        val isRestaurant = orderType.equals(ACTION, ignoreCase = true)
        val model = orderModel
        val grocery = groceryOrder

        var showAddressCard = false
        var address: AddressDTO? = null
        var instructions: String? = null
        var customerName = ""
        var phone: String? = ""
        var secondary: String? = ""
        var paymentLabel = ""

        // When neither branch matches, for example a restaurant type whose model is still null,
        // the defaults stay in place: a blank name, no address card and therefore the review
        // panel.
        when {
            isRestaurant && model != null -> {
                showAddressCard = model.isDelivery
                address = model.customerAddress
                instructions = model.deliveryInstructions
                customerName = model.customerFullName
                phone = model.customerPhone
                secondary = model.secondaryPhone
                paymentLabel = model.paymentLabel
            }

            // Grocery orders always take the address-card path, while restaurant orders take it
            // only when isDelivery is true.
            !isRestaurant && orderType.equals(GROCERY_ACTION, ignoreCase = true) && grocery != null -> {
                showAddressCard = true
                val customer = grocery.customer
                address = customer?.address
                customerName = String.format("%s %s", customer?.firstName, customer?.lastName)
                phone = customer?.phone1
                secondary = customer?.phone2
                paymentLabel = grocery.paymentMethodLabel
                instructions = grocery.deliveryInfo?.instructions
            }
        }

        // The values are gathered first, and the view is only touched once the fragment is
        // attached and has a view, since binding and childFragmentManager need both.
        if (!isAdded || view == null) return

        if (showAddressCard) {
            // A null address leaves the container and the section title as they were. Notes appear
            // only when instructions are non-null.
            address?.let { showAddress(it) }
            instructions?.let { showNotes(it) }
        } else {
            showReviewPanel()
        }

        binding!!.customerNameText.text = customerName
        binding!!.phoneText.text = phone

        // A null or whitespace-only secondary number hides the row entirely rather than showing an
        // empty line.
        if (secondary != null && !secondary.isBlank()) {
            binding!!.secondaryPhoneText.visibility = View.VISIBLE
            binding!!.secondaryPhoneText.text = secondary
        } else {
            binding!!.secondaryPhoneText.visibility = View.GONE
        }

        binding!!.paymentMethodText.text = paymentLabel

        // The nullable cast yields null when the container holds no fragment, and every call below
        // is skipped in that case.
        val totalsFragment = childFragmentManager.findFragmentById(R.id.order_total_fragment) as OrderTotalsFragment?
        if (orderType.equals(ACTION, ignoreCase = true)) {
            if (model != null && totalsFragment != null) {
                totalsFragment.setRestaurantOrder(model.order)
            }
        } else if (totalsFragment != null) {
            bindGroceryTotals(totalsFragment)
        }

        // Disposal is tied to the view lifecycle rather than to the fragment, so the composition
        // ends when the view is destroyed. Each call to bindOrderDetails replaces the content.
        binding!!.messageBannerCompose.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            setContent { CustomerDetailsContent() }
        }
    }

    @Composable
    private fun CustomerDetailsContent() {
        // CommunicationItem() is shown until the flow emits. Collection pauses while the view
        // lifecycle is below STARTED.
        val state = orderViewModel.orderStateFlow.collectAsStateWithLifecycle(
            CommunicationItem(),
            viewLifecycleOwner,
        )
        AppTheme {
            MessageBanner(state)
        }
    }

    // Reserves space at the top while a customer message is active.
    @Composable
    private fun MessageBanner(state: State<CommunicationItem>) {
        // Comparing with true makes a null result count as inactive.
        if (unwrapState(state).customerMessage.isActive() == true) {
            Spacer(modifier = Modifier.padding(top = 62.dp))
        }
    }

    private fun unwrapState(state: State<CommunicationItem>): CommunicationItem = state.value

    /**
     * Makes the grocery section visible even when groceryOrder is null, and in that case leaves
     * every text in it unchanged.
     */
    private fun bindGroceryTotals(totalsFragment: OrderTotalsFragment) {
        binding!!.groceryInfoLayout.visibility = View.VISIBLE
        groceryOrder?.let { order ->
            val finalOrder = order.finalOrder

            order.store?.let { store ->
                binding!!.storeNameText.text = store.name
            }

            order.picking?.let { picking ->
                if ((picking.promisedTimestamps?.awaitingDriverCollection ?: 0L) > 0) {
                    binding!!.pickingTimeText.visibility = View.VISIBLE
                    binding!!.pickingTimeText.text = getString(
                        R.string.picked_start,
                        TimeFormatter.formatTime(
                            (picking.promisedTimestamps?.awaitingDriverCollection ?: 0L) * 1000,
                        ),
                    )
                }

                // Uses the same promised timestamp and test as above, so whenever actualTimestamps
                // is present the picked_end text overwrites the picked_start text.
                if (picking.actualTimestamps != null) {
                    if ((picking.promisedTimestamps?.awaitingDriverCollection ?: 0L) > 0) {
                        binding!!.pickingTimeText.visibility = View.VISIBLE
                        binding!!.pickingTimeText.text = getString(
                            R.string.picked_end,
                            TimeFormatter.formatTime(
                                (picking.promisedTimestamps?.awaitingDriverCollection ?: 0L) * 1000,
                            ),
                        )
                    }
                }
            }

            // When final display totals exist, they are passed through mapFinalOrder on a copy of
            // the order, and both the child fragment and the total text use the mapped values.
            if (finalOrder != null && finalOrder.displayTotals != null) {
                val orderWithDisplayTotals = order.copy(finalOrder = mapFinalOrder(finalOrder))
                val displayTotals = orderWithDisplayTotals.finalOrder?.displayTotals
                if (displayTotals != null) {
                    totalsFragment.setDisplayTotals(displayTotals)
                }
                binding!!.orderTotalText.text = getString(
                    R.string.price,
                    orderWithDisplayTotals.finalOrder?.orderTotal,
                )
            } else {
                // Otherwise the child fragment receives the whole order. The total text is set
                // only if the order has displayTotals, and keeps its old value when it does not.
                totalsFragment.setGroceryOrder(order)
                val displayTotals = order.displayTotals
                if (displayTotals != null) {
                    binding!!.orderTotalText.text = getString(
                        R.string.price,
                        displayTotals.getTotalFromDisplayTotal(),
                    )
                }
            }
        }
    }

    /**
     * Clearing addressFragment makes a later showAddress look up the container again instead of
     * trusting a stale reference. Any other fragment type in the container is removed, and an
     * existing review fragment is reused.
     */
    private fun showReviewPanel() {
        binding!!.sectionTitleText.setText(R.string.review)
        addressFragment = null
        val existing = childFragmentManager.findFragmentById(R.id.compare_fragment)
        if (existing != null) {
            if (existing is OrderReviewFragment) {
                reviewFragment = existing
            } else {
                childFragmentManager.beginTransaction().remove(existing).commit()
            }
        }
        // A reference kept from an earlier call also counts here, so no second review fragment is
        // created.
        if (reviewFragment == null) {
            reviewFragment = OrderReviewFragment.newInstance(orderId)
            reviewFragment?.let { showChildFragment(it) }
        }
    }

    /**
     * Mirrors showReviewPanel with the roles reversed. The reviewFragment reference is dropped,
     * and a ReviewDetailsFragment is reused or created.
     */
    private fun showAddress(address: AddressDTO) {
        binding!!.sectionTitleText.text = getString(R.string.delivery_address)
        reviewFragment = null
        val existing = childFragmentManager.findFragmentById(R.id.compare_fragment)
        if (existing != null) {
            if (existing is ReviewDetailsFragment) {
                addressFragment = existing
            } else {
                childFragmentManager.beginTransaction().remove(existing).commit()
            }
        }
        if (addressFragment == null) {
            addressFragment = ReviewDetailsFragment.newInstance(address, false)
            addressFragment?.let { showChildFragment(it) }
        }
    }

    private fun showNotes(notes: String) {
        binding!!.notesLayout.visibility = View.VISIBLE
        // Callers pass only non-null notes, and an empty string shows the no_notes placeholder in
        // the hint colour.
        if (notes.isEmpty()) {
            binding!!.notesText.text = getString(R.string.no_notes)
            binding!!.notesText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHintDark))
        } else {
            binding!!.notesText.text = notes
        }
        binding!!.notesDivider.visibility = View.VISIBLE
    }

    private fun showChildFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets this run after state has been saved, but the change may be
        // lost if that state is later restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.compare_fragment, fragment)
            .commitAllowingStateLoss()
    }

    private fun openReceipt(v: View) {
        val intent = Intent(requireContext(), GroceryReceiptActivity::class.java)
        // The receipt screen receives the id under the same key this fragment reads its own id
        // from.
        intent.putExtra(KEY_ORDER_ID, orderId)
        startActivity(intent)
    }

    companion object {
        const val ACTION = "DFD"
        const val GROCERY_ACTION = "GROC"
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_ORDER_TYPE = "order_type"

        /**
         * The only route shown that sets the arguments onCreate requires. The type should be
         * ACTION or GROCERY_ACTION, and the match ignores case.
         */
        fun newInstance(orderId: Int, orderType: String): CustomerDetailsFragment {
            return CustomerDetailsFragment().apply {
                arguments = bundleOf(
                    KEY_ORDER_ID to orderId,
                    KEY_ORDER_TYPE to orderType,
                )
            }
        }
    }
}
