package app.ui.crosssell

import com.galvevo.domain.model.grocery.product.ProductDTO

/**
 * Defines user interactions
 */
sealed class CrossSellAction {

    /**
     * Adds cross sell item to the cart
     */
    data class AddItemToCart(
        val timestamp: Long = System.currentTimeMillis(),
        val product: ProductDTO,
        val quantity: Int,
        val index: Int = -1
    ) : CrossSellAction()

    /**
     * Updates quantity of cross sell item in the cart
     */
    data class UpdateQuantity(
        val timestamp: Long,
        val product: ProductDTO,
        val newQuantity: Int,
        val index: Int
    ) : CrossSellAction()

    /**
     * The timestamp defaults to the time of construction. Two clicks on the same product are
     * therefore unequal data objects and are not merged as duplicates.
     */
    data class ItemClick(
        val timestamp: Long = System.currentTimeMillis(),
        val product: ProductDTO,
    ) : CrossSellAction()

    /**
     * Here the caller must supply the timestamp. No default is set.
     */
    data class SeeMoreClick(
        val timestamp: Long,
        val products: List<ProductDTO>
    ) : CrossSellAction()

    /**
     * User tapped on Close button
     */
    data object CloseSheet : CrossSellAction()

    /**
     * User tapped on Search Icon
     */
    data object ShowSearch : CrossSellAction()
}
