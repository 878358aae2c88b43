package com.galvevo.food.facades

import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.order.AdditionalFeeDTO
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.common.checkout.data.model.CheckoutData
import com.galvevo.food.model.OrderSummary

/**
 * The single-restaurant cart of the legacy cart screen: the restaurant ordered from, the delivery
 * method ("delivery" or "collect"), the totals it was priced at and its additional fees. One
 * instance lives for the app process.
 */
class CartFacade private constructor() {

    var restaurant: RestaurantDTO? = null

    /** "delivery" or "collect"; a change reprices the delivery fee. */
    var deliveryMethod: String? = null
        set(value) {
            field = value
            updateTotals()
        }

    var totals: CheckoutTotals = CheckoutTotals()

    var additionalFees: List<AdditionalFeeDTO> = emptyList()

    fun summary(): OrderSummary = OrderSummary(restaurant?.promotion, additionalFees)

    fun deliveryType(): String? = deliveryMethod

    fun subtotal(): Float = totals.subtotal

    fun deliveryFee(): Float = totals.deliveryFee

    fun walletCredit(): Float = totals.walletCredit

    fun foodDiscount(): Float = totals.foodDiscount

    /** The items in cart order; each carries its own quantity and selections. */
    val items: MutableList<ItemDTO> = ArrayList()

    /** The menu the order was started from (the item screen reopens items from it). */
    var menu: MenuDTO? = null

    /** The customer's notes for the restaurant. */
    var notes: String = ""

    val restaurantName: String?
        get() = restaurant?.displayName

    /** Sum of the items' selection prices (each already times its quantity). */
    val subtotal: Float
        get() = items.fold(0f) { sum, item -> sum + item.selectionPrice }

    /** The number of units in the cart, counting each item's quantity. */
    val itemCount: Int
        get() = items.sumOf { it.quantity }

    val totalPrice: Float
        get() = subtotal

    val isEmpty: Boolean
        get() = items.isEmpty()

    /** The checkout data an order is created from (totals brought up to date first). */
    val cart: CheckoutData
        get() {
            updateTotals()
            return CheckoutData(restaurant, totals, deliveryMethod, ArrayList(items))
        }

    fun hasRestaurant(): Boolean = restaurant != null

    fun isCurrentRestaurant(other: RestaurantDTO?): Boolean = other != null && restaurant?.id == other.id

    fun supportsDelivery(): Boolean = restaurant?.isDelivery == true

    fun supportsCollect(): Boolean = restaurant?.isCollection == true

    fun hasDeliveryOptions(): Boolean = supportsDelivery() || supportsCollect()

    /** Starts a fresh order for the restaurant: no items yet, its default delivery method. */
    fun startOrder(restaurant: RestaurantDTO?, menu: MenuDTO?) {
        this.restaurant = restaurant
        this.menu = menu
        items.clear()
        notes = ""
        deliveryMethod = if (restaurant?.isDelivery == true) RestaurantDTO.DELIVERY_OPTION_DELIVER else RestaurantDTO.DELIVERY_OPTION_COLLECT
        updateTotals()
    }

    fun getCartItem(itemId: Int): ItemDTO? = items.firstOrNull { it.id == itemId }

    fun addItem(item: ItemDTO) {
        items.add(item)
        updateTotals()
    }

    /** Replaces the cart's item with the same id; an item not in the cart is added. */
    fun updateItem(item: ItemDTO) {
        val index = items.indexOfFirst { it.id == item.id }
        if (index >= 0) items[index] = item else items.add(item)
        updateTotals()
    }

    fun removeItem(item: ItemDTO) {
        items.remove(item)
        updateTotals()
    }

    fun incrementItem(item: ItemDTO) {
        item.quantity++
        updateTotals()
    }

    fun decrementItem(item: ItemDTO) {
        if (item.quantity > 0) item.quantity--
        updateTotals()
    }

    /** The item screen's quantity buttons: the item may not be in the cart yet, and its count stays at 1 or more. */
    fun increaseQuantity(item: ItemDTO) = incrementItem(item)

    fun decreaseQuantity(item: ItemDTO) { if (item.quantity > 1) decrementItem(item) }

    /** Empties the cart and forgets its restaurant, menu, notes and totals. */
    fun clear() {
        items.clear()
        restaurant = null
        menu = null
        notes = ""
        deliveryMethod = null
        totals = CheckoutTotals()
        additionalFees = emptyList()
    }

    fun clearCart() = clear()

    /** Subtotal from the items; the delivery fee only when the order is delivered. */
    private fun updateTotals() {
        totals.subtotal = subtotal
        totals.deliveryFee = if (deliveryMethod == RestaurantDTO.DELIVERY_OPTION_DELIVER) restaurant?.deliveryFee ?: 0f else 0f
    }

    companion object {
        private val instance = CartFacade()

        @JvmStatic
        fun getInstance(): CartFacade = instance
    }
}
