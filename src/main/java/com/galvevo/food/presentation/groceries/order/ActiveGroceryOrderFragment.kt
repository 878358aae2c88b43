/*
 * Shows a summary card for the user's grocery orders, driven by the activity-scoped
 * GroceryOrderViewModel. onCreateView binds the layout, flags an expired active order, wires the
 * card click and observes the orders map. Each change of that map may set the active order, toggle
 * labels, post a title and message, and fill the step progress bars. Bars for steps before the
 * current tracking message are filled at once. The current step is driven by the view model's
 * shared progress and alpha animators, through two listeners this fragment keeps so it can swap
 * and remove them.
 */
package com.galvevo.food.presentation.groceries.order

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.preference.PreferenceManager
import app.databinding.NutritionSummaryBinding
import app.navigation.LandingNavigator
import app.navigation2.NavigationActions
import app.viewmodel.GroceryOrderViewModel
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.hasExpired
import com.galvevo.domain.model.order.currentTrackingMessage
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R

class ActiveGroceryOrderFragment : Fragment() {

    private lateinit var binding: NutritionSummaryBinding
    private lateinit var viewModel: GroceryOrderViewModel
    /**
     * Read once at construction from the app-wide default preferences; only the expiry key is read
     * from it.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance().applicationContext)
    /**
     * Listeners currently registered on the shared animators, or null when none are; kept so the
     * exact instances can be removed later.
     */
    private var progressListener: ValueAnimator.AnimatorUpdateListener? = null
    private var alphaListener: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * With more than one order it opens the message screen. A single order awaiting feedback opens
     * toCategory with its id; any other active order opens toList with "GROC". With no active
     * order nothing happens.
     */
    private fun onOrderClicked(view: View) {
        // A null orders value counts as zero, so the single-order checks below still run.
        val ordersCount: Int = viewModel.orders.value?.size ?: 0

        if(ordersCount > 1) {
            LandingNavigator.navigate(R.id.message_active_grocery_order)
            return
        }

        val order: GroceryOrderDTO? = viewModel.activeOrder.value
        if(order != null && order.isAwaitingFeedback) {
            val action: NavDirections = NavigationActions.toCategory(viewModel.activeOrder.value?.id ?: 0)
            LandingNavigator.navigateWithAction(action)
            return
        }

        viewModel.activeOrder.value?.apply {
            val action: NavDirections = NavigationActions.toList("GROC", this.id)

            LandingNavigator.navigateWithAction(action)
        }
    }
    /**
     * With more than one order only the count title is posted; the active order and bars are left
     * as they were. An empty map changes nothing.
     */
    private fun onOrdersChanged(orders: Map<String, GroceryOrderDTO>) {
        if (orders.size > 1) {
            viewModel.titleLiveData.postValue(getString(R.string.string_275, orders.size))
        } else if (orders.size == 1) {
            // With exactly one entry, the first key's order is that entry.
            viewModel.activeOrder.value = orders[orders.keys.first()]

            val order: GroceryOrderDTO? = viewModel.activeOrder.value
            if (order != null && order.isAwaitingFeedback) {
                // INVISIBLE keeps the hidden views' space in the layout, unlike GONE used for the
                // carbs label.
                binding.layoutTop.visibility = View.INVISIBLE
                binding.labelFat.visibility = View.INVISIBLE
                binding.labelEnergy.visibility = View.INVISIBLE
                binding.labelCarbs.visibility = View.VISIBLE
            } else {
                binding.layoutTop.visibility = View.VISIBLE
                binding.labelFat.visibility = View.VISIBLE
                binding.labelEnergy.visibility = View.VISIBLE
                binding.labelCarbs.visibility = View.GONE

                viewModel.refreshOrder()
                viewModel.activeOrder.value?.apply {
                    val trackingMessage = this.currentTrackingMessage
                    trackingMessage?.type
                }

                // Both values are posted, so observers get them on the main thread; a missing
                // tracking message posts null.
                viewModel.titleLiveData.postValue(viewModel.activeOrder.value?.currentTrackingMessage?.title)
                viewModel.messageLiveData.postValue(viewModel.activeOrder.value?.currentTrackingMessage?.message)
                updateProgressBars()
            }
        }
    }
    private fun updateProgressBars() {
        // Returns without touching bars if there is no active order or no message has state 2.
        val order: GroceryOrderDTO = viewModel.activeOrder.value ?: return

        val accepted: TrackingMessageDTO? = order.trackingMessages.find {
            (it.state == 2)
        }
        if (accepted == null) {
            return
        }

        // Walk the messages up to and including the current one (state 2)
        var isCurrent = false
        val iterator: Iterator<TrackingMessageDTO> = order.trackingMessages.iterator()
        // Walks messages in list order up to and including the first state-2 message. For example,
        // [store-accept(1), order-being-picked(2), order-being-packed] fills the store bar,
        // animates the picking bar and leaves the packing bar untouched.
        while (!isCurrent && iterator.hasNext()) {
            val trackingMessage: TrackingMessageDTO = iterator.next()

            isCurrent = trackingMessage.state != null && trackingMessage.state == 2

            // Unknown types touch no bar, but a state-2 one still ends the loop. Several types
            // share one bar.
            when(trackingMessage.type) {
                "food-collected", "food-on-the-way" -> animateProgress(binding.pbDeliveryOnWay, isCurrent)
                "store-accept", "order-being-assigned" -> animateProgress(binding.pbStoreOnIt, isCurrent)
                "order-being-picked" -> animateProgress(binding.pbPickingItems, isCurrent)
                "order-being-packed" -> animateProgress(binding.pbWrappingUpOrder, isCurrent)
                "order-being-collected" -> animateProgress(binding.pbCollectingOrder, isCurrent)
                "waiter-close-by" -> {
                    animateProgress(binding.pbAlmostThere, isCurrent)
                }
                "food-arrived", "waiter-arrived" -> animateProgress(binding.pbArrived, isCurrent)
            }
        }
     }
    private fun animateProgress(progressBar: ProgressBar, isCurrent: Boolean) {
        if(isCurrent) {
            // The animators belong to the activity-scoped view model, so this fragment's previous
            // listeners are replaced on the same shared animators.
            removeAnimatorListeners()
            progressListener = ValueAnimator.AnimatorUpdateListener { animation -> updateProgressFromAnimator(progressBar, animation) }
                .also { viewModel.progressAnimator.addUpdateListener(it) }
            alphaListener = ValueAnimator.AnimatorUpdateListener { animation -> updateAlphaFromAnimator(progressBar, animation) }
                .also { viewModel.alphaAnimator.addUpdateListener(it) }

            // Started again for each new current step.
            viewModel.progressAnimator.start()
            viewModel.alphaAnimator.start()
            return
        }

        // Completed steps show full progress and a fully opaque parent immediately.
        progressBar.progress = 100
        (progressBar.parent as View).alpha = 1.0f
    }
    private fun removeAnimatorListeners() {
        progressListener?.let { viewModel.progressAnimator.removeUpdateListener(it) }
        alphaListener?.let { viewModel.alphaAnimator.removeUpdateListener(it) }
        progressListener = null
        alphaListener = null
    }
    private fun updateProgressFromAnimator(progressBar: ProgressBar, valueAnimator: ValueAnimator) {
        // The animators must produce Int values, or this cast throws.
        val progressValue: Int = valueAnimator.animatedValue as Int
        progressBar.progress = progressValue
    }
    private fun updateAlphaFromAnimator(progressBar: ProgressBar, valueAnimator: ValueAnimator) {
        // Scales 0–100 to view alpha; 50 gives 0.5f.
        val alphaValue: Int = valueAnimator.animatedValue as Int
        (progressBar.parent as View).alpha = (alphaValue.toFloat() / 100)
    }

    //-------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Activity scope lets orders, flags and animators outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(GroceryOrderViewModel::class.java)

        binding = NutritionSummaryBinding.inflate(inflater, container,false)
        binding.viewModel = viewModel
        // Binding to the view lifecycle stops bound LiveData updates once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Default is 12L * 60 * 60 * 1000 = 43,200,000, passed unchanged to hasExpired.
        val expiryTimeHours: Long = preferences.getLong("active_order_expiry_time_hours", 12L * 60 * 60 * 1000)

        // A null active order counts as not expired. The flag is only ever set to true here, never
        // cleared.
        val isExpired: Boolean = (viewModel.activeOrder.value?.hasExpired(expiryTimeHours) == true)
        if(isExpired) {
            viewModel.expired.value = true
        }

        binding.cardSodium.setOnClickListener { onOrderClicked(it) }
        // LiveData delivers its current value once the view starts, so existing orders are
        // rendered without a new change.
        viewModel.orders.observe(viewLifecycleOwner) { onOrdersChanged(it) }

        return binding.root
    }

    override fun onDestroyView() {
        // Done before super so the shared animators stop updating bars of the view being
        // destroyed.
        removeAnimatorListeners()
        super.onDestroyView()
    }
}
