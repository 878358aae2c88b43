/*
 * Shows a grocery order's details from the activity-scoped OrderStatusViewModel: its products,
 * refund and failure banners, price, counts and pickup times. onCreateView obtains the view model,
 * inflates the binding, attaches the product adapter, fills the screen through updateOrderDetails
 * and then wires the back button. updateOrderDetails reads the view model's current grocery order
 * and writes to views as well as to its title and status LiveData. Several of its steps write the
 * same view or LiveData, so later steps override earlier ones.
 */
package app.grocery.orderdetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.databinding.FragmentListBinding
import app.extensions.toRefundInfo
import grocery.adapters.ProductListAdapter3
import app.viewmodel.OrderStatusViewModel
import com.galvevo.food.presentation.groceries.order.receipt.GroceryReceiptActivity
import com.galvevo.food.presentation.orders.error.OrderErrorFragment
import app.model2.TimeFormatter
import feedback.FeedbackFragment

class GroceryOrderDetailsFragment : Fragment() {

    private lateinit var binding: FragmentListBinding

    private lateinit var viewModel: OrderStatusViewModel

    /**
     * Created once per fragment instance, so it outlives each view and is reattached in
     * onCreateView.
     */
    private val itemsAdapter = ProductListAdapter3()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so this fragment shares one OrderStatusViewModel, and its
        // current order, with the activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(OrderStatusViewModel::class.java)

        binding = FragmentListBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Lets LiveData bound in the layout update the views only while this view's lifecycle is
        // active.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.recyclerView.adapter = itemsAdapter

        // Runs after viewModel and binding are both assigned, because updateOrderDetails uses
        // both.
        updateOrderDetails()

        binding()

        return binding.root
    }

    private fun binding() {
        binding.backButton.setOnClickListener {
            // The extra is null when there is no current grocery order; the receipt activity is
            // still started.
            val intent = Intent(requireContext(), GroceryReceiptActivity::class.java)
            intent.putExtra("order_id", viewModel.getCurrentGroceryOrder()?.id)
            startActivity(intent)
        }
    }

    fun updateOrderDetails() {
        // Public and callable before onCreateView; it does nothing until the view model is
        // assigned, and binding is assigned right after it.
        if (!::viewModel.isInitialized) return
        viewModel.getCurrentGroceryOrder()?.let { v2Order ->
            val refundInfo = v2Order.toRefundInfo()
            // A non-null refund info shows the refund amount, with 0 when the payment or amount is
            // missing, and embeds an OrderErrorFragment without its header.
            if (refundInfo != null) {
                binding.listContainer.visibility = View.VISIBLE
                binding.labelFive.setText(getString(R.string.refund_description, v2Order.payment?.amountRefunded
                        ?: 0F))
                val fragment = OrderErrorFragment.newInstance(v2Order.id)
                fragment.setShowHeader(false)
                // commitAllowingStateLoss lets this run after state is saved, but the transaction
                // may then be lost on restore.
                childFragmentManager.beginTransaction().replace(R.id.listContainer, fragment).commitAllowingStateLoss()
            }

            // Sums quantities across items, with 0 when items is null. For example, quantities 2
            // and 3 give 5 and the plural string, and 0 also takes the plural one. The final-order
            // branch below overwrites this title.
            val itemCount = v2Order.items?.map { it.quantity }?.sum() ?: 0
            if (itemCount == 1) {
                viewModel.titleLiveData.value = getString(R.string.item_count, 1)
            } else {
                viewModel.titleLiveData.value = getString(R.string.item_count_plural, itemCount)
            }

            // Failed orders show an error banner
            when (v2Order.status) {
                "store_auto_rejected",
                "failed_store_injection",
                "picking_failed" -> {
                    // Only these three statuses add the error banner; for any other status the
                    // container's visibility is left unchanged.
                    binding.secondFragmentContainer.visibility = View.VISIBLE
                    val fragment = FeedbackFragment.create(FeedbackFragment.FeedbackType.ERROR, FeedbackFragment.FeedbackButtonType.NONE, 0, getString(R.string.order_failed))
                    childFragmentManager.beginTransaction().replace(R.id.secondFragmentContainer, fragment).commitAllowingStateLoss()
                }
            }
            // A final order with items takes precedence, and its fulfilled counts and total
            // replace those of the placed order.
            if (v2Order.finalOrder?.items != null) {
                v2Order.finalOrder?.let { finalOrder ->
                    if ((finalOrder.totalItemsOutOfStock ?: 0) > 0) {
                        binding.titleView.visibility = View.VISIBLE
                        binding.titleView.text = getString(R.string.items_not_delivered, (finalOrder.totalItemsOutOfStock
                                ?: 0))
                    } else {
                        binding.titleView.visibility = View.GONE
                    }

                    viewModel.statusLiveData.value = getString(R.string.price, finalOrder.orderTotal ?: 0.0f)

                    // Products are replaced only when the final list is non-empty, and
                    // alternatives are not flagged here.
                    if (finalOrder.items?.isNotEmpty() == true) {
                        itemsAdapter.setProducts(finalOrder.items!!, false)
                    }

                    // Null quantities count as 0. For example, fulfilled 1+2 of requested 2+2
                    // passes 3 and 4 to product_count_format. Only a requested total of exactly 1
                    // uses the single format, with the number of item lines as its second
                    // argument.
                    val actual = finalOrder.items?.map { it.fulfilledQuantity ?: 0 }?.sum()
                    val expected = finalOrder.items?.map { it.requestedQuantity ?: 0 }?.sum()
                    if (expected != null && expected == 1) {
                        viewModel.titleLiveData.value = getString(R.string.product_count_single_format, actual, finalOrder.items?.size)
                    } else {
                        viewModel.titleLiveData.value = getString(R.string.product_count_format, actual, expected)
                    }

                    // Any non-null bags list overrides the out-of-stock text set above; an empty
                    // list has size 0 and takes the multiple-bags string.
                    if (finalOrder.bags != null) {
                        binding.titleView.visibility = View.VISIBLE
                        if (finalOrder.bags?.size == 1) {
                            binding.titleView.text = getString(R.string.final_order_one_bag, 1)
                        } else {
                            binding.titleView.text = getString(R.string.final_order_multiple_bags, finalOrder.bags?.size)
                        }
                    }
                }
            } else {
                // Without final items, the title view is shown only when some item has an
                // alternative product; its text is not set in this branch.
                val hasAlternativeProducts = v2Order.items?.find { it.alternativeProduct != null } != null
                if (hasAlternativeProducts) {
                    binding.titleView.visibility = View.VISIBLE
                } else {
                    binding.titleView.visibility = View.GONE
                }


                v2Order.items?.let { items ->
                    itemsAdapter.setProducts(items, hasAlternativeProducts)
                }

                // The first display line, in list order, whose type contains total is shown, or 0
                // when none does.
                viewModel.statusLiveData.value = getString(R.string.price, v2Order.displayTotals?.lines?.find { it.type?.contains("total") == true }?.value
                        ?: 0f)
            }

            // Timestamps are in seconds; the formatter takes milliseconds
            v2Order.picking?.let {
                // The actual collection time is checked second, so when both are positive it
                // replaces the promised pickup text; when neither is positive, labelTwo keeps its
                // current visibility.
                if ((it.promisedTimestamps?.awaitingDriverCollection ?: 0L) > 0L) {
                    binding.labelTwo.visibility = View.VISIBLE
                    binding.labelTwo.text = getString(R.string.grocery_fulfilment_pick_up_time, TimeFormatter.formatTime((it.promisedTimestamps?.awaitingDriverCollection
                            ?: 0L) * 1000))
                }
                if ((it.actualTimestamps?.awaitingDriverCollection ?: 0L) > 0L) {
                    binding.labelTwo.visibility = View.VISIBLE
                    binding.labelTwo.text = getString(R.string.grocery_order_collected, TimeFormatter.formatTime((it.actualTimestamps?.awaitingDriverCollection
                            ?: 0L) * 1000))
                }
            }
        }
    }
}
