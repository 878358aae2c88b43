/*
 * Coroutine body that records a combo product view as two events sent one after the other. The
 * first is a combo-detail item-list event with list id "product_detail" and the pending catalogue
 * key, or an empty string, as source. The second is a cart event from analytics.source carrying
 * only the product and banner.
 */
package app.grocery.productdetail

import analytics.item.ItemListEvent
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.coroutines.CoroutineScope

internal class TrackProductViewLambda(
    private val fragment: ProductDetailSheet,
    private val product: ProductDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.handleProductEventSuspend(
            ItemListEvent.ComboDetail(
                product = product,
                banner = fragment.banner,
                source = fragment.viewModel.pendingCatalogueKey.orEmpty(),
                itemListId = "product_detail"
            )
        )
        // Runs only after the first event call returns, so a failure there skips this cart event.
        fragment.viewModel.handleCartEventSuspend(
            analytics.source.ItemListEvent.ComboDetail(
                product = product,
                banner = fragment.banner
            )
        )
    }
}
