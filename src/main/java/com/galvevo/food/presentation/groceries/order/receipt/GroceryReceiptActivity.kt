/*
 * Shows the receipt for one grocery order and lets the user email its invoice again. onCreate
 * binds the layout to a GroceryInvoiceViewModel, selects the order named by the "order_id" extra
 * and wires the buttons. onPostCreate then reads the view model's selected order once and fills
 * the item list, the count, price and bag messages, the pickup time, the totals fragment and the
 * header. Items and totals come from the final order when it has items, and otherwise from the
 * placed order. Resending goes from the resend button to a dialog that validates the address,
 * calls resendInvoice, and then shows either a success sheet or an error line.
 */
package com.galvevo.food.presentation.groceries.order.receipt

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.galvevo.domain.model.order.createdDate
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.orders.OrderTotalsFragment
import app.analytics7.AnalyticsTracker
import config.Constants
import app.ui2.dpToPx
import app.feedback.AlertSheetDialog
import app.databinding.BaseHeaderBinding
import app.viewmodel.GroceryInvoiceViewModel
import app.model2.EmailInputFilter
import app.model2.TimeFormatter
import app.model2.Validators
import grocery.adapters.ProductListAdapter2
import mapper.FinalOrderMapper
import okhttp3.ResponseBody
import java.util.Locale

class GroceryReceiptActivity : GroceryReceiptBaseActivity() {

    /**
     * Set in onCreate before any listener or populateReceipt touches it, so its lateinit access
     * cannot fail at that point.
     */
    private lateinit var binding: BaseHeaderBinding
    private lateinit var viewModel: GroceryInvoiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity through ViewModelProvider, so the same instance outlives
        // configuration changes.
        viewModel = ViewModelProvider(this)[GroceryInvoiceViewModel::class.java]

        binding = DataBindingUtil.setContentView<BaseHeaderBinding>(
            this@GroceryReceiptActivity,
            R.layout.activity_grocery_order
        )
            .apply {
                setViewModel(this@GroceryReceiptActivity.viewModel)
                // The lifecycle owner is what lets the layout's observable bindings refresh while
                // the activity is active.
                lifecycleOwner = this@GroceryReceiptActivity
            }

        // Load order from intent
        intent.extras?.let { bundle ->
            if (bundle.containsKey("order_id")) {
                // The key is checked first, so the default 0 only applies when the stored value is
                // not an Int; with no extra, the view model's current selection is kept.
                viewModel.selectOrder(bundle.getInt("order_id", 0))
            }
        }

        setupClickListeners()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs once after onCreate has completed; later changes to selectedOrder do not refill the
        // views.
        populateReceipt()
    }

    private fun populateReceipt() {
        // With no selected order, nothing on the screen is filled.
        viewModel.selectedOrder.value?.let { groceryOrder ->
            val order = groceryOrder.finalOrder

            // Store name
            binding.storeName.text = groceryOrder.store?.name

            // Display items from the final order if it has any, otherwise from the placed order
            if (groceryOrder.finalOrder != null && !groceryOrder.finalOrder?.items.isNullOrEmpty()) {
                // Only show items that were actually fulfilled
                val fulfilledItems = groceryOrder.finalOrder?.items?.filter { 
                    // A null fulfilled quantity counts as 0, so for quantities 2, 0 and null only
                    // the first item is listed.
                    val qty = it.fulfilledQuantity ?: 0
                    qty > 0 
                } ?: emptyList()
                
                val adapter = ProductListAdapter2(fulfilledItems, true)
                binding.itemsRecycler.adapter = adapter

                // Counts units rather than lines, so quantities 2 and 3 give 5; unfulfilled items
                // add 0.
                val totalFulfilledItemCount = groceryOrder.finalOrder?.items?.sumOf { 
                    (it.fulfilledQuantity ?: 0)
                }
                
                // Every count other than 1, including 0, uses the plural string.
                viewModel.sendStatus.value = if (totalFulfilledItemCount != 1) {
                    getString(R.string.order_message_items, totalFulfilledItemCount)
                } else {
                    getString(R.string.order_message_item, 1)
                }
                
                // Order total from the final order
                viewModel.successMessage.value = getString(
                    R.string.order_message_price,
                    groceryOrder.finalOrder?.orderTotal
                )
                
                // Display totals - prefer the final order's displayTotals, fall back to order.displayTotals
                val orderWithFinalTotals = if (groceryOrder.finalOrder?.displayTotals != null) {
                    // When the final order has display totals, its finalOrder is replaced by the
                    // FinalOrderMapper result for that same final order; otherwise the order is
                    // used as it is.
                    groceryOrder.copy(finalOrder = order?.let { FinalOrderMapper.map(it) })
                } else {
                    groceryOrder
                }
                // The price from the final order is overwritten by the value of the first totals
                // line whose type starts with "total". If the final order has no display totals,
                // the placed order's totals are used instead. A line with a null type throws at
                // the !!.
                orderWithFinalTotals.finalOrder?.displayTotals?.let { displayTotals ->
                    val orderTotal = displayTotals.lines?.firstOrNull { it.type!!.startsWith("total") }?.value
                    viewModel.successMessage.value = getString(
                        R.string.order_message_price,
                        orderTotal
                    )
                    
                    // Fetches the fragment hosted in the orderTotals container and hands it only
                    // the totals lines.
                    val orderTotalsFragment = binding.orderTotals.getFragment<OrderTotalsFragment>()
                    orderTotalsFragment.setDisplayTotals(displayTotals)
                } ?: groceryOrder.displayTotals?.let { displayTotals ->
                    // Fall back to order.displayTotals
                    val orderTotal = displayTotals.lines?.firstOrNull { it.type!!.startsWith("total") }?.value
                    viewModel.successMessage.value = getString(
                        R.string.order_message_price,
                        orderTotal
                    )
                    val orderTotalsFragment = binding.orderTotals.getFragment<OrderTotalsFragment>()
                    orderTotalsFragment.setDisplayTotals(displayTotals)
                }
            } else {
                // Fall back to the placed order's items if the final order has none
                val adapter = groceryOrder.items?.let { ProductListAdapter2(it) }
                // If the placed order has no item list, the adapter is null and the recycler shows
                // nothing.
                binding.itemsRecycler.adapter = adapter

                // Sums quantities, so a single item with quantity 1 gets the singular text, and an
                // empty or missing list gives 0 and the plural text.
                val totalItemCount = groceryOrder.items?.sumOf { it.quantity } ?: 0
                
                viewModel.sendStatus.value = if (totalItemCount == 1) {
                    getString(R.string.order_message_item, totalItemCount)
                } else {
                    getString(R.string.order_message_items, totalItemCount)
                }

                val totalPrice = groceryOrder.displayTotals?.lines?.firstOrNull { 
                    it.type!!.startsWith("total") 
                }?.value
                
                viewModel.successMessage.value = getString(R.string.order_message_price, totalPrice)
                
                val orderTotalsFragment = binding.orderTotals.getFragment<OrderTotalsFragment>()
                // In this branch the fragment receives the whole order rather than a totals
                // object.
                orderTotalsFragment.setGroceryOrder(groceryOrder)
            }

            // Display awaiting driver time if available (actual_timestamps override promised_timestamps)
            groceryOrder.picking?.let { picking ->
                // Try promised_timestamps first, then actual_timestamps
                picking.promisedTimestamps?.awaitingDriverCollection?.let { awaitingTime ->
                    if (awaitingTime > 0) {
                        // Timestamps are in seconds, so 90 becomes 90000 ms before formatting;
                        // non-positive values leave the text as it was.
                        binding.awaitingDriverText.visibility = android.view.View.VISIBLE
                        binding.awaitingDriverText.text = getString(
                            R.string.order_awaiting_driver_time,
                            TimeFormatter.formatTime(awaitingTime * 1000) // Convert seconds to milliseconds
                        )
                    }
                }
                
                // Checked after the promised time, so when both are positive the "ready" text with
                // the actual time replaces the promised one.
                picking.actualTimestamps?.awaitingDriverCollection?.let { awaitingTime ->
                    if (awaitingTime > 0) {
                        binding.awaitingDriverText.visibility = android.view.View.VISIBLE
                        binding.awaitingDriverText.text = getString(
                            R.string.order_awaiting_driver_ready,
                            TimeFormatter.formatTime(awaitingTime * 1000) // Convert seconds to milliseconds
                        )
                    }
                }
            }

            // Bag count from the final order, if available
            val bagCount = groceryOrder.finalOrder?.bags?.size
            
            // The count is null when there is no final order or it has no bags, and then
            // errorMessage is left unchanged. A count of 1 is singular, while 0 and 2 or more are
            // plural.
            if (bagCount != null) {
                if (bagCount == 1) {
                    viewModel.errorMessage.value = getString(R.string.order_message_bag, bagCount)
                } else {
                    viewModel.errorMessage.value = getString(R.string.order_message_bags, bagCount)
                }
            }

            // Set margins for totals fragment
            val orderTotalsFragment = binding.orderTotals.getFragment<OrderTotalsFragment>()
            // Values are given in dp and converted to pixels for the current screen density.
            orderTotalsFragment.setMargins(
                24.dpToPx(),
                16.dpToPx(),
                16.dpToPx(),
                24.dpToPx()
            )

            // Order number
            val orderHeaderText = getString(R.string.order_number, groceryOrder.id)
            binding.header.orderNumberText.text = orderHeaderText

            // Set date
            binding.header.dateText.text = TimeFormatter.formatDateTime(groceryOrder.createdDate?.time ?: 0L)
            // A missing creation date is formatted from time 0 instead of hiding the date.
            binding.header.dateText.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * Each listener passes this activity to a companion function, which then reaches its views and
     * view model.
     */
    private fun setupClickListeners() {
        binding.header.closeButton.setOnClickListener { closeScreen(this@GroceryReceiptActivity, it) }
        binding.header.helpButton.setOnClickListener { openHelp(this@GroceryReceiptActivity, it) }
        binding.resendButton.setOnClickListener { onResendClicked(this@GroceryReceiptActivity, it) }
    }

    private fun showResendDialog() {
        // A new dialog is built on every tap of the resend button.
        val resendDialog = Dialog(this@GroceryReceiptActivity).apply {
            setContentView(R.layout.dialog_resend_invoice)
            setCancelable(true)
            val layoutParams = WindowManager.LayoutParams()
            // Copies the window's current attributes and then widens it to full width; the !!
            // throws if the dialog has no window.
            layoutParams.copyFrom(window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        val emailInput = resendDialog.findViewById<TextInputEditText>(R.id.email)

        emailInput.apply {
            // The filter limits the characters that can be typed, and the field starts with the
            // customer's stored email.
            filters = arrayOf<EmailInputFilter>(EmailInputFilter.CharacterInputFilterBuilder())
            setText(viewModel.selectedOrder.value?.customer?.email)
        }

        val progressBar = resendDialog.findViewById<ProgressBar>(R.id.invoice_progress)

        resendDialog.findViewById<MaterialButton>(R.id.send_invoice_button).apply {
            setOnClickListener { view ->
                // Read the address when sending so that edits in the dialog are used
                val email = emailInput.text.toString()
                    .lowercase(Locale.getDefault())
                    .trim { it <= ' ' }
                // The address is lowercased and stripped of leading and trailing characters at or
                // below a space before validation.
                sendInvoice(email, progressBar, this, this@GroceryReceiptActivity, resendDialog, view)
            }
        }

        resendDialog.findViewById<ImageButton>(R.id.close_button).setOnClickListener { dismissDialog(resendDialog, it) }

        resendDialog.show()
    }

    private fun showSuccessDialog() {
        val successDialog = AlertSheetDialog.newInstance(resources.getString(R.string.resend_success), null)
        // The content view is passed only so layout params resolve; attachToRoot is false because
        // the button is added to the sheet.
        val success = layoutInflater.inflate(
            R.layout.button_primary,
            findViewById(android.R.id.content),
            false
        ) as MaterialButton
        success.apply {
            setText(R.string.close)
            setOnClickListener { dismissSuccessDialog(successDialog, it) }
        }
        successDialog.addButton(success)
        // The tag identifies this sheet in the activity's fragment manager.
        successDialog.show(supportFragmentManager, "resend_invoice_success_dialog")
    }

    companion object{

        private fun closeScreen(activity: GroceryReceiptActivity, it: View?){
            activity.finish()
        }

        private fun openHelp(activity: GroceryReceiptActivity, view: View?){
            // Logs the help event before the help screen opens.
            AnalyticsTracker.HelpEvents.openHelp("order_tracking_screen")
            val helpIntent = Intent(
                activity,
                HelpArticlesActivity::class.java
            )
            // The help screen receives the section id as a string together with a fixed section
            // name.
            helpIntent.putExtra("help_section_id", Constants.ORDERS_HELP_SECTION_ID.toString())
            helpIntent.putExtra("help_section_name", "orders")
            activity.startActivity(helpIntent)
        }

        private fun onResendClicked(activity: GroceryReceiptActivity, it: View?){
            activity.showResendDialog()
        }

        private fun dismissDialog(dialog: Dialog, view: View?){
            dialog.dismiss()
        }

        private fun sendInvoice(email: String, progress: ProgressBar, sendButton: MaterialButton, activity: GroceryReceiptActivity, dialog: Dialog, view: View?){
            // isInvalidEmail returning false means the address passed. The spinner shows and the
            // button is blanked and disabled so it cannot be pressed again until the callback.
            if (!Validators.isInvalidEmail(email)) {
                progress.visibility = View.VISIBLE
                sendButton.text = ""
                sendButton.isEnabled = false
                activity.viewModel.selectedOrder.value?.let {
                    // The callback gets the response cast to ResponseBody and any error object,
                    // then restores the dialog.
                    activity.viewModel.resendInvoice(email, it.id) { response, errorResponseDTO ->
                        onInvoiceSent(progress, sendButton, activity, dialog, response as ResponseBody?, errorResponseDTO)
                    }
                }
            } else {
                // An invalid address only reveals the error line, and the dialog stays open for
                // correction.
                dialog.findViewById<View>(R.id.invoice_error_text).visibility = View.VISIBLE
            }
        }

        private fun onInvoiceSent(progress: ProgressBar, sendButton: MaterialButton, activity: GroceryReceiptActivity, dialog: Dialog, result: ResponseBody?, errorResponseDTO: ErrorResponseDTO?){
            // The spinner and the button are restored whatever the outcome, so the user can try
            // again.
            progress.visibility = View.GONE
            sendButton.isEnabled = true
            sendButton.text = activity.getString(R.string.send)
            // Success is judged only by a non-null body; errorResponseDTO is not read. Without a
            // body, the dialog shows its error line.
            if (result != null) {
                activity.showSuccessDialog()
            } else {
                dialog.findViewById<View>(R.id.invoice_error_text).visibility = View.VISIBLE
            }
        }

        private fun dismissSuccessDialog(successDialog: AlertSheetDialog, view: View?){
            successDialog.dismiss()
        }

    }
}
