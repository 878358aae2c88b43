/*
 * Adds one lazy-list item per component of the product detail state and renders each one with
 * shared banner, add-to-cart and quantity-picker settings.
 */
package app.retail.layout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import app.retail.pdp.RetailProductDetailUIState.PdpState
import app.retail.pdp.RetailProductDetailUIState
import app.productdetail.renderComponents
import com.galvevo.domain.model.retail.extensions.getPayloads

class CartItemsBuilder(
    private val state: RetailProductDetailUIState,
    private val readOnly: Boolean,
    private val containerId: Int
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // The cast throws ClassCastException unless pdpState is PDPData, and a null component list
        // adds no items.
        val list = (state.pdpState as PdpState.PDPData).components
        if (list != null) {
            p1.items(count = list.size) { index ->
                val node = list[index]
                val payloads = node.getPayloads()
                val banner = state.banner
                val showAddToCart = !readOnly
                val productDetails = state.pdpState.productDetailsDTO
                // True only when every link in the chain is non-null and the flag is true, so a
                // missing store or config turns the picker off.
                val enableQuantityPicker = productDetails?.data?.store?.config?.enableQuantityPicker == true
                // Every item gets containerId as its index rather than its list position, and the
                // whole list as its child nodes.
                renderComponents(
                    index = containerId,
                    component = node,
                    emBanner = banner,
                    cartContainer = null,
                    isStoreAvailableAndOpen = showAddToCart,
                    quantityPicker = enableQuantityPicker,
                    componentPayloads = payloads,
                    childNodes = list,
                    componentEvent = remember { { _: Any? -> } }
                )
            }
        }
    }
}
