/*
 * Renders one product card 120 dp wide in search results and turns card actions into SearchEvent
 * values sent through onEvent, each tagged with the list position. The card shows a copy of the
 * product whose quantity comes from the quantities map, so the displayed count follows that map
 * rather than the product's own field.
 */
package search2

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onVisibilityChanged
import androidx.compose.ui.unit.dp
import app.grocery.compose.productLargeItem
import app.ui.crosssell.ProductAction
import com.galvevo.domain.model.grocery.product.ProductDTO

internal class ProductItemContent(
    private val onEvent: (SearchEvent) -> Unit,
    private val quantities: Map<String, Int>
) {

    @Composable
    fun renderProduct(
        product: ProductDTO,
        position: Int
    ) {
        val modifier = Modifier
            .width(120.dp)
            .onVisibilityChanged {
                if (it) {
                    onEvent(SearchEvent.ProductVisible(product, position))
                }
            }

        // The map is keyed by catalogueKey, and a product absent from it shows 0. For example,
        // with the map {"A" to 3}, a product with key A shows 3 and one with key B shows 0.
        val productWithQuantity = product.copy(
            quantity = quantities[product.catalogueKey] ?: 0
        )

        productLargeItem(
            modifier,
            productWithQuantity
        ) { action ->
            when (action) {
                is ProductAction.AddItem -> {
                    // AddItem writes the new quantity onto the original product object before
                    // emitting it, whereas UpdateItem emits a copy and leaves the original
                    // untouched.
                    product.quantity = action.quantity
                    onEvent(SearchEvent.ProductQuantityChanged(product, position))
                }
                is ProductAction.ItemClick ->
                    onEvent(SearchEvent.ProductDetailOpen(product, position))
                is ProductAction.UpdateItem ->
                    onEvent(SearchEvent.ProductQuantityChanged(product.copy(quantity = action.quantity), position))
                is ProductAction.ItemLongClick ->
                    onEvent(SearchEvent.ProductCustomEvent(product, position, action.view))
            }
        }
    }
}
