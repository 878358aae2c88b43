package com.galvevo.food.facades

import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.order.AdditionalFeeDTO
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals
import com.galvevo.food.model.OrderSummary

/**
 * The single-restaurant cart of the legacy cart screen: the restaurant ordered from, the delivery
 * method ("delivery" or "collect"), the totals it was priced at and its additional fees. One
 * instance lives for the app process.
 */
class CartFacade private constructor() {

    var restaurant: RestaurantDTO? = null

    var deliveryMethod: String? = null

    var totals: CheckoutTotals = CheckoutTotals()

    var additionalFees: List<AdditionalFeeDTO> = emptyList()

    fun summary(): OrderSummary = OrderSummary(restaurant?.promotion, additionalFees)

    fun deliveryType(): String? = deliveryMethod

    fun subtotal(): Float = totals.subtotal

    fun deliveryFee(): Float = totals.deliveryFee

    fun walletCredit(): Float = totals.walletCredit

    fun foodDiscount(): Float = totals.foodDiscount

    companion object {
        private val instance = CartFacade()

        @JvmStatic
        fun getInstance(): CartFacade = instance
    }
}
