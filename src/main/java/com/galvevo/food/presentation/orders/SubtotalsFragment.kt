/*
 * Shows the price breakdown of a cart or a placed order: subtotal, delivery fee, discounts, tips,
 * fees, wallet and gift credit. The host calls bindCart or bindOrder after the view exists. Each
 * one fills a CheckoutTotals and posts it to SubtotalsViewModel, whose LiveData the data-bound
 * layout observes. It then sets discount rows, the delivery-fee label and the ribbon message
 * directly on views. onViewCreated loads the tip configs from default SharedPreferences as Gson
 * JSON, and bindOrder's tip labels use them, so bindOrder must run after onViewCreated.
 */
package com.galvevo.food.presentation.orders

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.order.DriverTipConfigDTO
import com.galvevo.food.core.datamodel.dto.order.GiftingSettingsDTO
import com.galvevo.food.core.datamodel.dto.order.RestaurantTipConfigDTO
import com.galvevo.food.core.datamodel.dto.order.TipConfigDTO
import com.galvevo.food.core.datamodel.dto.order.WalletSettingsDTO
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals
import com.galvevo.food.databinding.FragmentSubtotalsBinding
import com.galvevo.food.facades.CartFacade
import com.galvevo.food.model.Order
import com.galvevo.food.presentation.cart.AdditionalFeesAdapter
import com.galvevo.food.presentation.viewmodels.SubtotalsViewModel

class SubtotalsFragment : Fragment() {

    /**
     * Built directly rather than fetched from a provider, so each fragment instance has its own
     * totals and message data; the layout reads them through the binding set up in onCreateView.
     */
    private val viewModel = SubtotalsViewModel()
    private var activePromotion: RestaurantDTO.ActivePromotionDTO? = null
    private var deliveryType : String? = null
    /**
     * Written only in onViewCreated from preferences. It is null when the stored JSON is empty,
     * because Gson returns null for an empty string, and bindDriverTip then skips the tip label.
     */
    var driverTipConfig: TipConfigDTO? = null
        private set
    var restaurantTipConfig: TipConfigDTO? = null
        private set

    /**
     * These amounts hold the last values given to the setters, so onViewCreated can redraw the
     * rows. A value of 0 hides its row.
     */
    private var foodDiscount = 0.0f
    private var couponDiscount = 0.0f
    private var wiCodeDiscount = 0.0f
    private var restaurantTip = 0.0f

    @SuppressLint("SetTextI18n")
    fun bindCart(cart: CartFacade) {
        activePromotion = cart.summary().promotion
        deliveryType = cart.deliveryType()

        val priceData = CheckoutTotals()
        priceData.subtotal = cart.subtotal();
        priceData.deliveryFee = cart.deliveryFee();
        priceData.setWalletCredit(cart.walletCredit());

        viewModel.totalsData().postValue(priceData)
        // postValue delivers on the main thread and keeps only the latest pending value, so a
        // message that updateDeliveryFee posts after this replaces the empty one.
        viewModel.messageData().postValue("")

        // updateDeliveryFee checks the foodDiscount field. At this point that field still holds
        // the amount from any earlier bind, because setFoodDiscount runs on the next line.
        updateDeliveryFee(cart.subtotal(), cart.deliveryFee())
        setFoodDiscount(cart.foodDiscount())

        // With no fees the list is set to GONE. Nothing here sets it back to VISIBLE.
        if (cart.summary().additionalFees.size > 0) {
            val adapter = AdditionalFeesAdapter(context, cart.summary().additionalFees)
            requireView().findViewById<ListView>(R.id.lvAdditionalFees).adapter = adapter
        }
        else
            requireView().findViewById<ListView>(R.id.lvAdditionalFees).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun bindOrder(order: Order) {
        activePromotion = order.summary().promotion
        deliveryType = order.deliveryType()

        val priceData = CheckoutTotals()
        priceData.subtotal = order.subtotal();
        priceData.deliveryFee = order.deliveryFee();
        priceData.extraFees = order.extraFees();
        priceData.setGiftCredit(order.giftCredit())
        priceData.setDriverTip(order.driverTip())
        priceData.setWalletCredit(order.walletCredit());

        viewModel.totalsData().postValue(priceData)
        viewModel.messageData().postValue("")

        updateDeliveryFee(order.subtotal(), order.deliveryFee())
        setFoodDiscount(order.foodDiscount())
        setCouponDiscount(order.couponDiscount())
        setWiCodeDiscount(order.wiCodeDiscount())
        setRestaurantTip(order.restaurantTip())

        // getDetails() may return null. A null or empty fee list hides the list, as in bindCart.
        val additionalFees = order.getDetails()?.additionalFees
        if (additionalFees != null && additionalFees.size > 0) {
            val adapter = AdditionalFeesAdapter(context, additionalFees)
            requireView().findViewById<ListView>(R.id.lvAdditionalFees).adapter = adapter
        }
        else
            requireView().findViewById<ListView>(R.id.lvAdditionalFees).visibility = View.GONE

        // The two tip binders return early when onViewCreated found no config. The credit binders
        // read their own preference keys each time they are called.
        bindDriverTip()
        bindRestaurantTip()
        bindWalletCredit()
        bindGiftCredit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Data binding inflation. Setting lifecycleOwner below lets LiveData expressions in the
        // layout follow this fragment's lifecycle; without it they would not update.
        val binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subtotals, container, false) as FragmentSubtotalsBinding
        val view: View = binding.root

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Redraws the rows from the stored amounts. On first creation all four are 0.0f, so every
        // row starts hidden.
        bindAmountRow(requireView().findViewById(R.id.tvOrderSummaryFoodDiscount), requireView().findViewById(R.id.layoutOrderSummaryFoodDiscount), foodDiscount)
        bindAmountRow(requireView().findViewById(R.id.tvOrderSummaryCouponDiscount), requireView().findViewById(R.id.layoutOrderSummaryCouponDiscount), couponDiscount)
        bindAmountRow(requireView().findViewById(R.id.tvOrderSummaryWiCodeDiscount), requireView().findViewById(R.id.layoutOrderSummaryWiCodeDiscount), wiCodeDiscount)
        bindAmountRow(requireView().findViewById(R.id.tvRestaurantTipValue), requireView().findViewById(R.id.layoutRestaurantTip), restaurantTip)
        // Disabling the list stops the fee rows from reacting to touches.
        requireView().findViewById<ListView>(R.id.lvAdditionalFees)?.isEnabled = false

        // The default "" means a missing key yields a null config from Gson rather than an
        // exception.
        val prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
        var tipInfo = prefs.getString(getString(R.string.preference_driver_tip_config_key), "")
        driverTipConfig = Gson().fromJson(tipInfo, DriverTipConfigDTO::class.java)

        var restaurantTipInfo = prefs.getString(getString(R.string.preference_restaurant_tip_config_key), "")
        restaurantTipConfig = Gson().fromJson(restaurantTipInfo, RestaurantTipConfigDTO::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDeliveryFee(subtotal: Float, deliveryFee: Float) {
        // Takes the promotional label only for delivery orders with a zero fee under a delivery
        // promotion whose minSpend is met. With minSpend 100, a subtotal of 120 turns the label
        // green; 80 falls through to the normal label.
        if (deliveryFee == 0f && "delivery" == deliveryType) {
            if (activePromotion?.isDeliveryPromo == true && subtotal >= (activePromotion?.minSpend ?: 0)) {
                view?.findViewById<TextView>(R.id.lblOrderSummaryDeliveryFee)?.text = activePromotion?.cartLineTitle
                view?.findViewById<TextView>(R.id.lblOrderSummaryDeliveryFee)?.setTextColor(resources.getColor(R.color.green))
                view?.findViewById<TextView>(R.id.tvOrderSummaryDeliveryFee)?.setTextColor(resources.getColor(R.color.green))

                viewModel.messageData().postValue("")
                return
            }
        }

        // Restores the default label and black colour, because a green promotional state from an
        // earlier bind would otherwise stay on these reused views.
        view?.findViewById<TextView>(R.id.lblOrderSummaryDeliveryFee)?.setText(R.string.orders_details_delivery_fee)
        view?.findViewById<TextView>(R.id.lblOrderSummaryDeliveryFee)?.setTextColor(resources.getColor(R.color.black))
        view?.findViewById<TextView>(R.id.tvOrderSummaryDeliveryFee)?.setTextColor(resources.getColor(R.color.black))
        view?.findViewById<LinearLayout>(R.id.layoutOrderSummaryDeliveryFee)?.visibility = View.VISIBLE

        // Cart ribbon messaging
        if (foodDiscount != 0f)
            // With a food discount in place, the ribbon keeps the empty message posted by the bind
            // call.
            return

        if (activePromotion?.cartMessage?.isNotEmpty() == true) {
            // A conditional promotion that has a non-empty cartMessage shows that message instead
            // of the ribbon title.
            if (activePromotion!!.isConditionalPromo) {
                viewModel.messageData().postValue(activePromotion?.cartMessage)
                return
            }
        }

        // Shows the ribbon title only while the subtotal is below minSpend. For example, minSpend
        // 100 with subtotal 80 posts ribbonTitle, while a null minSpend posts nothing.
        if (activePromotion?.minSpend != null && activePromotion?.minSpend!! > subtotal) {
            viewModel.messageData().postValue(activePromotion?.ribbonTitle)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setFoodDiscount(amount: Float) {
        // Without a promotion the amount is not stored at all, so foodDiscount and its row keep
        // their previous state.
        if (activePromotion == null)
            return

        foodDiscount = amount

        // requireView throws when the fragment has no view, whereas the bindAmountRow call below
        // uses view? and silently does nothing.
        requireView().findViewById<TextView>(R.id.lblOrderSummaryFoodDiscount).text = activePromotion!!.cartLineTitle
        bindAmountRow(view?.findViewById(R.id.tvOrderSummaryFoodDiscount), view?.findViewById(R.id.layoutOrderSummaryFoodDiscount), foodDiscount)
    }

    @SuppressLint("SetTextI18n")
    private fun setCouponDiscount(amount: Float) {
        couponDiscount = amount

        bindAmountRow(view?.findViewById(R.id.tvOrderSummaryCouponDiscount), view?.findViewById(R.id.layoutOrderSummaryCouponDiscount), couponDiscount)
    }

    @SuppressLint("SetTextI18n")
    private fun setRestaurantTip(amount: Float) {
        restaurantTip = amount

        bindAmountRow(view?.findViewById(R.id.tvRestaurantTipValue), view?.findViewById(R.id.layoutRestaurantTip), restaurantTip)
    }

    @SuppressLint("SetTextI18n")
    private fun setWiCodeDiscount(amount: Float) {
        wiCodeDiscount = amount

        bindAmountRow(view?.findViewById(R.id.tvOrderSummaryWiCodeDiscount), view?.findViewById(R.id.layoutOrderSummaryWiCodeDiscount), wiCodeDiscount)
    }

    /**
     * 0 hides the row, using an exact float comparison. A positive value uses the currency string.
     * A negative value uses the discount string with the sign removed, so -15.5 is passed as 15.5.
     */
    private fun bindAmountRow(field: TextView?, layout: LinearLayout?, value: Float) {
        if (value == 0.0f) {
            layout?.visibility = View.GONE
        }
        else {
            if (value > 0)
                field?.text = getString(R.string.orders_details_currency, value)
            else
                field?.text = getString(R.string.orders_details_discount, -value)

            layout?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindGiftCredit() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
        val giftInfo = prefs?.getString("giftingSettings", "")

        if (giftInfo != null && giftInfo.isNotEmpty()) {
            val model = Gson().fromJson(giftInfo, GiftingSettingsDTO::class.java)

            requireView().findViewById<TextView>(R.id.tvGiftCreditLabel).text = model.summaryLabel

            val infoButton = requireView().findViewById<ImageButton>(R.id.ibGiftCreditInfo)
            infoButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // If the fragment is detached there is no context, so the builder is null and
                    // tapping shows nothing.
                    val alertDialog = context?.let { AlertDialog.Builder(it) }

                    alertDialog?.setTitle(model.infoTitle)
                    alertDialog?.setMessage(model.infoMessage)

                    alertDialog?.setCancelable(true)
                    alertDialog?.setPositiveButton("ok", null)
                    val alert = alertDialog?.create()

                    alert?.show()
                }
            })

            requireView().findViewById<ImageButton>(R.id.ibGiftCreditInfo).visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindWalletCredit() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
        val walletInfo = prefs.getString("walletInfo", "")

        if (walletInfo != null && walletInfo.isNotEmpty()) {
            val walletSettings = Gson().fromJson(walletInfo, WalletSettingsDTO::class.java)

            requireView().findViewById<TextView>(R.id.tvWalletCreditLabel).text = walletSettings.summaryLabel

            val infoButton = requireView().findViewById<ImageButton>(R.id.ibWalletCreditInfo)
            infoButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val alertDialog = context?.let { AlertDialog.Builder(it) }

                    alertDialog?.setTitle(walletSettings.title)
                    alertDialog?.setMessage(walletSettings.message)

                    alertDialog?.setCancelable(true)
                    alertDialog?.setPositiveButton("ok", null)
                    val alert = alertDialog?.create()

                    alert?.show()
                }
            })

            requireView().findViewById<ImageButton>(R.id.ibWalletCreditInfo).visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindRestaurantTip() {
        if (restaurantTipConfig == null)
            return

        requireView().findViewById<TextView>(R.id.tvRestaurantTipLabel).text = restaurantTipConfig?.totalLabel

        val tipInfo: String? = restaurantTipConfig?.totalInfoMessage
        if (tipInfo != null && tipInfo.isNotEmpty()) {
            val infoButton = requireView().findViewById<ImageButton>(R.id.ibRestaurantTipInfo)
            infoButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val alertDialog = context?.let { AlertDialog.Builder(it) }
                    // Reads the field when the button is tapped, not at bind time, so the dialog
                    // shows whatever config the fragment holds at that moment.
                    alertDialog?.setMessage(restaurantTipConfig!!.totalInfoMessage)
                    alertDialog?.setCancelable(true)
                    alertDialog?.setPositiveButton("ok", null)
                    val alert = alertDialog?.create()

                    alert?.show()
                }
            })

            requireView().findViewById<ImageButton>(R.id.ibRestaurantTipInfo).visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDriverTip() {
        if (driverTipConfig == null)
            return

        requireView().findViewById<TextView>(R.id.tvDriverTipLabel).text = driverTipConfig?.totalLabel

        val tipInfo: String? = driverTipConfig!!.totalInfoMessage
        if (tipInfo != null && tipInfo.isNotEmpty()) {
            val infoButton = requireView().findViewById<ImageButton>(R.id.ibDriverTipInfo)
            infoButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val alertDialog = context?.let { AlertDialog.Builder(it) }
                    // As with the restaurant tip, the message is read from driverTipConfig when
                    // the button is tapped.
                    alertDialog?.setMessage(driverTipConfig!!.totalInfoMessage)
                    alertDialog?.setCancelable(true)
                    alertDialog?.setPositiveButton("ok", null)
                    val alert = alertDialog?.create()

                    alert?.show()
                }
            })

            requireView().findViewById<ImageButton>(R.id.ibDriverTipInfo).visibility = View.VISIBLE
        }
    }
}
