/*
 * Lets the user pick one of four payment types from a toggle group, and shows below it either a
 * summary message or the selected saved card. The host activity supplies the listeners and calls
 * setOrderId, setPaymentMethods and setPaymentType. setPaymentMethods shows or hides each type's
 * button and, when credit is active, fetches saved cards, which bindCardOptions turns into a
 * parallel list of OptionDTO rows. The shared view model's orderCount value chooses which card
 * index is shown, through updateState and updateView, which switch between message, saved-card,
 * new-card and loading views. The chosen card is pushed to the view model and also exposed as
 * selectedCardUuid and selectedCardScheme.
 */
package com.galvevo.food.presentation.orders.review

import app.analytics7.AnalyticsTracker
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import com.google.android.material.button.MaterialButtonToggleGroup
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.OptionDTO
import com.galvevo.food.core.repositories.PaymentRepository
import com.galvevo.food.presentation.orders.payment.PaymentButton
import com.galvevo.food.presentation.gifting.GiftSendActivity
import app.databinding.PaymentMethodBinding
import app.extensions.cardSchemeIconRes
import app.ui3.SavedCardsSheet
import app.model2.ViewUtils2
import app.util.SafeRunner
import app.viewmodel.OrderReviewViewModel
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the card-list state, the saved cards and the selection; nearly every method returns early
 * when the fragment is not added, so calls made before attachment only store their input.
 */
@StabilityInferred(parameters = 0)
class PaymentMethodFragment : Hilt_PaymentMethodFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PaymentMethodBinding
    /**
     * Filled in onAttach when the host activity implements the interface and cleared in onDetach;
     * may also be set directly.
     */
    var paymentTypeListener: PaymentTypeListener? = null
    var messageListener: PaymentMessageListener? = null

    /**
     * One entry per element of savedCards, in the same order, so one index addresses both lists;
     * bindCardOptions rebuilds it.
     */
    private val cardOptions: MutableList<OptionDTO> = mutableListOf()

    /**
     * The server's saved cards plus one trailing entry whose uuid is "NEW_CARD".
     */
    private var savedCards: MutableList<SavedCardDTO> = mutableListOf()
    /**
     * Chooses which analytics call updateView makes for card taps.
     */
    var orderType: OrderType = OrderType.FoodOrder

    /**
     * Passed to getSavedCards and to tapSavedCard; written by setOrderId.
     */
    var userId: Int = 0
    /**
     * Written only by onClick; while it is null every click shows the payment error.
     */
    private var selectedButton: PaymentButton? = null
    private var currentPaymentType: String? = null
    /**
     * Stored by setPaymentType even before the fragment is added; isInstantEft reads it to choose
     * the zero-card message.
     */
    private var initialPaymentType: String? = null
    /**
     * While true, showPaymentError does nothing, so at most one dismiss timer runs at a time.
     */
    private var errorShown = false
    /**
     * Counts the trailing NEW_CARD entry too, so it is above zero whenever any saved card was
     * loaded.
     */
    private var savedCardCount = 0
    /**
     * "NEW_CARD" while the new-card entry is shown, otherwise the saved card's uuid or "".
     */
    var selectedCardUuid = ""
        private set
    var selectedCardScheme = ""
        private set
    /**
     * Written by the loadDonationOptions callback on each toggle event.
     */
    private var numberOfOrders = 0
    private val viewModel: OrderReviewViewModel by activityViewModels()
    /**
     * Becomes true only when getSavedCards returns a non-empty list; it switches the orderCount
     * observer from its fallback to the cardOptions lookup.
     */
    private var savedCardsLoaded = false

    /**
     * Mirrors the last orderCount value, so a later toggle to cash_button re-shows the same card.
     */
    private var selectedCardIndex = 0
    /**
     * The state last applied by updateState, or ZERO_CARDS set directly by the saved-card
     * callback; the cash_button branch re-applies it.
     */
    private var cardState = CardListState.PROGRESS_LOADING
    private var paymentMethods: MutableList<PaymentMethodDTO> = mutableListOf()

    private var selectionPending = true

    /**
     * A host that implements neither interface leaves both listeners as they were.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaymentTypeListener) paymentTypeListener = context
        if (context is PaymentMessageListener) messageListener = context
    }

    override fun onDetach() {
        super.onDetach()
        paymentTypeListener = null
        messageListener = null
    }

    /**
     * Created once per fragment at construction; onCreateView attaches it and onOpenCardSheetClick
     * shows it.
     */
    private val cardPaymentsSheet = SavedCardsSheet.create(false)

    private fun setupListeners(
        radioGroup: MaterialButtonToggleGroup,
        bold: Typeface?,
        normal: Typeface?
    ) {
        // The per-button work runs at once, so the choice is recorded before the payment methods
        // can apply the server's default; numberOfOrders follows in the loadDonationOptions callback.
        radioGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            viewModel.loadDonationOptions { userDTO ->
                numberOfOrders = userDTO?.statistics?.numberOfOrders ?: 0
            }
                // The group reports both the button being unchecked and the one being checked;
                // loadDonationOptions above runs for both events, but only the newly checked
                // button updates the views.
                if (isChecked) {
                    when (checkedId) {
                        // cash_button reports "credit" and shows the card area according to
                        // cardState.
                        R.id.cash_button -> {
                            paymentTypeListener?.onPaymentTypeSelected("credit")
                            currentPaymentType = "credit"
                            binding.optionsLayout.visibility = View.GONE
                            binding.cashButton.typeface = bold
                            binding.bankButton.typeface = normal
                            binding.cardButton.typeface = normal
                            binding.walletButton.typeface = normal
                            // When cards exist, bindCardOptions applies COMPLETE_PAYMENT at index
                            // 0 and sets cardState to it, so the check below re-applies it at
                            // selectedCardIndex; e.g. with orderCount at 1 the second card ends up
                            // shown. When no cards exist it returns early and cardState stays as
                            // it was, e.g. ZERO_CARDS.
                            bindCardOptions()
                            if (cardState == CardListState.ZERO_CARDS) {
                                updateState(cardState, null, selectedCardIndex)
                            }

                            if (cardState == CardListState.COMPLETE_PAYMENT) {
                                updateState(cardState, cardOptions, selectedCardIndex)
                            }
                            if(cardState == CardListState.SELECT_NEW_CARD){
                                updateState(cardState, null, selectedCardIndex)
                            }

                            if (activity != null) {
                                // Only this branch passes true; the other three pass false.
                                viewModel.setCreditCardSelected(true) // Signal viewModel to show the submit button
                            }
                        }

                        // card_button reports "cash", hides the card row and shows the string_51f
                        // summary.
                        R.id.card_button -> {
                            paymentTypeListener?.onPaymentTypeSelected("cash")
                            currentPaymentType = "cash"
                            binding.rootLayout.visibility = View.GONE
                            binding.optionsLayout.visibility = View.GONE
                            binding.summaryLayout.visibility = View.VISIBLE
                            binding.totalText.text = resources.getString(R.string.string_51f)
                            binding.cashButton.typeface = normal
                            binding.cardButton.typeface = bold
                            binding.bankButton.typeface = normal
                            binding.walletButton.typeface = normal
                            if (activity != null) {
                                viewModel.setCreditCardSelected(false)
                            }
                        }

                        R.id.bank_button -> {
                            paymentTypeListener?.onPaymentTypeSelected("instant_eft")
                            currentPaymentType = "instant_eft"
                            binding.rootLayout.visibility = View.GONE
                            binding.optionsLayout.visibility = View.GONE
                            binding.summaryLayout.visibility = View.VISIBLE
                            binding.totalText.text = resources.getString(R.string.string_520)
                            binding.cashButton.typeface = normal
                            binding.bankButton.typeface = bold
                            binding.cardButton.typeface = normal
                            binding.walletButton.typeface = normal
                            if (activity != null) {
                                viewModel.setCreditCardSelected(false)
                                // Bank transfer also resets the view model's wiCode to empty and
                                // mLoading to false.
                                viewModel.wiCode.value = ""
                                viewModel.mLoading.value = false
                            }
                        }

                        // Only the wallet branch shows optionsLayout.
                        R.id.wallet_button -> {
                            paymentTypeListener?.onPaymentTypeSelected("ebucks")
                            currentPaymentType = "ebucks"
                            binding.rootLayout.visibility = View.GONE
                            binding.optionsLayout.visibility = View.VISIBLE
                            binding.summaryLayout.visibility = View.GONE
                            binding.cashButton.typeface = normal
                            binding.bankButton.typeface = normal
                            binding.cardButton.typeface = normal
                            binding.walletButton.typeface = bold
                            viewModel.setCreditCardSelected(false)
                        }
                    }
                }
            // Cleared after the first toggle event of any kind.
            selectionPending = false
            // Re-fits the button text sizes after the typefaces have changed.
            ViewUtils2.fitButtonTextSize(binding.toggleGroup.children)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null here leaves binding unassigned.
        if (!isAdded) return null

        binding = PaymentMethodBinding.inflate(inflater, container, false)

        // The observed value is used as an index into cardOptions. With two saved cards,
        // cardOptions holds three entries (two cards plus New card): 1 shows the second card, 2
        // shows the NEW_CARD entry through COMPLETE_PAYMENT, and 3, equal to the size, switches to
        // SELECT_NEW_CARD.
        viewModel.orderCount.observe(viewLifecycleOwner) {
            // Stored before the isAdded check so later toggle events use the latest value.
            selectedCardIndex = it
            if (!isAdded) return@observe
            if (savedCardsLoaded) {
                if (cardOptions.size == 0) {
                    updateState(CardListState.ZERO_CARDS, cardOptions, it)
                } else if (it == cardOptions.size) {
                    // The entry after the saved cards is "New card"
                    updateState(CardListState.SELECT_NEW_CARD, cardOptions, 0)
                } else {
                    updateState(CardListState.COMPLETE_PAYMENT, cardOptions, it)
                }
            } else {
                // Fallback if cards aren't loaded yet
                if (activity is OrderReviewActivity) {
                    // Before any cards load, on the order review screen, an initial instant_eft
                    // type shows the string_520 message and any other type shows the new-card row.
                    if (isInstantEft()) {
                        updateState(CardListState.ZERO_CARDS, cardOptions, it)
                    } else {
                        updateState(CardListState.SELECT_NEW_CARD, cardOptions, it)

                    }
                }
            }
            // With cash chosen (card_button) the card row stays hidden behind the cash summary.
            if (binding.toggleGroup.checkedButtonId == R.id.card_button) {
                binding.rootLayout.visibility = View.GONE
                binding.summaryLayout.visibility = View.VISIBLE
            }


        }

        // sheet must know who owns it
        cardPaymentsSheet.attachPaymentMethodFragment(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons are disabled and the type from the "paymentType" argument is checked.
        // setupListeners runs afterwards, so this check does not reach the toggle listener; only
        // paymentTypeListener and orderCount are updated.
        if (arguments != null) {
            binding.cashButton.isEnabled = false
            binding.bankButton.isEnabled = false
            binding.cardButton.isEnabled = false
            binding.walletButton.isEnabled = false

            setPaymentType(requireArguments().getString("paymentType"))
        }

        // getFont may return null; the values are passed on unchanged as button typefaces.
        val normal = ResourcesCompat.getFont(requireContext(), R.font.mallory_compact_book)
        val bold = ResourcesCompat.getFont(requireContext(), R.font.mallory_compact_bold)
        val radioGroup = binding.toggleGroup
        setupListeners(radioGroup, bold, normal)
    }

    /**
     * Throws ClassCastException for any view that is not a PaymentButton.
     */
    override fun onClick(v: View) {
        val button = v as PaymentButton
        button.typeface = ResourcesCompat.getFont(requireContext(), R.font.rubik_bold)
        // With no earlier selection the tapped button is unchecked and the error shown; an enabled
        // button otherwise replaces the previous selection and hides the error; a disabled one
        // shows the error.
        if (selectedButton == null) {
            button.isChecked = false
            showPaymentError()
        } else if (button.isEnabled) {
            paymentTypeListener?.onPaymentTypeSelected(button.type)
            selectedButton?.isChecked = false
            selectedButton = button
            button.isChecked = true
            dismissPaymentError()
        } else {
            showPaymentError()
            button.isChecked = false
        }
        // The card row is visible only for "credit" with at least one loaded card; every other
        // case hides it.
        if (button.type == "credit" && savedCardCount > 0) {
            binding.rootLayout.visibility = View.VISIBLE
            return
        }
        binding.rootLayout.visibility = View.GONE
    }


    /**
     * The type strings map across to differently named buttons: "credit" checks cash_button and
     * "cash" checks card_button. An unknown string checks nothing but is still reported to the
     * listener.
     */
    fun setPaymentType(paymentType:String?){
        this.initialPaymentType=paymentType
        // Returning here keeps only initialPaymentType; the listener call and the orderCount reset
        // below are skipped.
        if(!isAdded){
            return
        }
        if(paymentType!=null){
        when(paymentType){
            "instant_eft"->{
                binding.toggleGroup.check(R.id.bank_button)
            }
            "credit"->{
                binding.toggleGroup.check(R.id.cash_button)
            }
            "ebucks"->{
                binding.toggleGroup.check(R.id.wallet_button)
            }
            "cash"->{
                binding.toggleGroup.check(R.id.card_button)
            }
        }
        }
            // Reached with null as well, so the listener can receive a null type.
            paymentTypeListener?.onPaymentTypeSelected(paymentType)
        // Resetting to 0 triggers the orderCount observer, which shows the first card or the
        // fallback state.
        viewModel.orderCount.value = 0
    }
    /**
     * FoodOrder and GiftOrder select different analytics calls in updateView.
     */
    enum class OrderType {
        GiftOrder, FoodOrder
    }

    /**
     * Stores the list before the isAdded check. A button is hidden only for status "hidden"; any
     * other status, including an unknown one, makes it visible.
     */
    fun setPaymentMethods( paymentMethods: List<PaymentMethodDTO>) {
        this.paymentMethods = paymentMethods.toMutableList()
        if (!isAdded) return

        for (pm in paymentMethods) {
            when (pm.type) {
                "instant_eft" -> {
                    binding.bankButton.visibility = if (pm.status == "hidden") View.GONE else View.VISIBLE
                }

                "credit" -> {
                    val b = binding.cashButton
                    b.visibility = if ("hidden" == pm.status) View.GONE else View.VISIBLE
                    if (pm.status == "active") {
                        // Saved cards are fetched only when credit is "active". An empty list
                        // shows ZERO_CARDS (with credit checked; else credit's branch shows it
                        // once chosen) and leaves savedCardsLoaded false. A null list changes
                        // nothing.
                        PaymentRepository.instance.getSavedCards(userId, "DFD") { savedCards, _ ->
                            if (savedCards != null) {
                                if (savedCards.isEmpty()) {
                                    if (binding.toggleGroup.checkedButtonId == R.id.cash_button) updateState(CardListState.ZERO_CARDS, cardOptions, selectedCardIndex) else cardState = CardListState.ZERO_CARDS
                                } else {
                                    // Set before the list is copied, so an orderCount update
                                    // arriving after this callback uses the cardOptions lookup.
                                    savedCardsLoaded = true
                                    this.savedCards = savedCards.toMutableList()
                                    // This trailing entry is what bindCardOption recognises by its
                                    // "NEW_CARD" uuid to show the generic credit-card icon instead
                                    // of a scheme icon.
                                    val newCard = SavedCardDTO(
                                        "NEW_CARD",
                                        "",
                                        null,
                                        "Add your card on the next screen",
                                        false,
                                        "New card",
                                        false,
                                        null,
                                        null,
                                        false,
                                        null
                                    )
                                    this.savedCards.add(newCard)
                                    // Rebuilds cardOptions from the list that now includes the
                                    // new-card entry.
                                    bindCardOptions()
                                }
                            }
                        }
                    }
                }

                "ebucks" -> {
                    binding.walletButton.visibility = if (pm.status == "hidden") View.GONE else View.VISIBLE
                }

                "cash" -> {
                    binding.cardButton.visibility = if (pm.status == "hidden") View.GONE else View.VISIBLE
                }
            }
        }
    }

    /** Builds the card options from the saved cards and shows the selected card. */
    private fun bindCardOptions() {
        // Returns early with no cards, leaving cardOptions and savedCardCount unchanged.
        if (context == null || !isAdded || savedCards.isNullOrEmpty()) return

        savedCardCount = savedCards.size
        cardOptions.clear()
        savedCards?.let { cardList ->
            context?.let {
                for (card in cardList) {
                    // Expired cards get the nu_red colour and all others grey_8f; scheme, label
                    // and icon are taken from the card either way.
                    if (card.expired) {
                        cardOptions.add(
                            OptionDTO(
                                card.cardScheme ?: "",
                                card.label ?: "",
                                ContextCompat.getColor(it, R.color.nu_red),
                                card.cardSchemeIconRes()
                            )
                        )
                    } else {
                        cardOptions.add(
                            OptionDTO(
                                card.cardScheme ?: "",
                                card.label ?: "",
                                ContextCompat.getColor(it, R.color.grey_8f),
                                card.cardSchemeIconRes()
                            )
                        )
                    }
                }
            }
        }

        if (!isAdded) return

        // Tapping the card row opens the saved-cards sheet.
        binding.rootLayout.setOnClickListener(::onOpenCardSheetClick)

        // The card is shown at once only while cash_button (the "credit" type) is checked;
        // otherwise the cash_button listener branch shows it later.
        if (binding.toggleGroup.checkedButtonId == R.id.cash_button)
            updateState(CardListState.COMPLETE_PAYMENT, cardOptions, 0)
    }

    /** Shows the payment error label and hides it again after three seconds. */
        private fun showPaymentError() {
            // A second call within three seconds finds errorShown true and does nothing.
            if (!errorShown) {
                errorShown = true
                binding.payLabelText.visibility = View.VISIBLE
                // The timer's thread is not a daemon; run cancels the timer, then
                // dismissPaymentError moves the view change onto the UI thread.
                val timer = Timer("PaymentError", false)        // 3-s auto-dismiss
                timer.schedule(object : TimerTask() {
                        override fun run() {
                            timer.cancel()
                            dismissPaymentError()
                        }
                    }, 3000)
            }
        }

    /** Moves the card area into the given state. */
    private fun updateState(state: CardListState, options: List<OptionDTO>?, index: Int) {
        // Without an activity nothing changes, cardState included.
        val activity = activity ?: return
        when (state) {
            CardListState.ZERO_CARDS -> {
                if (!isAdded) return
                if (activity is OrderReviewActivity) {
                    // instant_eft shows string_520; any other type shows string_29e followed by
                    // string_2a0 in bold.
                    val message: CharSequence = if (isInstantEft()) {
                        activity.getString(R.string.string_520)
                    } else {
                        val builder = SpannableStringBuilder().append(getString(R.string.string_29e))
                        val span = StyleSpan(Typeface.BOLD)
                        val start = builder.length
                        builder.append(getString(R.string.string_2a0))
                        // The span covers only the text appended after start, so only string_2a0
                        // is bold.
                        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder
                    }
                    updateView(true, true, message, false, false, options, index)
                }
                // The gift screen gets plain string_29e; on any other activity no view changes,
                // yet cardState below is still updated.
                if (activity is GiftSendActivity) {
                    updateView(true, true, getString(R.string.string_29e), false, false, options, index)
                }
                cardState = state
            }

            CardListState.PROGRESS_LOADING -> {
                updateView(false, false, "", false, false, options, index)
                cardState = state
            }

            CardListState.COMPLETE_PAYMENT -> {
                updateView(true, false, "", true, false, options, index)
                cardState = state
            }

            CardListState.SELECT_NEW_CARD -> {
                // Options and index are dropped here, so updateView's analytics calls see null
                // options and are skipped on this path.
                updateView(true, false, "", false, true, null, 0)
                cardState = state
            }
        }
    }

    /**
     * Switches between the message, the selected saved card, the new card and the loading views,
     * and notifies the parent activity whether the message is shown or not.
     */
    private fun updateView(
        hide: Boolean,
        message: Boolean,
        label: CharSequence,
        loadCards: Boolean,
        useNewCard: Boolean,
        options: List<OptionDTO>?,
        index: Int
    ) {
        // The flags are checked in order: message wins over loadCards, which wins over useNewCard;
        // with none set, the loading views are shown.
        if (!isAdded) return

        // hide false leaves the loading indicator visible.
        binding.loadingIndicator.visibility = if (hide) View.GONE else View.VISIBLE

        when {
            message -> {
                binding.summaryLayout.visibility = View.VISIBLE
                binding.totalText.text = label
                binding.rootLayout.visibility = View.GONE
                if (messageListener != null) {
                    // Notifies after 500 ms on the main looper; the lambda reads messageListener
                    // again, so a detach during the delay drops the call.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { messageListener?.onMessageStateChanged(true, true) },
                        500
                    )
                }
            }

            loadCards -> {
                binding.rootLayout.visibility = View.VISIBLE
                binding.summaryLayout.visibility = View.GONE
                // bindCardOption indexes both lists with index, so an index past the end of
                // savedCards fails inside this runner.
                SafeRunner.runLogged {
                    bindCardOption(
                        options,
                        index
                    )
                }
                if (messageListener != null) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        { messageListener?.onMessageStateChanged(false, true) },
                        500
                    )
                }
                when {
                    // Reports the option count, e.g. three options send tapSavedCard(userId, 3,
                    // "saved").
                    orderType == OrderType.FoodOrder ->
                        options?.size?.let { AnalyticsTracker.tapSavedCard(userId, it, "saved") }
                    orderType == OrderType.GiftOrder ->
                        options?.size?.let { AnalyticsTracker.tapSavedCardsGifting(it, "saved") }
                }
            }

            useNewCard -> {
                binding.rootLayout.visibility = View.VISIBLE
                binding.summaryLayout.visibility = View.GONE
                binding.cashIcon.visibility = View.GONE
                binding.bankIcon.visibility = View.GONE
                binding.cardIcon.setImageResource(R.drawable.ic_credit_card)
                binding.cardIcon.visibility = View.VISIBLE
                binding.subtitleText.text = String.format("%s", "New card")
                binding.titleText.text = String.format("%s", "Add your card on the next screen")

                // The new-card entry has no scheme, so both the stored scheme and the one given to
                // the view model are empty.
                selectedCardUuid = "NEW_CARD"
                selectedCardScheme = ""
                viewModel.setSelectedCard(SavedCardDTO(uuid = "NEW_CARD", label = "New card"))

                when {
                    orderType == OrderType.FoodOrder ->
                        options?.size?.let { AnalyticsTracker.tapSavedCard(userId, it, "new") }
                    orderType == OrderType.GiftOrder ->
                        options?.size?.let { AnalyticsTracker.tapSavedCardsGifting(it, "new") }
                }
            }

            else -> {
                // The fallback also hides footerLayout and shows the loading indicator again.
                binding.summaryLayout.visibility = View.GONE
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.rootLayout.visibility = View.GONE
                binding.footerLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the same index from options and savedCards, so it depends on bindCardOptions having
     * built both lists in the same order.
     */
    private fun bindCardOption(
        options: List<OptionDTO>?,
        idx: Int
    ) {
        val selected = options?.get(idx)
        // The NEW_CARD entry shows the generic credit-card icon and stores an empty scheme; any
        // other card shows its option icon in cashIcon plus bankIcon.
        val isNew = savedCards[idx].uuid == "NEW_CARD"
        val scheme = if (isNew) {
            binding.bankIcon.visibility = View.GONE
            binding.cashIcon.visibility = View.GONE
            binding.cardIcon.visibility = View.VISIBLE
            binding.cardIcon.setImageResource(R.drawable.ic_credit_card)
            ""
        } else {
            binding.cashIcon.visibility = View.VISIBLE
            selected?.icon?.let { binding.cashIcon.setImageResource(it) }
            binding.bankIcon.visibility = View.VISIBLE
            binding.cardIcon.visibility = View.GONE
            savedCards[idx].cardScheme
        }
        binding.subtitleText.text = selected?.title
        binding.titleText.text = selected?.subtitle

        // A card with a null uuid is stored as "".
        selectedCardUuid = savedCards[idx].uuid ?: ""
        // The review's view model places the order with the card shown here.
        viewModel.setSelectedCard(savedCards[idx])
        selectedCardScheme = scheme ?: ""
    }

    /**
     * ZERO_CARDS shows a message, SELECT_NEW_CARD the new-card row, COMPLETE_PAYMENT a saved card,
     * PROGRESS_LOADING the loading indicator.
     */
    enum class CardListState { ZERO_CARDS, SELECT_NEW_CARD, PROGRESS_LOADING, COMPLETE_PAYMENT }

    interface PaymentTypeListener {
        /**
         * Receives the type string of the chosen button, or null from setPaymentType.
         */
        fun onPaymentTypeSelected(paymentType: String?)
    }

    interface PaymentMessageListener {
        /**
         * updateView passes show true with the message and false with a saved card, with isError
         * true in both cases.
         */
        fun onMessageStateChanged(show: Boolean, isError: Boolean)
    }

    companion object

    /** Hides the payment error label on the UI thread. */
    private fun dismissPaymentError() {
        // The flag is cleared at once on the calling thread, possibly the timer's, while the label
        // is hidden later on the UI thread.
        errorShown = false
        if (isAdded) activity?.runOnUiThread { binding.payLabelText.visibility = View.GONE }
    }

    private fun isInstantEft(): Boolean {

        // Depends only on the type given to setPaymentType, not on the button checked now.
        return initialPaymentType == "instant_eft"
    }

    /** Opens the SavedCardsSheet when the details row is clicked. */
    private fun onOpenCardSheetClick(v: View) {
        // Shows the sheet only when it is not already added, so repeated taps do not open it
        // twice.
        activity?.supportFragmentManager?.takeIf { !cardPaymentsSheet.isAdded }?.let {
            cardPaymentsSheet.show(it, "card_payments_sheet")
        }
    }

    /**
     * The order (or gift) the saved cards are fetched for; kept in userId, which getSavedCards and
     * the saved-card taps send as the order id.
     */
    fun setOrderId(orderId: Int) {
        userId = orderId
    }
}
