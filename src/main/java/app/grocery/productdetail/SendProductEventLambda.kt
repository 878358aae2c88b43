/*
 * Coroutine body that reports a combo-detail event for the product with the sheet's banner. The
 * source is the pending catalogue key, or an empty string when it is null, and no item list id is
 * passed.
 */
package app.grocery.productdetail

import analytics.item.ItemListEvent
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.coroutines.CoroutineScope

internal class SendProductEventLambda(
    private val fragment: ProductDetailSheet,
    private val product: ProductDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.handleProductEventSuspend(ItemListEvent.ComboDetail(product = product, banner = fragment.banner, source = fragment.viewModel.pendingCatalogueKey.orEmpty()))
    }
}
