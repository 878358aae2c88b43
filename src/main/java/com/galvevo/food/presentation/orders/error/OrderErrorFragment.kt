/*
 * Shows why an order failed and any refund for it, using the activity-scoped
 * OrderTrackingViewModel and the shared OrderStatusViewModel. onCreateView takes the view model
 * and inflates the card, and the header visibility is fixed at that point. onViewCreated then
 * loads the order by its argument id: from the grocery repository when the current order's
 * vertical is "GROC", otherwise from the restaurant repository on the IO dispatcher. It hands the
 * order to updateOrder and calls bindUI on the main thread, which fills the card and sets the
 * three Compose areas. The two buttons lead to refund help, general help or the landing screen.
 */
package com.galvevo.food.presentation.orders.error

import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.mrDButton
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.galvevo.domain.model.order.actionTitle
import com.galvevo.domain.model.order.latestCustomerCommunicationMessage
import com.galvevo.domain.model.order.isCancelled
import com.galvevo.domain.model.order.message.isActive
import com.galvevo.food.R
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.help.HelpMainActivity
import com.galvevo.food.presentation.wallet.refunds.RefundBankHelpActivity
import com.galvevo.food.presentation.wallet.refunds.RefundWalletHelpActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import orderTracking.CustomerCommunicationsCard
import app.databinding.HeaderCardBinding
import app.ui.dialog.MrDAlertDefaultDialog
import app.extensions.launchRepeatOnLifecycle
import app.ui2.isFragmentReady
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import theme2.AppTheme
import tracking.TrackingAction
import order.ui.OrderErrorUIState
import app.viewmodel.OrderStatusViewModel
import app.viewmodel.OrderTrackingViewModel

class OrderErrorFragment : Hilt_OrderErrorFragment() {

    /**
     * Set in onCreateView from the activity's ViewModelProvider, so bindUI and openHelp must only
     * run after the view exists.
     */
    private lateinit var viewModel: OrderTrackingViewModel
    private val sharedViewModel: OrderStatusViewModel by activityViewModels()
    private lateinit var binding: HeaderCardBinding
    // Kept in the arguments, so a fragment recreated through its empty constructor still has it.
    private val orderId: Int get() = requireArguments().getInt("order_id")
    /**
     * Read only in onCreateView. A fragment recreated by the system starts with true again,
     * because this flag is not stored in the arguments.
     */
    private var showHeader = true


    companion object {

        /**
         * Stores the id under "order_id", the key the orderId getter reads back.
         */
        fun newInstance(orderId: Int): OrderErrorFragment =
            OrderErrorFragment().apply {
                arguments = Bundle().apply { putInt("order_id", orderId) }
            }
    }


    /**
     * Reads orderError, refundInfo, isEditable and order from the view model at call time, so it
     * must run after updateOrder. Each call sets the content of all three ComposeViews again and
     * records another Crashlytics report.
     */
    private fun bindUI() {

        binding.apply {

            subtitleText.text = viewModel.orderError?.header
            bodyText.text = viewModel.orderError?.body

            // The footer appears only for non-blank text: a footer of "   " hides the card footer
            // just like null does.
            if (!viewModel.orderError?.footer.isNullOrBlank()) {
                cardFooter.visibility = View.VISIBLE
                valueText.text = viewModel.orderError?.footer
            } else cardFooter.visibility = View.GONE


            // The refund header card needs both an editable order and refundInfo. Its help button
            // row is shown only when helpText is non-empty, so refundInfo with an empty helpText
            // shows the title and caption without a button.
            if (viewModel.isEditable) {

                cardHeader.visibility = if (viewModel.refundInfo != null) View.VISIBLE else View.GONE

                viewModel.refundInfo?.let {
                    footerText.text = it.title
                    captionText.text = it.message


                    if (it.helpText.isNullOrEmpty())
                        layoutContent.visibility = View.GONE
                    else {
                        layoutContent.visibility = View.VISIBLE
                        buttonPrimary.text = it.helpText
                    }
                }


            } else cardHeader.visibility = View.GONE


            // Posted to the main looper, so this runs after bindUI returns. By then the fragment
            // may have been detached, which is why isAdded is checked again before Glide is given
            // the activity.
            Handler(Looper.getMainLooper()).post {

                if (isAdded) {
                    val requestCreator =
                        Glide.with(requireActivity()).load(viewModel.refundInfo?.iconResId)
                            .apply(RequestOptions().placeholder(R.drawable.ic_cancelledtwo))
                    requestCreator.into(imageRight)
                }
            }

            // Sets the icon right away. The posted Glide request later loads the same resource id
            // into the same view, with ic_cancelledtwo as its placeholder.
            viewModel.refundInfo?.let { imageRight.setImageResource(it.iconResId) }

            // A cancelled current order hides the footer even when the check above made it
            // visible.
            if (isAdded && sharedViewModel.currentOrder?.isCancelled == true) {
                cardFooter.visibility = View.GONE
            }

            if (isAdded) {

                // The secondary action button is hidden inside TrackingTabActivity and shown with
                // the error's action title anywhere else.
                if (activity !is TrackingTabActivity) {
                    buttonSecondary.visibility = View.VISIBLE

                    buttonSecondary.text = viewModel.orderError?.actionTitle

                } else buttonSecondary.visibility = View.GONE

                // Bottom compose
                composeBottom.apply {

                    // Ties each composition to the view tree's lifecycle, so it is disposed when
                    // the fragment's view is destroyed, not when the window detaches.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        AppTheme {

                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // This area reads viewModel.order directly rather than collecting
                                // state. It only adds a 62dp top spacer when the latest customer
                                // message is active.
                                val customerState =
                                    viewModel.order?.latestCustomerCommunicationMessage

                                // isActive() is called on a possibly null message and compared
                                // with true, so a null result counts as inactive.
                                if (customerState.isActive() == true) Spacer(
                                    modifier = Modifier.padding(
                                        top = 62.dp
                                    )
                                )

                            }
                        }
                    }

                }


                // Top compose
                binding.composeTop.apply {

                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        val stateFlow = viewModel.state
                        // Collected against the view lifecycle, so it starts from an empty
                        // `OrderErrorUIState` and pauses while the view is below STARTED.
                        val state by stateFlow.collectAsStateWithLifecycle(
                            OrderErrorUIState(),
                            viewLifecycleOwner
                        )
                        AppTheme {

                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                val customerState =
                                    state.order?.latestCustomerCommunicationMessage

                                // The info button is offered when either the title or the long
                                // message has text. For example, a message with a blank title and
                                // a non-blank longMessage still gets the button.
                                val hasMessage =
                                    !customerState?.title.isNullOrBlank() || !customerState?.longMessage.isNullOrBlank()

                                if (customerState.isActive() == true) {

                                    CustomerCommunicationsCard(
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        text = customerState?.shortMessage.orEmpty(),
                                        showInfoButton = hasMessage
                                    ) {

                                        // Only Update and UpdateTime actions reach the view model.
                                        // Every other TrackingAction from the card is ignored.
                                        when (it) {

                                            is TrackingAction.Update -> viewModel.updateCustomerMessage()
                                            is TrackingAction.UpdateTime -> viewModel.updateCustomerMessageTime()
                                            else -> {}
                                        }
                                    }

                                    Spacer(
                                        modifier = Modifier.padding(
                                            top = 12.dp
                                        )
                                    )

                                }


                            }

                        }
                    }

                }


                // Middle compose
                binding.composeMiddle.apply {

                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                    setContent {

                        val stateFlow = viewModel.state
                        val state by stateFlow.collectAsStateWithLifecycle(
                            OrderErrorUIState(),
                            viewLifecycleOwner
                        )
                        // The dialog is composed whenever the collected state has a non-blank
                        // title or message. If either is null, orEmpty passes an empty string to
                        // the dialog.
                        val errorDialogMessage = state.dialogMessage
                        val errorDialogTitle = state.dialogTitle

                        if (!errorDialogMessage.isNullOrBlank() || !errorDialogTitle.isNullOrBlank()) {

                            AppTheme {

                                MrDAlertDefaultDialog(
                                    title = errorDialogTitle.orEmpty(),
                                    message = errorDialogMessage.orEmpty(),
                                    items = listOf<@Composable () -> Unit>({

                                        mrDButton(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = stringResource(R.string.string_ca)
                                        ) {
                                            // The single button calls clearCustomerMessage.
                                            // onDismissRequest below does nothing, so dismissing
                                            // leaves the dialog state as it is.
                                            viewModel.clearCustomerMessage()
                                        }

                                    }),
                                    onDismissRequest = {}

                                )

                            }

                        }

                    }

                }


            }

            /*
             * Record data around the error
             */
            viewModel.loadActiveOrders { orders ->
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable(
                        JsonObject().also {
                            // Builds a JSON object with the order id, vertical, error texts and
                            // active order counts. It is recorded in Crashlytics as the message of
                            // a non-fatal Throwable, once per loadActiveOrders callback.
                            it.addProperty("orderId", orderId)
                            it.addProperty("vertical", sharedViewModel.currentOrder?.getVertical())
                            it.addProperty("error", viewModel.orderError?.header)
                            it.addProperty("body", viewModel.orderError?.body)
                            it.addProperty("footer", viewModel.orderError?.footer)
                            // The restaurant count comes from the callback's list. The grocery
                            // count is the current value of sharedViewModel.activeOrderCount,
                            // which may be null.
                            it.addProperty("active_restaurant_orders", orders.size)
                            it.addProperty(
                                "active_grocery_orders",
                                sharedViewModel.activeOrderCount.value
                            )
                        }.toString()
                    )
                )
            }
        }


    }


    private fun openHelp() {

        // Picks the help screen from the refund type. "wallet" opens wallet help, while "credit"
        // and "instant_eft" open bank help, and both pass the current order's vertical. Any other
        // value, including null refundInfo, opens the general help screen without extras.
        when (viewModel.refundInfo?.refundType) {
            "wallet" -> {
                val intent = Intent(activity, RefundWalletHelpActivity::class.java)
                intent.putExtra("order_vertical", sharedViewModel.currentOrder?.getVertical())
                startActivity(intent)
            }
            "credit",
            "instant_eft",
                -> {
                val intent = Intent(activity, RefundBankHelpActivity::class.java)
                intent.putExtra("order_vertical", sharedViewModel.currentOrder?.getVertical())
                startActivity(intent)
            }
            else -> {
                val intent = Intent(activity, HelpMainActivity::class.java)
                startActivity(intent)
            }
        }

    }


    /**
     * This only has an effect when called before onCreateView, because that is the only place
     * showHeader is read.
     */
    fun setShowHeader(visible: Boolean) {
        showHeader = visible
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so other fragments of the same activity get the same
        // OrderTrackingViewModel instance.
        viewModel =
            ViewModelProvider(requireActivity()).get(OrderTrackingViewModel::class.java)
        binding = HeaderCardBinding.inflate(inflater, container, false)

        // Allow la/vm binding
        binding.viewModel = viewModel
        // Binding expressions observe with the view's lifecycle, so their observers stop when the
        // view is destroyed rather than the fragment.
        binding.lifecycleOwner = viewLifecycleOwner

        if (!showHeader) {
            binding.toolbarLayout.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The vertical of the shared current order picks the source. Only "GROC" uses the grocery
        // repository; null and every other value fall through to the restaurant path.
        when (sharedViewModel.currentOrder?.getVertical()) {

            "GROC" -> {

                // A synchronous lookup by order id that takes the entry's current value. If there
                // is no entry, or its value is null, nothing is bound.
                val groceryOrder =
                    GroceryOrderRepository.getInstance()
                        .getOrders()
                        .get(orderId)
                        ?.value

                groceryOrder?.also { order ->

                    viewModel.updateOrder(order)

                    // bindUI runs only when isFragmentReady() passes. This path is already on the
                    // main thread, so runOnUiThread runs the block immediately.
                    if (isFragmentReady())
                        requireActivity().runOnUiThread {
                            bindUI()
                        }

                }

            }
            else -> {

                // This block runs on the IO dispatcher, which is why bindUI is moved back to the
                // UI thread with runOnUiThread.
                lifecycleScope.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED, Dispatchers.IO) {

                    val repo = RestaurantOrdersRepository.instance
                    // first() suspends until the repository emits once and then stops collecting.
                    // Later changes to the order do not reach this block.
                    val order = repo.getOrderById(orderId).first()

                    order?.also { o ->
                        viewModel.updateOrder(o)
                        if (isFragmentReady())
                            requireActivity().runOnUiThread {
                                bindUI()
                            }
                    }

                }


            }

        }




        binding.apply {

            // Opens the refund help screen that matches refundInfo's refund type.
            buttonPrimary.setOnClickListener {
                openHelp()
            }

            buttonSecondary.setOnClickListener {

                // Logs a help-open analytics event tagged "rejection_screen" before either
                // navigation branch.
                AnalyticsTracker.HelpEvents.openHelp("rejection_screen")


                val command = viewModel.orderError?.actionCommand?.command
                // "cmd_help" opens general help. Any other command, including null, opens the
                // landing screen with the splash skipped. Its start destination is
                // groceryHomeFragment for "GROC" orders and homeContainer otherwise.
                when (command) {
                    "cmd_help" -> {
                        val intent = Intent(activity, HelpMainActivity::class.java)
                        startActivity(intent)

                    }

                    else -> {
                        val intent =
                            LandingActivity.newIntent(requireActivity()).apply {
                                putExtra(
                                    "landing_skip_splash",
                                    true
                                )
                                if (sharedViewModel.currentOrder?.getVertical() == "GROC") {
                                    putExtra("landing_start_destination_res_id", R.id.groceryHomeFragment)
                                } else {
                                    putExtra(
                                        "landing_start_destination_res_id",
                                        R.id.homeContainer
                                    )
                                }
                            }
                        startActivity(intent)
                    }

                }

                // Finishes the host activity after either branch, so going back from the opened
                // screen does not return to this error card.
                activity?.finish()

            }

        }
    }

}
