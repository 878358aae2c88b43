/*
 * Purchase details for one order; item, variant and quantity are strings, and every field except
 * storeID may be null.
 */
package app.retail.event

data class PurchaseRetailAdjustEvent(
    val storeID: Int,
    val userID: Int?,
    val orderID: String?,
    val totalAmount: Double?,
    val itemID: String?,
    val variantID: String?,
    val totalItemQuantity: String?,
) {
    companion object
}
