/*
 * Lays out products as an adaptive grid of large product cells, using a cart-quantity StateFlow
 * keyed by catalogue key. Each time the flow emits, the grid recomposes, writes the matching
 * quantity (0 if the key is missing) onto each product object and draws the cell with that
 * quantity. Cell actions go to OnProductClickListener with the cell's index and the SWIMLANE view
 * type. Each cell also reports its attachment to OnProductViewHolderAttachedListener. The product
 * objects in the list are changed in place, so other code that holds the same list sees these
 * quantities.
 */
package app.grocery.compose

import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.crosssell.ProductAction
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import theme2.LocalAppColors

@Composable
fun ProductsGrid(
    products: List<ProductDTO>,
    cartQuantityState: StateFlow<Map<String, Int>>,
    listener: OnProductClickListener?,
    viewHolderListener: OnProductViewHolderAttachedListener?,
) {
    // Starts from the flow's current quantities.
    val quantities = cartQuantityState.collectAsState().value

    // Fits as many columns of at least 130dp as the width allows after padding; on a 400dp screen,
    // 400 − 8 = 392dp gives 3 columns of about 130.7dp each.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 130.dp),
        modifier = Modifier.background(LocalAppColors.current.background),
        contentPadding = PaddingValues(
            start = 8.dp,
            end = 0.dp,
            top = 40.dp,
            bottom = 50.dp,
        ),
    ) {
        buildGridItems(products, quantities, listener, viewHolderListener)
    }
}

private fun LazyGridScope.buildGridItems(
    products: List<ProductDTO>,
    quantities: Map<String, Int>,
    listener: OnProductClickListener?,
    viewHolderListener: OnProductViewHolderAttachedListener?,
) {
    itemsIndexed(products) { index, dto ->
        dto.quantity = quantities[dto.catalogueKey] ?: 0
        Box(
            modifier = Modifier.padding(start = 4.dp, end = 4.dp, top = 4.dp, bottom = 40.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The cell gets a copy made with the map's quantity, but the event handlers below pass
            // the original dto, so listeners get the object from the list.
            productLargeItem(
                product = dto.copy(quantity = quantities[dto.catalogueKey] ?: 0),
                onEvent = { event ->
                    when (event) {
                        is ProductAction.AddItem -> {
                            // AddItem and UpdateItem are handled the same way: the event's
                            // quantity is stored on dto before the listener is called, so the
                            // listener reads the new value. The grid shows it only after the flow
                            // emits again.
                            val newQuantity = event.quantity
                            dto.quantity = newQuantity
                            listener?.onProductQuantityChanged(
                                dto,
                                index,
                                viewType = GroceriesLayoutDTO.LayoutViewType.SWIMLANE
                            )
                        }
                        is ProductAction.UpdateItem -> {
                            val newQuantity = event.quantity
                            dto.quantity = newQuantity
                            listener?.onProductQuantityChanged(
                                dto,
                                index,
                                viewType = GroceriesLayoutDTO.LayoutViewType.SWIMLANE
                            )
                        }
                        is ProductAction.ItemClick -> {
                            listener?.onProductClick(
                                dto,
                                index,
                                viewType = GroceriesLayoutDTO.LayoutViewType.SWIMLANE
                            )
                        }
                        is ProductAction.ItemLongClick -> {
                            // A long press reports only dto and index, with no view type.
                            listener?.onProductLongPressed(dto, index)
                        }
                    }
                }
            )
            // Runs once when this cell enters composition for this index and product.
            LaunchedEffect(index, dto.catalogueKey) {
                // The effect is keyed on index and catalogue key, so it runs again if a different
                // product takes this index or the cell scrolls out and back in.
                viewHolderListener?.onProductViewHolderAttached(dto, index, null)
            }
        }
    }
}
