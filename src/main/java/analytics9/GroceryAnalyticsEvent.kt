/*
 * Builds the purchase analytics event for a grocery order from the signed-in user, the order and
 * optional cart metadata. The sealed base class holds the shared fields, and its event name
 * defaults to "purchase". PurchaseGroceriesEvent fixes the vertical, screen name and event label,
 * and its companion create fills in the rest. Each ordered product becomes a Bundle of item
 * fields, enriched with the first cart-metadata entry that has the same catalogue key. Equality,
 * hashing and the string form are written by hand over the subclass's fourteen constructor fields.
 */
package analytics9

import android.os.Bundle
import app.extensions.format
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.appliedCouponCode
import com.galvevo.domain.model.order.customerId
import com.galvevo.domain.model.user.UserDTO

sealed class GroceryAnalyticsEvent(
    val eventName: String = "purchase",
    open val orderId: Int?,
    open val storeId: String?,
    open val storeName: String?,
    open val customerId: Int?,
    open val userId: Int?,
    open val vertical: String?,
    open val totalItemQuantity: Int?,
    open val adjustEventType: String?,
    open val productId: String?,
    open val transactionId: String?,
    open val value: Float?,
    open val coupon: String?,
    open val shipping: Float?,
    open val quantity: Int?,
    open val items: List<Bundle>?,
    open val screenName: String,
    open val eventLabel: String,
) {

    companion object

    /**
     * Only the constructor fields vary between instances, so these are the values that equals,
     * hashCode and toString work on.
     */
    class PurchaseGroceriesEvent(
        override val orderId: Int?,
        override val storeId: String?,
        override val storeName: String?,
        override val customerId: Int?,
        override val userId: Int?,
        override val totalItemQuantity: Int?,
        override val adjustEventType: String?,
        override val productId: String?,
        override val transactionId: String?,
        override val value: Float?,
        override val coupon: String?,
        override val shipping: Float?,
        override val quantity: Int?,
        override val items: List<Bundle>?,
    ) : GroceryAnalyticsEvent(
        orderId = orderId,
        storeId = storeId,
        storeName = storeName,
        customerId = customerId,
        userId = userId,
        vertical = "groceries",
        totalItemQuantity = totalItemQuantity,
        adjustEventType = adjustEventType,
        productId = productId,
        transactionId = transactionId,
        value = value,
        coupon = coupon,
        shipping = shipping,
        quantity = quantity,
        items = items,
        screenName = "grocery_order_review",
        eventLabel = "grocery_order_review",
    ) {

        companion object {

            fun create(
                user: UserDTO,
                order: GroceryOrderDTO,
                itemsMetadata: List<LorroNoItemMetadata>?,
            ): PurchaseGroceriesEvent {
                // The first event type is used only when the user is the order's customer and has
                // no counted grocery orders, with missing statistics counted as zero. For example,
                // user 7 on an order for customer 7 with sumNoOfOrders null gets "iopn94", and
                // with sumNoOfOrders 3 gets "d8250x".
                val orderEventType = if (user.id == order.customerId && (user.groceryStatistics?.sumNoOfOrders ?: 0) == 0) {
                    "iopn94"
                } else {
                    "d8250x"
                }
                // Both productId and transactionId come from the invoice number. totalItemQuantity
                // counts order lines, while quantity sums their units. Items with quantities 2 and
                // 3 give 2 and 5. An empty item list gives 0 and null, because reduceOrNull
                // returns null on an empty list, and null items give null for both.
                return PurchaseGroceriesEvent(
                    orderId = order.id,
                    storeId = order.store?.storeID,
                    storeName = order.store?.name,
                    customerId = order.customer?.id,
                    userId = user.id,
                    totalItemQuantity = order.items?.size,
                    adjustEventType = orderEventType,
                    productId = order.invoiceNumber,
                    transactionId = order.invoiceNumber,
                    value = order.displayTotals?.getTotalFromDisplayTotal(),
                    coupon = order.appliedCouponCode,
                    shipping = order.totals.deliveryFee,
                    quantity = order.items?.map { it.quantity }?.reduceOrNull { acc, i -> acc + i },
                    items = order.items?.map { product ->
                        val metadata = itemsMetadata?.firstOrNull { it.catalogueKey == product.catalogueKey }
                        // If the metadata list is null or no entry matches the catalogue key, the
                        // item takes the else branch. With duplicate keys, only the first entry is
                        // used.
                        Bundle().apply {
                            putInt("quantity", product.quantity)
                            putString("item_id", product.catalogueKey)
                            // A missing current price is sent as 0f rather than left out.
                            putFloat("price", product.priceNow ?: 0f)

                            // A product without a sponsored flag counts as not sponsored.
                            val isSponsored = product.sponsored ?: false
                            if (metadata != null) {
                                putString("item_list_id", metadata.itemListId)
                                putString("item_list_name", metadata.itemListName)
                                putString("item_category", metadata.itemCategory)
                                putString("item_category2", metadata.itemCategory2)
                                putString("item_name", metadata.itemName)
                                putString("campaign_uuid", metadata.campaignUUID)
                                putString("banner_uuid", metadata.bannerUUID)
                                putString("banner_name", metadata.bannerName)
                                putString("campaign_name", metadata.campaignName)
                                // The cart metadata's sponsored flag takes precedence over the product's
                                putString("sponsored", (metadata.sponsored ?: isSponsored).format())
                                // The index is written only when the metadata has one.
                                metadata.index?.let { putInt("index", it) }
                            } else {
                                // Without metadata, the item carries only quantity, id, price and
                                // the product's own sponsored flag.
                                putString("sponsored", isSponsored.format())
                            }
                        }
                    },
                )
            }
        }

        /**
         * Only the fourteen constructor fields are compared. The vertical, screen name, label and
         * event name are constants for this subclass.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PurchaseGroceriesEvent) return false

            if (orderId != other.orderId) return false
            if (storeId != other.storeId) return false
            if (storeName != other.storeName) return false
            if (customerId != other.customerId) return false
            if (userId != other.userId) return false
            if (totalItemQuantity != other.totalItemQuantity) return false
            if (adjustEventType != other.adjustEventType) return false
            if (productId != other.productId) return false
            if (transactionId != other.transactionId) return false
            if (value != other.value) return false
            if (coupon != other.coupon) return false
            if (shipping != other.shipping) return false
            if (quantity != other.quantity) return false
            if (items != other.items) return false

            return true
        }

        /**
         * Uses the same fields in the same order as equals, so equal events hash alike. Each null
         * field adds 0 before the next multiply by 31.
         */
        override fun hashCode(): Int {
            var result = orderId?.hashCode() ?: 0
            result = 31 * result + (storeId?.hashCode() ?: 0)
            result = 31 * result + (storeName?.hashCode() ?: 0)
            result = 31 * result + (customerId?.hashCode() ?: 0)
            result = 31 * result + (userId?.hashCode() ?: 0)
            result = 31 * result + (totalItemQuantity?.hashCode() ?: 0)
            result = 31 * result + (adjustEventType?.hashCode() ?: 0)
            result = 31 * result + (productId?.hashCode() ?: 0)
            result = 31 * result + (transactionId?.hashCode() ?: 0)
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (coupon?.hashCode() ?: 0)
            result = 31 * result + (shipping?.hashCode() ?: 0)
            result = 31 * result + (quantity?.hashCode() ?: 0)
            result = 31 * result + (items?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists the same fields that equals compares, under the short name PurchaseGroceries.
         */
        override fun toString(): String =
            "PurchaseGroceries(orderId=$orderId, storeId=$storeId, storeName=$storeName, customerId=$customerId, " +
                    "userId=$userId, totalItemQuantity=$totalItemQuantity, adjustEventType=$adjustEventType, " +
                    "productId=$productId, transactionId=$transactionId, value=$value, coupon=$coupon, " +
                    "shipping=$shipping, quantity=$quantity, items=$items)"
    }
}
