/*
 * Builds the price summary for an order or cart: a Compose list of line items inside a view-bound
 * card layout, a grand total line, and up to two extra cards for an unapplied syvoVex benefit and
 * a promotion ribbon. Each public setter turns its source (cart, restaurant order, grocery order,
 * LorroNo response or display totals) into a list of CartTotalsItemDto and passes it to
 * showTotals. showTotals pushes the list into a StateFlow that the Compose content collects, and
 * it writes the card views directly. The view model is set in onCreate and the binding in
 * onCreateView, so setters that touch views need the view to exist; the loadConfig-based setters
 * also drop their result unless isFragmentReady() holds.
 */
package com.galvevo.food.presentation.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.preference.PreferenceManager
import app.databinding.CardsLayoutBinding
import app.feedback.AlertSheetDialog
import app.model2.ViewUtils2
import app.ui.driver_tip.OrderTotalsLineItem
import app.ui2.isFragmentReady
import app.viewmodel.OrderReviewViewModel
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.isCashPayment
import com.galvevo.domain.model.order.promo.firstAppliedFreeDeliveryBenefit
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.domain.model.restaurant_cart.CartTotalsItemDto
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.order.WalletSettingsDTO
import kotlinx.coroutines.flow.MutableStateFlow
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors
import kotlin.math.abs

class OrderTotalsFragment : Fragment() {
    /**
     * Public lateinit: reading it before onCreateView throws, and setMargins and showTotals use it
     * without checking.
     */
    lateinit var binding: CardsLayoutBinding
    /**
     * Scoped to the host activity through ViewModelProvider(activity), so it lives as long as the
     * activity rather than this fragment.
     */
    private lateinit var viewModel: OrderReviewViewModel
    /**
     * Holds the rows that are drawn. showTotals replaces the whole list, and it starts empty, so
     * no rows appear until a setter's callback runs.
     */
    private val totalsFlow = MutableStateFlow<List<CartTotalsItemDto>>(emptyList())
    /**
     * The tip and wallet labels are filled by loadWalletSettings; the gift labels are only read.
     * Whenever one is null, the builders use a string resource title and no info text.
     */
    private var tipTotalLabel: String? = null
    private var tipInfoMessage: String? = null
    private var walletSummaryLabel: String? = null
    private var walletTitle: String? = null
    private var walletMessage: String? = null
    private var giftSummaryLabel: String? = null
    private var giftMessage: String? = null
    /**
     * setSummaryOptions can set this before the view exists; onCreateView then checks it so the
     * grocery styling is still applied.
     */
    private var isGroceriesView = false
    private var showSummaryTitle = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        viewModel = ViewModelProvider(activity)[OrderReviewViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CardsLayoutBinding.inflate(inflater, container, false)
        // Must run before any builder reads the tip and wallet labels; it copies the view model's
        // tip config as it stands at view creation.
        loadWalletSettings()
        binding.composeView.apply {
            // Ties the composition to the view's lifecycle rather than the fragment's, so a
            // destroyed and recreated view gets a new composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collecting with viewLifecycleOwner pauses while the view is below STARTED and
                // recomposes whenever totalsFlow.value is replaced.
                val totals = totalsFlow.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)

                AppTheme {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Rows with isPromo == true (null counts as false) use the bold accent
                        // style for both title and price. A row is marked clickable only when it
                        // has info text, which the dialog shows under infoTitle.
                        getTotalsItems(totals).forEach { item ->
                            OrderTotalsLineItem(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                title = item.title,
                                price = item.price,
                                titleStyle = if (item.isPromo == true) AppTextStyles.size14Bold.copy(color = LocalAppColors.current.accent) else AppTextStyles.size14Normal.copy(color = LocalAppColors.current.onBackground),
                                priceStyle = if (item.isPromo == true) AppTextStyles.size14Bold.copy(color = LocalAppColors.current.accent) else AppTextStyles.size14Medium.copy(color = LocalAppColors.current.onBackground),
                                clickable = item.info != null,
                                onClick = {
                                    showPriceInfoDialog(
                                        item.infoTitle,
                                        item.info ?: ""
                                    )
                                },
                                maxLines = 3,
                                horizontalPadding = 8.dp
                            )
                        }
                    }
                }
            }
        }

        // Covers setSummaryOptions calls made before the binding existed, when applyGroceryStyling
        // returned early.
        if (isGroceriesView) {
            applyGroceryStyling()
        }
        return binding.root
    }

    /**
     * Safe to call before or after onCreateView: styling is applied now if the binding exists, and
     * again in onCreateView otherwise. Passing false later does not undo styling that was already
     * applied.
     */
    fun setSummaryOptions(isGroceriesView: Boolean, showSummaryTitle: Boolean) {
        this.isGroceriesView = isGroceriesView
        this.showSummaryTitle = showSummaryTitle
        if (isGroceriesView) {
            applyGroceryStyling()
        }
    }

    /**
     * renderDisplayTotals runs its own loadConfig, so the rows are built inside a second, nested
     * loadConfig callback.
     */
    fun setLorroNo(cart: LorroNoResponseDTO) {
         viewModel.loadConfig {
             if (!isFragmentReady()) return@loadConfig
             renderDisplayTotals(cart.displayTotals)
         }
    }

    fun setGroceryOrder(order: GroceryOrderDTO) {
        renderDisplayTotals(order.displayTotals)
    }

    fun setDisplayTotals(displayTotals: CartDisplayTotalsDTO) {
        renderDisplayTotals(displayTotals)
    }

    /**
     * Passes null for syvoVex, so this path always hides the second card.
     */
    fun setRestaurantOrder(order: RestaurantOrderDTO) {
        viewModel.loadConfig {
            if (!isFragmentReady()) return@loadConfig
            showTotals(
                buildRestaurantOrderItems(order),
                order.grandTotal,
                getRestaurantRibbon(order),
                null
            )
        }
    }

    /**
     * The only setter that passes a syvoVex object, so it is the only one that can show the second
     * card.
     */
    fun setCart(cart: CartResponseDTO) {
        viewModel.loadConfig {
            if (!isFragmentReady()) return@loadConfig
            showTotals(buildCartItems(cart), cart.totals.total, getCartRibbon(cart), cart.syvoVex)
        }
    }

    /**
     * Values are raw pixels. firstCard must sit in a FrameLayout, or the cast throws. Reassigning
     * layoutParams makes the view lay out again.
     */
    fun setMargins(top: Int, left: Int, right: Int, bottom: Int) {
        val lp = binding.firstCard.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = top
        lp.leftMargin = left
        lp.rightMargin = right
        lp.bottomMargin = bottom
        binding.firstCard.layoutParams = lp
    }

    /**
     * Lines typed "total" become the grand total, and every other line becomes a row. For example,
     * a value of -3.5 is shown with the negative format and 3.5, while 0 uses the positive format.
     * A null displayTotals or null lines gives no rows and an empty total.
     */
    private fun renderDisplayTotals(displayTotals: CartDisplayTotalsDTO?) {
        viewModel.loadConfig {
            if (!isFragmentReady()) return@loadConfig
            // isPromo is set only for a line whose lowercased label starts with "syvovex" and
            // whose value is exactly 0. The type compare is case-sensitive, so a "Total" line
            // stays a row.
            val totals = displayTotals?.lines?.filter { !it.type.equals("total") }?.map { line ->
                val priceString = if (line.value >= 0f) {
                    getString(R.string.value_formatted_with_price, line.value)
                } else {
                    getString(R.string.negative_value_formatted_with_price, abs(line.value))
                }
                CartTotalsItemDto(
                    title = line.label,
                    price = priceString,
                    info = line.tooltip?.message,
                    infoTitle = line.tooltip?.title,
                    isPromo = line.label.lowercase().startsWith("syvovex") && line.value == 0f,
                    buttonTitle = line.tooltip?.button
                )
            } ?: emptyList()
            // If several lines are typed "total", the first one wins; if none is, the total text
            // is cleared.
            val grandTotal = displayTotals?.lines?.firstOrNull { it.type == "total" }?.value
            showTotals(totals, grandTotal, null, null)
        }
    }

    private fun applyGroceryStyling() {
        // Returns early when called from setSummaryOptions before the view exists. onCreateView
        // calls this again later.
        if (!::binding.isInitialized) return
        binding.firstCard.radius = 0f
        binding.firstCard.cardElevation = 0f
        // A color int with zero alpha, so the stroke becomes transparent and the card draws flat
        // together with zero radius and zero elevation.
        binding.firstCard.strokeColor = 0x00000000
        // Only shows the title and the first divider; nothing here hides them again.
        if (showSummaryTitle) {
            binding.footerText.visibility = View.VISIBLE
            binding.firstDivider.visibility = View.VISIBLE
        }
        (binding.secondDivider.layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = ViewUtils2.dpToPx(16)
            marginEnd = ViewUtils2.dpToPx(16)
        }
    }

    /**
     * Reading state.value inside composition makes Compose track it, so rows recompose when the
     * flow emits.
     */
    private fun getTotalsItems(state: State<List<CartTotalsItemDto>>) = state.value

    private fun showTotals(
        totals: List<CartTotalsItemDto>,
        grandTotal: Float?,
        promotionRibbon: String?,
        talMore: CartResponseDTO.SyvoVexDTO?
    ) {
        totalsFlow.value = totals
        // The second card shows only for a syvoVex benefit that is available but not yet
        // applied. Its title falls back from cartLineTitle to the first message text.
        if (talMore?.getFirstAvailableBenefit() != null && !talMore.getFirstAvailableBenefit()!!.applied) {
            binding.thirdTitle.text =
                talMore.getFirstAvailableBenefit()!!.cartLineTitle ?: talMore.getFirstAvailableBenefit()!!.getFirstMessage()?.text
            binding.secondCard.visibility = View.VISIBLE
        } else {
            binding.secondCard.visibility = View.GONE
        }
        // Empty and null ribbons both hide the third card.
        if (promotionRibbon != null && promotionRibbon.isNotEmpty()) {
            binding.secondTitle.text = promotionRibbon
            binding.thirdCard.visibility = View.VISIBLE
        } else {
            binding.thirdCard.visibility = View.GONE
        }
        // A negative zero compares equal to 0f under IEEE rules, and abs turns it into positive
        // zero, so the total is formatted from +0. A null grandTotal leaves the text empty.
        val totalValue = if (grandTotal == 0f) abs(grandTotal) else grandTotal
        binding.firstTitle.text = totalValue?.let { getString(R.string.value_formatted_with_price, it) } ?: ""
    }

    /**
     * Hides the ribbon for a free delivery order that has a ribbon title. Otherwise the ribbon
     * shows only when foodDiscount is exactly 0. For example, deliveryFee 2.5 with foodDiscount 0
     * returns the ribbon title, and foodDiscount -3 returns null.
     */
    private fun getRestaurantRibbon(order: RestaurantOrderDTO): String? {
        if (order.totals.deliveryFee == 0f && order.deliveryType == "delivery" && order.restaurant?.promotion?.ribbonTitle != null) return null
        if (order.totals.foodDiscount == 0f) return order.restaurant?.promotion?.ribbonTitle
        return null
    }

    private fun getCartRibbon(cartResponse: CartResponseDTO): String? {
        // Free delivery is suppressed only when the lowercased ribbon title equals "free
        // delivery". A null title makes the nullable equals false, so the food discount check
        // decides.
        if (cartResponse.totals.deliveryFee == 0f && cartResponse.type == "delivery" &&
            cartResponse.promotion?.ribbonTitle?.lowercase().equals("free delivery")) return null
        if (cartResponse.totals.foodDiscount == 0f) return cartResponse.promotion?.ribbonTitle
        return null
    }

    /**
     * Rows follow this order: subtotal, delivery, promo discount, tip, coupon, wiCode, donation,
     * extra fees, voucher, wallet, gift. Discount fields count only when below zero and are shown
     * through abs with the negative format.
     */
    private fun buildRestaurantOrderItems(order: RestaurantOrderDTO): List<CartTotalsItemDto> {
        val items = mutableListOf<CartTotalsItemDto>()
        items.add(CartTotalsItemDto(
            title = getString(R.string.totals_sub_total),
            price = getString(R.string.value_formatted_with_price, order.totals.subtotal)
        ))
        if (order.deliveryType == "delivery") {
            items.add(CartTotalsItemDto(
                title = when {
                    // With a fee above 0 the standard label is used. Otherwise the title is the
                    // applied free-delivery benefit's message (an empty string if it has none,
                    // with no further fallback), then the promotion's cartLineTitle, then the
                    // standard label.
                    order.totals.deliveryFee > 0f -> getString(R.string.totals_delivery_fee)
                    else -> order.discounts?.talMore?.firstAppliedFreeDeliveryBenefit?.let { it.message ?: "" }
                        ?: order.restaurant?.promotion?.display?.cartLineTitle
                        ?: getString(R.string.totals_delivery_fee)
                },
                price = getString(R.string.value_formatted_with_price, order.totals.deliveryFee),
                isPromo = (order.restaurant?.promotion?.display?.cartLineTitle != null ||
                        order.discounts?.talMore?.firstAppliedFreeDeliveryBenefit?.message != null) &&
                        order.totals.deliveryFee == 0f
            ))
        }
        if (order.totals.foodDiscount < 0f) {
            items.add(CartTotalsItemDto(
                title = getString(R.string.desc_orders_detail_promo_discount),
                price = getString(R.string.negative_value_formatted_with_price, abs(order.totals.foodDiscount)),
                isPromo = true
            ))
        }
        // Cash orders never show a tip row, whatever driverTip holds.
        if (order.totals.driverTip > 0f && !order.isCashPayment) {
            items.add(CartTotalsItemDto(
                title = tipTotalLabel ?: getString(R.string.totals_tip),
                price = getString(R.string.value_formatted_with_price, order.totals.driverTip),
                info = tipInfoMessage
            ))
        }
        if (order.totals.couponDiscount < 0f) {
            items.add(CartTotalsItemDto(
                title = getString(R.string.totals_coupon_discount),
                price = getString(R.string.negative_value_formatted_with_price, abs(order.totals.couponDiscount))
            ))
        }
        if (order.totals.wiCodeValueApplied < 0f) {
            items.add(CartTotalsItemDto(
                title = getString(R.string.totals_wicode_discount),
                price = getString(R.string.negative_value_formatted_with_price, abs(order.totals.wiCodeValueApplied))
            ))
        }
        if (order.totals.restaurantDonation > 0) {
            items.add(CartTotalsItemDto(
                title = getString(R.string.totals_items_donation),
                price = getString(R.string.value_formatted_with_price, order.totals.restaurantDonation)
            ))
        }
        // A null list adds nothing. A fee without a display gets an empty title and no info.
        order.additionalFees?.forEach { fee ->
            items.add(CartTotalsItemDto(
                title = fee.display?.label ?: "",
                price = getString(R.string.value_formatted_with_price, fee.fee),
                info = fee.display?.description
            ))
        }
        // The voucher row is capped at expenseTotal. For example, 30 available on a 20 expense
        // shows 20, and 5 available shows 5.
        if ((order.payment?.voucherCreditAvailable ?: 0f) > 0f && order.expenseTotal > 0f) {
            val voucherAmount = if ((order.payment?.voucherCreditAvailable ?: 0f) > order.expenseTotal) {
                order.expenseTotal
            } else {
                order.payment?.voucherCreditAvailable
            }
            val voucherInfo = viewModel.uiState.value.talVoucherInfoDTO
            items.add(CartTotalsItemDto(
                title = voucherInfo.summaryLabel,
                price = getString(R.string.negative_value_formatted_with_price, voucherAmount),
                info = voucherInfo.message,
                infoTitle = voucherInfo.title
            ))
        }
        // Wallet credit covers what is left after vouchers; gift value covers what is left after that.
        val voucherDeduction = (order.payment?.voucherCreditAvailable ?: 0f).coerceAtLeast(0f)
        val walletAvailable = (order.payment?.walletCreditAvailable ?: 0f).coerceAtLeast(0f)
        val payableAfterVoucher = (order.expenseTotal - voucherDeduction).coerceAtLeast(0f)

        // Example: expense 50, voucher 10, wallet 15, gift 40. payableAfterVoucher is 40,
        // walletApplied is 15, payableAfterWallet is 25, so the gift row shows 25.
        var walletApplied = 0f
        if (walletAvailable > 0f && payableAfterVoucher > 0f) {
            walletApplied = if (walletAvailable > payableAfterVoucher) payableAfterVoucher else walletAvailable
            val payableAfterWallet = (payableAfterVoucher - walletApplied).coerceAtLeast(0f)
            val walletPrice = walletApplied
            if (walletPrice > 0f) {
                items.add(CartTotalsItemDto(
                    title = walletSummaryLabel ?: getString(R.string.totals_wallet_value),
                    price = getString(R.string.negative_value_formatted_with_price, walletPrice),
                    info = walletMessage,
                    infoTitle = walletTitle
                ))
            }
            // Any nonzero gift value counts, but the row is added only while something is still
            // payable after the wallet.
            if ((order.payment?.giftValueAvailable ?: 0f) != 0f && payableAfterWallet > 0f) {
                val giftApplied = if ((order.payment?.giftValueAvailable ?: 0f) > payableAfterWallet) {
                    payableAfterWallet
                } else {
                    order.payment?.giftValueAvailable
                }
                items.add(CartTotalsItemDto(
                    title = giftSummaryLabel ?: getString(R.string.invoice_data_gift_amount),
                    price = getString(R.string.negative_value_formatted_with_price, giftApplied),
                    info = giftMessage
                ))
            }
            // Returning here keeps the gift block below from adding a second gift row.
            return items
        }

        // Reached only when no wallet credit was applied (none available, or nothing left after
        // the voucher); the gift is then capped by payableAfterVoucher.
        if ((order.payment?.giftValueAvailable ?: 0f) != 0f && payableAfterVoucher > 0f) {
            val giftApplied = if ((order.payment?.giftValueAvailable ?: 0f) > payableAfterVoucher) {
                payableAfterVoucher
            } else {
                order.payment?.giftValueAvailable
            }
            items.add(CartTotalsItemDto(
                title = giftSummaryLabel ?: getString(R.string.invoice_data_gift_amount),
                price = getString(R.string.negative_value_formatted_with_price, giftApplied),
                info = giftMessage
            ))
        }
        return items
    }

    /**
     * Cart amounts come already applied from the totals, and abs ignores their sign. This list has
     * no tip, coupon, wiCode, donation or gift rows, and the food discount comes before delivery.
     */
    private fun buildCartItems(cartResponse: CartResponseDTO): List<CartTotalsItemDto> {
        val items = mutableListOf<CartTotalsItemDto>()
        items.add(CartTotalsItemDto(
            title = getString(R.string.totals_sub_total),
            price = getString(R.string.value_formatted_with_price, cartResponse.totals.subtotal)
        ))
        // Any nonzero foodDiscount, positive or negative, is shown as a deduction through abs.
        if (cartResponse.totals.foodDiscount != 0f) {
            items.add(CartTotalsItemDto(
                title = cartResponse.promotion?.cartLineTitle ?: getString(R.string.desc_orders_detail_promo_discount),
                price = getString(R.string.negative_value_formatted_with_price, abs(cartResponse.totals.foodDiscount)),
                isPromo = true
            ))
        }
        if (cartResponse.type == "delivery") {
            items.add(CartTotalsItemDto(
                title = when {
                    cartResponse.totals.deliveryFee > 0f -> getString(R.string.totals_delivery_fee)
                    else -> cartResponse.syvoVex?.getFirstAppliedFreeDeliveryBenefit()?.let {
                        it.cartLineTitle ?: it.getFirstMessage()?.text ?: ""
                    } ?: cartResponse.promotion?.cartLineTitle ?: getString(R.string.totals_delivery_fee)
                },
                price = getString(R.string.value_formatted_with_price, cartResponse.totals.deliveryFee),
                isPromo = (cartResponse.promotion?.cartLineTitle != null ||
                        cartResponse.syvoVex?.getFirstAppliedFreeDeliveryBenefit() != null) &&
                        cartResponse.totals.deliveryFee == 0f
            ))
        }
        cartResponse.additionalFees.forEach { fee ->
            items.add(CartTotalsItemDto(
                title = fee.label,
                price = getString(R.string.value_formatted_with_price, fee.fee),
                info = fee.description
            ))
        }
        // The voucher row's labels come from the view model's current uiState, read when this
        // runs, not when the view was created.
        if (cartResponse.totals.voucherCreditApplied != 0f) {
            val voucherAmount = abs(cartResponse.totals.voucherCreditApplied)
            val voucherInfo = viewModel.uiState.value.talVoucherInfoDTO
            items.add(CartTotalsItemDto(
                title = voucherInfo.summaryLabel,
                price = getString(R.string.negative_value_formatted_with_price, voucherAmount),
                info = voucherInfo.message,
                infoTitle = voucherInfo.title
            ))
        }
        if (cartResponse.totals.walletCreditApplied != 0f) {
            val walletAmount = abs(cartResponse.totals.walletCreditApplied)
            items.add(CartTotalsItemDto(
                title = walletSummaryLabel ?: getString(R.string.totals_wallet_value),
                price = getString(R.string.negative_value_formatted_with_price, walletAmount),
                info = walletMessage,
                infoTitle = walletTitle
            ))
        }
        return items
    }

    private fun loadWalletSettings() {
        // The wallet labels come from a JSON string stored under "walletInfo" in the default
        // shared preferences.
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        tipTotalLabel = viewModel.driverTipConfigState.value.totalLabel
        tipInfoMessage = viewModel.driverTipConfigState.value.totalInfoMessage
        val walletJson = prefs?.getString("walletInfo", "")
        // A missing or empty value leaves the wallet fields as they were, so the builders use
        // their string resource fallbacks. Malformed JSON makes Gson throw, and nothing here
        // catches it.
        if (!walletJson.isNullOrEmpty()) {
            val walletInfo = Gson().fromJson(walletJson, WalletSettingsDTO::class.java)
            walletSummaryLabel = walletInfo.summaryLabel
            walletTitle = walletInfo.title
            walletMessage = walletInfo.message
        }
    }

    /**
     * Builds a dialog with a single OK button that dismisses it. The button is inflated with
     * firstCard only for its layout params and is not attached to it. The dialog is shown on
     * parentFragmentManager with the tag "price_info_dialog".
     */
    private fun showPriceInfoDialog(title: String?, info: String) {
        val dialog = AlertSheetDialog.newInstance(title, info)
        val btn = layoutInflater.inflate(R.layout.button_alert_sheet, binding.firstCard, false) as MaterialButton
        btn.text = resources.getString(R.string.ok)
        btn.setOnClickListener { dialog.dismiss() }
        dialog.addButton(btn)
        dialog.show(parentFragmentManager, "price_info_dialog")
    }
}
