/*
 * Lets the shopper choose how to pay for a grocery order under review, working through a view
 * model shared with the host activity. On creation it checks sign-in and, when signed in, loads
 * saved cards before fetching the payment methods, then builds one toggle button per available
 * method. Checking a button sends the type to the view model and shows either EFT text, a saved
 * card panel or credit card info. A card selection sheet reports picks back through
 * onCardSelected, which feeds the same saved card display path.
 */
package com.galvevo.food.presentation.groceries.order.review.fragments

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import cards.CardSheetContract
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.grocery.order.PaymentMethodDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.BaseFragment
import com.galvevo.domain.model.cards.SavedCardDTO
import app.extensions.cardSchemeIconRes
import com.galvevo.food.ui.order_review.viewmodel.GroceryOrderReviewViewModel
import databinding.PaymentTypeBinding
import sheets.CardSelectionSheet
import styling.ViewStyler

class PaymentTypeFragment : BaseFragment(), CardSheetContract.CardSelectionListener {

    private lateinit var binding: PaymentTypeBinding
    private val viewModel: GroceryOrderReviewViewModel by activityViewModels()
    /**
     * Created once per fragment instance, so every tap reuses this sheet; showCardPaymentSheet
     * checks isAdded before showing it again.
     */
    private val paymentSheet = CardSelectionSheet.newInstance(false)


    /**
     * Binding is assigned before the setup calls because their callbacks write to its views;
     * observeErrors must run here, after viewLifecycleOwner exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentTypeBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        setupToggleGroup(inflater)
        observeErrors()
        setupClickListeners()
        return binding.root
    }

    private fun setupToggleGroup(inflater: LayoutInflater) {
        // A leftover submitting state clears the chosen card, so the credit branch picks a card
        // again from the saved list instead of reusing the old one.
        if (viewModel.isSubmitting) {
            // Reset states
            viewModel.isSubmitting = false
            viewModel.selectedSavedCard.value = null
        }

        viewModel.checkSignedIn { isSignedIn ->
            if (isSignedIn) {
                // Saved cards are stored before loadPaymentMethods runs, because its check() call
                // fires the listener below, whose credit branch reads this list.
                viewModel.fetchSavedCards { cards, error ->
                    viewModel.getSavedCardsLive().value = cards
                    viewModel.getEbucksLive().value = error
                    loadPaymentMethods(inflater)
                }
            } else {
                viewModel.getSavedCardsLive().value = null
                loadPaymentMethods(inflater)
            }
        }

        // Set up listener (one time only - it handles clicks for ALL buttons)
        binding.togglePaymentType.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                // Find which button is checked
                val checkedButton = binding.togglePaymentType.children
                    .find { (it as MaterialButton).isChecked } as? MaterialButton

                // The checked child's position is stored so loadPaymentMethods can check the same
                // button again after rebuilding; with credit and EFT both shown, EFT gives 1.
                viewModel.selectedIndex = binding.togglePaymentType.children.indexOfFirst {
                    (it as MaterialButton).isChecked
                }

                checkedButton?.let { button ->
                    val paymentMethod = button.tag as PaymentMethodDTO

                    // Handle based on the DTO type
                    when {
                        // Listener callbacks can arrive after the fragment is detached; the
                        // branches call requireActivity and requireContext, which need an attached
                        // fragment.
                        isAdded && context != null -> {
                            when (paymentMethod.type) {
                                PaymentMethodDTO.PaymentMethodType.EFT.type -> {
                                    binding.savedCardLayout.visibility = View.GONE
                                    binding.creditCardInfo.visibility = View.VISIBLE
                                    binding.creditCardInfo.text = requireActivity().getString(R.string.payment_type_eft_desc)
                                    setPaymentType(PaymentMethodDTO.PaymentMethodType.EFT.type)
                                    viewModel.setSelected(false)
                                }
                                // Card choice order is: the card already held in the view model,
                                // then the first unexpired saved card, else the info text; for
                                // saved cards [expired A, valid B], B is selected.
                                PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type -> {
                                    // Check auth state and available cards
                                    viewModel.checkSignedIn { isSignedIn ->
                                        if (!isSignedIn) {
                                            // Not signed in - show credit card info
                                            showCreditCardInfo()
                                        } else {
                                            // Signed in - prefer the selected card, else the first unexpired saved card
                                            if (viewModel.selectedSavedCard.value != null) {
                                                viewModel.selectedSavedCard.value?.let { selectSavedCard(it) }
                                            } else {
                                                val response = viewModel.getSavedCardsLive()
                                                if (!(response.value as? List<*>).isNullOrEmpty()) {
                                                    val firstUsableCard = (response.value as? List<SavedCardDTO>)?.firstOrNull { !it!!.expired }
                                                    if (firstUsableCard != null) {
                                                        selectSavedCard(firstUsableCard)
                                                    } else {
                                                        showCreditCardInfo()
                                                    }
                                                } else {
                                                    // Signed in but no saved cards
                                                    showCreditCardInfo()
                                                }
                                            }
                                        }
                                    }

                                    viewModel.setSelected(true)
                                }
                            }
                            // This overrides the earlier setSelected calls, leaving true only for
                            // credit card and false for EFT or any other type string.
                            viewModel.setSelected(paymentMethod.type == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type)
                        } else -> return@addOnButtonCheckedListener
                    }


                }
            }
        }
    }

    private fun setPaymentType(selectedOption: String) {
        // Order id falls back to -1 when the order LiveData holds no value; the result callback
        // ignores both success and error.
        viewModel.setPaymentType(viewModel.getOrderLiveData().value?.id ?: -1 , selectedOption) {success, error ->

        }
    }

    private fun addPaymentMethodButton(inflater: LayoutInflater, paymentMethod: PaymentMethodDTO) {
        activity?.apply {
            // The content view is passed only so the inflater can build layout params;
            // attachToRoot is false because the button is added to the toggle group below.
            val button = inflater.inflate(
                R.layout.payment_type_toggle_item,
                findViewById<ViewGroup>(android.R.id.content),
                false
            ) as MaterialButton

            button.text = paymentMethod.label
            // tooltipText exists only from API 26, so older devices get no tooltip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                button.tooltipText = paymentMethod.tooltip
            }
            // A generated id lets the toggle group's check() select this button, and the tag
            // carries the DTO that the checked listener reads back.
            button.id = View.generateViewId()
            button.tag = paymentMethod
            ViewStyler.applyStyle(button)

            binding.togglePaymentType.addView(button)
        }
    }

    private fun showCreditCardInfo() {
        binding.creditCardInfo.visibility = View.VISIBLE
        val spannable = SpannableStringBuilder()
            .append(requireActivity().getString(R.string.payment_type_credit_desc))
            .apply {
                // Kotlin evaluates arguments left to right, so the start is the length before the
                // extra text is appended and the end is the length after; with a 20-character base
                // and 10 extra characters the bold span covers 20 to 30.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    this.length,
                    this.apply { append(requireActivity().getString(R.string.payment_type_credit_desc_extra)) }.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        binding.creditCardInfo.text = spannable
        setPaymentType(PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type)
    }

    private fun selectSavedCard(card: SavedCardDTO) {
        viewModel.selectedSavedCard.value = card
        binding.creditCardInfo.visibility = View.GONE
        binding.savedCardLayout.visibility = View.VISIBLE
        binding.cardImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), card.cardSchemeIconRes()))

        // Matches the placeholder built in onCardSelected ignoring case; every other scheme clears
        // the tint so a previous placeholder tint does not stay on the image.
        if (card.cardScheme.equals("new card", true)) {
            binding.cardImage.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    com.galvevo.food.R.color.column_drop
                )
            )
        } else {
            binding.cardImage.imageTintList = null
        }
        setPaymentType(PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type)
    }

    private fun loadPaymentMethods(inflater: LayoutInflater) {
        // Fetch the available payment methods
        viewModel.fetchPaymentTypes { success, error ->
            viewModel.setPaymentMethods(success)
            // A non-null error posted here makes the observer from observeErrors empty the toggle
            // group.
            viewModel.getPaymentTypesLive().value = error

            val paymentMethods = viewModel.getPaymentMethods()

            // When no payment methods are held, the existing buttons are left untouched.
            if (paymentMethods != null) {
                // Clear existing buttons if any
                binding.togglePaymentType.removeAllViews()

                // Add buttons based on what payment methods exist
                paymentMethods.credit?.let {
                    // Credit is added before EFT, so when both exist credit sits at index 0 and
                    // EFT at 1; the stored selectedIndex relies on this order.
                    addPaymentMethodButton(inflater, PaymentMethodDTO(it.status, it.label, it.tooltip, PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type))
                }
                paymentMethods.eft?.let {
                    addPaymentMethodButton(inflater, PaymentMethodDTO(it.status, it.label, it.tooltip, PaymentMethodDTO.PaymentMethodType.EFT.type))
                }

                // Only an index that still exists is restored; if EFT was at 1 but only credit
                // comes back, nothing is checked. check() triggers the listener, which redraws the
                // details.
                if (viewModel.selectedIndex < binding.togglePaymentType.childCount) {
                    binding.togglePaymentType.check(
                        binding.togglePaymentType.getChildAt(viewModel.selectedIndex).id
                    )
                }
            }
        }
    }

    private fun observeErrors() {
        viewModel.getPaymentTypesLive().observe(viewLifecycleOwner) { objDTO ->
            if (objDTO != null) {
                binding.togglePaymentType.removeAllViews()
            }
        }
    }

    private fun setupClickListeners() {
        binding.selectCardButton.setOnClickListener {
            showCardPaymentSheet(it)
        }
    }

    private fun showCardPaymentSheet(v: View) {
        // Stops a second tap from adding the sheet twice; showNow commits at once, so isAdded is
        // true straight after the first show.
        if (paymentSheet.isAdded) return
        paymentSheet.cardSelectionListener = this


        paymentSheet.setSelectedUuid(viewModel.selectedSavedCard.value?.uuid ?: "")
        paymentSheet.showNow(childFragmentManager, "card_payment_sheet")
    }

    override fun onCardSelected(position: Int) {
        paymentSheet.dismissAllowingStateLoss()
        // The position is stored on the sheet so its next showing can mark the same row.
        paymentSheet.setSelectedPosition(position)

        // Positions below the saved card count map to that card; any later position, such as 3
        // with three saved cards, is the new card row and builds a placeholder card.
        if (position < ((viewModel.getSavedCardsLive().value as? List<*>)?.size ?: 0)) {
            (viewModel.getSavedCardsLive().value as? List<SavedCardDTO>)?.get(position)?.let { selectSavedCard(it) }
        } else {
            val newCard = SavedCardDTO(
                uuid = "NEW_CARD",
                cardNumber = requireActivity().getString(R.string.new_card),
                cardScheme = "New card"
            )
            selectSavedCard(newCard)
        }
    }
}
