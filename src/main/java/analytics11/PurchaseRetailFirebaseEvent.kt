/*
 * Holds one retail purchase analytics event as immutable data; apart from storeID and the
 * defaulted eventName, every field may be null.
 */
package analytics11

data class PurchaseRetailFirebaseEvent(
    val eventName: String = "purchase_retail",
    val storeID: Int,
    val userID: Int?,
    val orderID: String?,
    val totalAmount: Double?,
    val itemID: String?,
    val variantID: String?,
    val totalItemQuantity: String?,
    val itemName: String?,
    val itemPrice: String?,
) {
    companion object
}
