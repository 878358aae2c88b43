package com.galvevo.food.model

import app.util.DateUtils
import com.galvevo.food.core.datamodel.dto.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO
import com.galvevo.food.core.datamodel.dto.order.OrderResponseItemDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.services.storage.database.DbAdapter
import com.google.gson.Gson
import order.ActiveRestaurantOrder

/**
 * A restaurant order as the legacy tracking screens read it: the last server response
 * ([getDetails]) kept in the local order cache (DbAdapter) under the order id. An order whose
 * response is not cached yet is "not loaded" and answers with empty values.
 */
class Order(
    val id: Int,
    private var details: OrderResponseDTO?
) {

    fun getDetails(): OrderResponseDTO? = details

    fun isLoaded(): Boolean = details != null

    fun getReference(): String? = details?.invoiceNumber

    val status: String
        get() = details?.status.orEmpty()

    fun getOrderId(): Int = id

    fun getName(): String? = getRestaurantName()

    fun getRestaurant(): RestaurantDTO? = details?.restaurant

    fun getRestaurantName(): String? = details?.restaurant?.name

    fun getNotes(): String? = details?.restaurant?.orderNotes

    fun getItems(): ArrayList<OrderResponseItemDTO>? = details?.items

    fun getEmail(): String? = details?.customer?.email

    fun getContactName(): String? {
        val customer = details?.customer ?: return null
        return listOfNotNull(customer.firstName, customer.lastName).joinToString(" ")
    }

    fun getContactPhone(): String? = details?.customer?.phone1

    fun getAlternateContact(): String? = details?.customer?.phone2

    fun getDeliveryAddress(): AddressDTO? = details?.customer?.address

    fun getDeliveryInstructions(): String? = details?.delivery?.instructions

    fun getPaymentMethod(): String? = details?.payment?.type

    fun isDelivery(): Boolean = details?.isDelivery == true

    fun getCreatedAt(): Long = DateUtils.parseApiDate(details?.createdAt)

    fun isExpired(): Boolean = status == "expired"

    /**
     * Delivered and collected orders are complete, as are the ones that ended without food.
     */
    fun isCompleted(): Boolean = when (status) {
        "delivered", "collected", "cancelled", "rejected", "expired", "failed_delivery", "failed_collection" -> true
        else -> false
    }

    fun getCompletedTimeMillis(): Long = DateUtils.parseApiDate(details?.delivery?.actualDeliveryAt ?: details?.updatedAt)

    fun getDeliveryTimeMillis(): Long = DateUtils.parseApiDate(details?.delivery?.promisedDeliveryAt)

    fun getCollectionTimeMillis(): Long = DateUtils.parseApiDate(details?.restaurant?.promisedPreparationAt)

    fun hasTrackingMessages(): Boolean = !details?.trackingMessages.isNullOrEmpty()

    /**
     * Chat needs a driver assigned to a delivery that is still under way.
     */
    fun isChatAvailable(): Boolean = isDelivery() && details?.delivery?.driver != null && !isCompleted()

    fun canChat(): Boolean = details?.delivery?.courierChat?.initiated == true

    /**
     * An invoice can be sent again once the order has one and is complete.
     */
    fun canResendInvoice(): Boolean = !details?.invoiceNumber.isNullOrEmpty() && isCompleted()

    fun toResponseDto(): OrderResponseDTO? = details

    /**
     * Merges the order the server returned (for example after a gift was applied) into the cached
     * response.
     */
    fun updateFromResponse(dto: RestaurantOrderDTO?) {
        dto ?: return
        val gson = Gson()
        val response = gson.fromJson(gson.toJson(dto), OrderResponseDTO::class.java) ?: return
        val current = details
        if (current == null) details = response else current.updateFrom(response)
    }

    fun toJson(): String = Gson().toJson(details)

    fun toDebugString(): String = "Order(id=$id, status=${status}, details=${toJson()})"

    companion object {
        private var currentOrderId = -1

        @JvmStatic
        fun getCurrentOrderId(): Int = currentOrderId

        @JvmStatic
        fun setCurrentOrderId(orderId: Int) {
            currentOrderId = orderId
        }

        /**
         * The cached order, or null when nothing is stored under this id.
         */
        @JvmStatic
        fun findById(orderId: Int): Order? = DbAdapter.getInstance().getOrder(orderId).takeIf { it.isLoaded() }

        @JvmStatic
        fun fromDto(dto: OrderResponseDTO): Order = Order(dto.id, dto)

        /**
         * A freshly placed order: the response with the customer's delivery address filled in.
         */
        @JvmStatic
        fun fromResponse(dto: OrderResponseDTO, address: AddressDTO?): Order {
            if (address != null && dto.customer != null && dto.customer.address == null) {
                dto.customer.address = address
            }
            return Order(dto.id, dto)
        }

        @JvmStatic
        fun fromJson(id: Int, json: String?): Order =
            Order(id, json?.let { runCatching { Gson().fromJson(it, OrderResponseDTO::class.java) }.getOrNull() })
    }

    /** The restaurant's promotion and the additional fees, as the subtotals view shows them. */
    fun summary(): OrderSummary = OrderSummary(details?.restaurant?.promotion, details?.additionalFees.orEmpty())

    fun deliveryType(): String? = details?.deliveryType

    fun subtotal(): Float = details?.totals?.subtotal ?: 0f

    fun deliveryFee(): Float = details?.totals?.deliveryFee ?: 0f

    fun extraFees(): Float = details?.totals?.extraFees ?: 0f

    fun giftCredit(): Float = details?.totals?.giftCredit ?: 0f

    /** Null when no tip was set on the order. */
    fun driverTip(): Float? = details?.totals?.driverTip

    fun walletCredit(): Float = details?.totals?.walletCredit ?: 0f

    fun foodDiscount(): Float = details?.totals?.foodDiscount ?: 0f

    fun couponDiscount(): Float = details?.totals?.couponDiscount ?: 0f

    fun wiCodeDiscount(): Float = details?.totals?.wiCodeDiscount ?: 0f

    /** The restaurant tip is the order's restaurant donation, 0 when none was given. */
    fun restaurantTip(): Float = (details?.totals?.donation ?: 0).toFloat()

    /**
     * The cached response read as the domain order the tracking screens use (the same JSON, as in
     * updateFromResponse); null while the order is not loaded.
     */
    fun toActiveOrder(): ActiveRestaurantOrder? {
        val response = details ?: return null
        val gson = Gson()
        return ActiveRestaurantOrder(gson.fromJson(gson.toJson(response), RestaurantOrderDTO::class.java))
    }
}
