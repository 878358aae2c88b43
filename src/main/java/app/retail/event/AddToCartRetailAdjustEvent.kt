/*
 * Add-to-cart details for one item; every field except storeID may be null.
 */
package app.retail.event

data class  AddToCartRetailAdjustEvent(
    val storeID: Int,
    val itemId: Int?,
    val variantId: Int?,
    val itemName: String?,
    val itemPrice: Float?
) {
    companion object
}
