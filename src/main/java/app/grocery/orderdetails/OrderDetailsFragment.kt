/*
 * Shows one restaurant order's details. The fragment reads an order id from its arguments and asks
 * ResendInvoiceViewModel to load that order. When the callback delivers it, the fragment binds the
 * item list, the totals child fragment, and the restaurant name and logo on the UI thread.
 * Accepted orders get a button that opens an email dialog, and a valid address triggers
 * resendInvoice2 and a confirmation sheet. A Compose view watches OrderStatusViewModel, which is
 * shared with the activity, to add top spacing while a customer message is active.
 */
package app.grocery.orderdetails

import com.galvevo.food.R

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics7.AnalyticsTracker
import app.communication.CommunicationItem
import app.feedback.AlertSheetDialog
import app.databinding.RecyclerCardBinding
import app.viewmodel.OrderStatusViewModel
import app.viewmodel.ResendInvoiceViewModel
import cart.OrderItemAdapter
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.order.invoice.ResendInvoiceDTO
import com.galvevo.domain.model.order.message.isActive
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.presentation.orders.OrderTotalsFragment
import app.model2.EmailInputFilter
import app.model2.Validators
import orders.OrderWrapper
import theme2.AppTheme
import java.util.Locale

class OrderDetailsFragment : Fragment(R.layout.recycler_card){

    companion object {
        /**
         * Stores the order id under "order_id", the key onCreate reads back. Because onCreate uses
         * requireArguments, an instance created without this factory throws there.
         */
        fun newInstance(orderId: Int): OrderDetailsFragment {
            val fragment = OrderDetailsFragment()
            val bundle = Bundle()
            bundle.putInt("order_id", orderId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: RecyclerCardBinding? = null
    /**
     * Throws if used before onViewCreated or after onDestroyView has cleared _binding, so view
     * access must stay inside the view lifecycle.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the hosting activity, so its order state flow is shared with that activity's other
     * fragments. The resend view model below lives only as long as this fragment.
     */
    private val orderViewModel by activityViewModels<OrderStatusViewModel>()
    private val resendViewModel by viewModels<ResendInvoiceViewModel>()
    private var itemsAdapter: OrderItemAdapter? = null

    private var orderId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 when the argument is absent, and that value is then passed unchanged to
        // loadOrderById and resendInvoice2.
        orderId = requireArguments().getInt("order_id", -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance itself lives on.
        if (_binding != null) {
            _binding = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = RecyclerCardBinding.bind(view)
        binding.itemList.setHasFixedSize(true)
        binding.itemList.layoutManager = LinearLayoutManager(requireContext())
        // Turned off so the list does not take part in nested scrolling on its own.
        binding.itemList.isNestedScrollingEnabled = false

        // Fetch the order for the id passed through the arguments
        resendViewModel.loadOrderById(orderId, ::onOrderLoaded)
    }

    /**
     * A null order is ignored, so the list stays empty. Views may only be touched on the UI
     * thread, hence runOnUiThread. If the fragment is detached, activity is null and nothing runs.
     */
    private fun onOrderLoaded(order: RestaurantOrderDTO?) {
        order?.let {
            activity?.runOnUiThread { bindLoadedOrder(it) }
        }
    }

    private fun bindLoadedOrder(order: RestaurantOrderDTO) {
        // The load can finish after the view is destroyed or the fragment removed. This check,
        // which guards only the next line, keeps bindOrder from reaching the binding then.
        if (this.isAdded && _binding != null)
        bindOrder(OrderWrapper(order))
    }



    private fun bindOrder(order: OrderWrapper) {
        // Each bound order gets a fresh adapter that replaces the previous one.
        itemsAdapter = OrderItemAdapter(order)
        binding.itemList.adapter = itemsAdapter
        itemsAdapter?.notifyDataSetChanged()
        // The totals page is looked up as a child fragment; if it is not present, the totals are
        // simply left unset.
        val fragment = childFragmentManager.findFragmentById(R.id.page_order_totals) as OrderTotalsFragment?
        fragment?.setRestaurantOrder(order.getOrder())

        // Update the UI with attributes from the OrderWrapper object (name and logo)
        binding.detailText.text = order.getRestaurantName()

        // Loads the logo cropped to a circle with a 500 ms cross-fade. On a load error, or after
        // the 5000 ms timeout, the order_pending drawable is shown instead.
        Glide.with(requireActivity())
            .load(order.getRestaurant().getLogoUrl())
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform().error(R.drawable.order_pending).timeout(5000))
            .into(binding.iconImage)

        // Show "Resend Invoice" button only for accepted
        if (order.isRestaurantAccepted) {
            // Visibility is only ever set here, so for orders that are not accepted the button
            // keeps the visibility the layout gives it.
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.setOnClickListener { view ->
                //show dialog
                AnalyticsTracker.trackSimpleEvent("tap_resend_invoice_on_order_details")
                // The customer's stored email pre-fills the dialog and may be null.
                showResendDialog(order.getCustomerEmail())
            }
        }
        binding.composeView.apply{
            // Ties disposal to the view lifecycle rather than the fragment, so a recreated view
            // gets a fresh composition.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                // Starts from an empty CommunicationItem and collects only while the view
                // lifecycle is at least STARTED.
                val communicationItemState by orderViewModel.orderStateFlow.collectAsStateWithLifecycle(
                    CommunicationItem(), viewLifecycleOwner
                )

                AppTheme {
                    // Anything other than true, including null, hides the spacer.
                    val visible = communicationItemState.customerMessage.isActive() == true
                    if (visible) {
                        // Reserves 62 dp at the top while the customer message is active.
                        Spacer(modifier = Modifier.padding(top = 62.dp))
                    }
                }
            }
        }


    }

    // Shows the dialog for entering the email address the invoice is resent to
    private fun showResendDialog(email: String?) {
        val customDialog = Dialog(requireContext())
        customDialog.setContentView(R.layout.dialog_input)
        customDialog.setCancelable(true)
        // Copies the window's current attributes first so that only width and height change: full
        // screen width, height wrapping the content.
        val layoutParams = WindowManager.LayoutParams()
        customDialog.window?.let { layoutParams.copyFrom(it.attributes) }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        customDialog.window?.attributes = layoutParams
        // A transparent window background leaves only the dialog layout's own drawing visible.
        customDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val editText = customDialog.findViewById<TextInputEditText>(R.id.edit_text)
        editText.filters = arrayOf<EmailInputFilter>(EmailInputFilter.CharacterInputFilterBuilder())
        editText.setText(email)
        customDialog.findViewById<View>(R.id.positive_btn).setOnClickListener { view ->
            val currentInput = editText.text.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }
            resendInvoice(currentInput, this, customDialog, view)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit hides the error first, and afterTextChanged shows it again only if
                // the new text is still invalid, so the error always reflects the current text.
                customDialog.findViewById<View>(R.id.error_display_email).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
                // Applies the same lowercase-and-trim normalisation as the positive button, so
                // typing and submitting agree on validity.
                val isInputInvalid: Boolean = Validators.isInvalidEmail(
                    s.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }
                )
                if (isInputInvalid) {
                    customDialog.findViewById<View>(R.id.error_display_email).visibility =
                        View.VISIBLE
                }
            }

        })
        customDialog.findViewById<View>(R.id.negative_btn).setOnClickListener { view ->
            closeEmailDialog(customDialog, view)
        }
        customDialog.show()
    }

    //resend the invoice to the input if it is a valid email, otherwise show the error
    private fun resendInvoice(
        input: String,
        orderDetailsFragment: OrderDetailsFragment,
        customDialog: Dialog,
        it: View
    ) {
        // Validated again on submit because the error shown while typing does not disable the
        // button.
        val isInputInvalid = Validators.isInvalidEmail(input)
        if (!isInputInvalid) {
            // Sends the single normalised address as the only recipient; the outcome arrives later
            // through the two callbacks.
            orderDetailsFragment.resendViewModel.resendInvoice2(
                orderDetailsFragment.orderId,
                ResendInvoiceDTO(recipients = arrayOf(input)),
                // Success callback
                {
                    onResendSuccess()
                },
                // Error callback
                { exception ->
                    onResendError(exception)
                }
            )

            //show popup
            orderDetailsFragment.showResendSheet()
            // The confirmation sheet and this dismissal happen right away, without waiting for
            // either callback.
            customDialog.dismiss()
            customDialog.findViewById<View>(R.id.error_display_email).visibility = View.GONE

        } else
            customDialog.findViewById<View>(R.id.error_display_email).visibility = View.VISIBLE

    }

    private fun onResendSuccess() {
    }

    private fun onResendError(exception: Exception) {
        // Failures are only recorded to Crashlytics; nothing further is shown to the user.
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    private fun closeEmailDialog(customDialog: Dialog, it: View) {
        customDialog.dismiss()
        customDialog.findViewById<View>(R.id.error_display_email).visibility = View.GONE
    }

    private fun showResendSheet() {
        val alertSheetDialog =
            AlertSheetDialog.newInstance(getString(R.string.invoice_resent_message), null)
        // The activity's content view supplies layout parameters only; attachToRoot false leaves
        // the button unattached so the sheet can take it.
        val button =
            layoutInflater.inflate(
                R.layout.material_button,
                requireActivity().findViewById(android.R.id.content),
                false
            ) as MaterialButton
        button.setText(R.string.dismiss)
        button.setOnClickListener { view -> dismissSheet(alertSheetDialog, view) }
        alertSheetDialog.addButton(button)
        // Shown through the parent fragment manager rather than this fragment's child manager.
        alertSheetDialog.show(parentFragmentManager, "EditUserTag")
    }

    private fun dismissSheet(alertSheetDialog: AlertSheetDialog, view: View) {
        alertSheetDialog.dismiss()
    }
}
