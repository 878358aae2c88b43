/*
 * Extends OrderDTO with grocery fields that Gson fills from JSON and that only this class or
 * reflection can set. The vertical is fixed to "GROC" and is marked transient, so Gson neither
 * reads nor writes it. The methods combine inherited fields (creation date, status, failure flag)
 * with the nested discounts to answer expiry, completion and code questions.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.order.OrderDTO
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

@Deprecated(
    message = "Use OrderDTO instead"
)
class GroceryOrderDTO : OrderDTO() {
    @SerializedName("store")
    var store: StoreDTO? = null
        private set

    @SerializedName("items")
    var items: ArrayList<ProductDTO>? = null
        private set

    @SerializedName("picking")
    var picking: PickingDTO? = null
        private set

    @SerializedName("discounts")
    var discounts: DiscountsDTO? = null
        private set

    @SerializedName("final_order")
    var finalOrder: FinalOrderDTO? = null
        private set

    @SerializedName("loyalty_programs")
    var loyaltyPrograms: ArrayList<LoyaltyProgramDTO>? = null
        private set

    @Transient
    override val vertical: String = "GROC"

    @Throws(ParseException::class)
    fun hasExpired(activeOrderExpiryTime: Long): Boolean {
        // Truncates the elapsed time since createdDate to whole hours. For example, 25.9 hours
        // becomes 25, which counts as expired only if the limit is below 25. A null createdDate
        // counts as time 0.
        return TimeUnit.MILLISECONDS.toHours(Date().time - (createdDate?.time
            ?: 0L)) > activeOrderExpiryTime
    }

    fun isStatusComplete(): Boolean {
        // Only a failed order or the status "delivered" counts as complete. Every other status,
        // including null, gives false.
        return if (isFailed) {
            true
        } else if (status == "delivered") {
            status == "delivered"
        } else {
            false
        }
    }

    val appliedCouponCode: String?
        get() = discounts?.coupon?.code

    fun getWicode(): String {
        // Returns an empty string when the discounts or the code are absent.
        return discounts?.wiCode?.code ?: ""
    }
}
