/*
 * Coroutine body that records a product added from the detail sheet as two events. First comes a
 * product-detail item-list event whose source is the catalogue key, or empty when null. Then comes
 * a cart event from analytics.source.
 */
package app.grocery.productdetail

import analytics.item.ItemListEvent
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.coroutines.CoroutineScope

internal class TrackProductAddLambda(
    private val fragment: ProductDetailSheet,
    private val product: ProductDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val source = fragment.viewModel.pendingCatalogueKey.orEmpty()
        // Both calls suspend in sequence, so the cart event is sent only after this call returns;
        // if it throws, the cart event is skipped.
        fragment.viewModel.handleProductEventSuspend(ItemListEvent.ProductDetail(product = product, banner = fragment.banner, source = source))
        fragment.viewModel.handleCartEventSuspend(analytics.source.ItemListEvent.ProductDetail(product = product, banner = fragment.banner))
    }
}
