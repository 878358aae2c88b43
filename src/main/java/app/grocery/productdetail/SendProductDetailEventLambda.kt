/*
 * Coroutine body that reports a product-detail event for the product. The event carries the
 * sheet's banner and the list id "product_detail". Its source is the pending catalogue key, or an
 * empty string when that key is null.
 */
package app.grocery.productdetail

import analytics.item.ItemListEvent
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.coroutines.CoroutineScope

internal class SendProductDetailEventLambda(
    private val fragment: ProductDetailSheet,
    private val product: ProductDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.handleProductEventSuspend(ItemListEvent.ProductDetail(product = product, banner = fragment.banner, source = fragment.viewModel.pendingCatalogueKey.orEmpty(), itemListId = "product_detail"))
    }
}
