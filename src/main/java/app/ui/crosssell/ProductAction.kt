/*
 * Sealed set of actions on a product item, so a when over them can cover every case.
 */
package app.ui.crosssell

import android.view.View
import com.galvevo.domain.model.grocery.product.ProductDTO

sealed class ProductAction {
    data class ItemClick(
        val product: ProductDTO,
    ) : ProductAction()

    /**
     * Carries only the pressed View, not the product it shows.
     */
    data class ItemLongClick(
        val view: View,
    ) : ProductAction()

    data class AddItem(
        val product: ProductDTO,
        val quantity: Int,
    ) : ProductAction()

    data class UpdateItem(
        val product: ProductDTO,
        val quantity: Int,
    ) : ProductAction()
}
