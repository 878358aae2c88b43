/*
 * Renders a vertically scrolling list of grocery layouts, one rounded card per layout, each
 * holding a horizontal swimlane of product tiles. Cart quantities come from a shared StateFlow map
 * keyed by catalogue key and are laid over each product before it is drawn. Tile events pass back
 * through onProductEvent, which turns them into calls on the optional product listener, tagged
 * with the lane's index and the swimlane view type.
 */
package app.grocery.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import app.ui.crosssell.ProductAction
import app.ui.crosssell.ProductAction.AddItem
import app.ui.crosssell.ProductAction.ItemClick
import app.ui.crosssell.ProductAction.ItemLongClick
import app.ui.crosssell.ProductAction.UpdateItem
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnSubAisleClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnSwimlaneViewHolderAttachedListener
import theme2.LocalAppColors
import ui.swimlane.swimLane

// ============================================================
// AislesColumn — renders the swimlane grocery layout screen.
//
//   - LazyColumn wrapper with padding(bottom = 70.dp)
//   - Each item is a swimLane composable; products inside each lane
//     use productLargeItem wired to ProductAction events.
// ============================================================

@Composable
fun AislesColumn(
    layouts: List<GroceriesLayoutDTO>,
    cartQuantityState: StateFlow<Map<String, Int>>,
    onProductClickListener: OnProductClickListener?,
    subAisleClickedListener: OnSubAisleClickedListener?,
    recyclerViewScrollListener: OnSwimlaneViewHolderAttachedListener?
) {
    // The 70.dp bottom content padding leaves that much scrollable empty space below the last
    // card.
    LazyColumn(
        modifier = Modifier
            .background(LocalAppColors.current.itemBackground),
        contentPadding = PaddingValues(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 70.dp
        )
    ) {
        // Items are identified by position only, so index is both the list slot and the lane index
        // handed to every listener call below.
        items(layouts.size) { index ->
            val layout = layouts[index]

            // Rounded card holding one swimlane
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        vertical = 4.dp,
                        horizontal = 8.dp
                    ),
                shape = RoundedCornerShape(35.dp),
                color = LocalAppColors.current.cardSurface,
                border = BorderStroke(0.dp, Color.Transparent)
            )
            {
                // Reading the StateFlow here subscribes this card to cart changes, so a new map
                // recomposes the tiles with fresh counts.
                val cartQuantities = cartQuantityState.collectAsState().value

                // A null title becomes an empty string and null products become an empty list, so
                // a layout with no data still draws an empty lane. maxItems = 15 is passed on as
                // the lane's item limit.
                swimLane(
                    title = layout.title ?: "",
                    maxItems = 15,
                    products = layout.products ?: emptyList(),
                    noClip = true,
                    // ---- LAYOUT / SPACING -----------
                    startPadding = 12.dp,
                    buttonEndPadding = 12.dp,
                    titleTopPadding = 14.dp,
                    contentStartPadding = 12.dp,
                    topPadding = 0.dp,
                    bottomPadding = 8.dp,
                    // ---- FEATURES / VISIBILITY ---------------------------------------------------
                    showButton = true,
                    onButtonClick = { subAisleClickedListener?.onSubAisleClicked(layout, index) },
                    // productLargeItems
                    productView = { item, _, _ ->
                        Box(modifier = Modifier.width(120.dp)) {
                            // The tile shows a copy whose quantity is looked up by catalogueKey,
                            // defaulting to 0. For example, with the map {k1=3}, a product keyed
                            // k1 shows 3 and one keyed k2 shows 0. The event handler receives the
                            // original item, not this copy.
                            productLargeItem(
                                product = item.copy(
                                    quantity = cartQuantities[item.catalogueKey] ?: 0
                                ),
                                onEvent = { event: ProductAction ->
                                    onProductEvent(item, onProductClickListener, index, event)
                                }
                            )
                        }
                    }
                )
            }
            // This is called from the item body during composition, so it fires each time this
            // lane's item is composed or recomposed.
            recyclerViewScrollListener?.onSwimlaneViewHolderAttached(layout, index)
        }
    }
}

/**
 * Translates one tile event into a listener call. Here index is the lane's position, not the
 * product's, and the third listener argument is always null.
 */
private fun onProductEvent(
    item: ProductDTO,
    onProductClickListener: OnProductClickListener?,
    index: Int,
    event: ProductAction
) {
    when (event) {
        is ItemClick -> {
            onProductClickListener?.onProductClick(
                item,
                index,
                null,
                GroceriesLayoutDTO.LayoutViewType.SWIMLANE
            )
        }

        is ItemLongClick -> {
            onProductClickListener?.onProductLongPressed(item, index)
        }

        is AddItem -> {
            // AddItem and UpdateItem are handled alike. The new quantity is written onto the
            // layout's own ProductDTO before the listener is told, and this write happens even
            // when the listener is null.
            item.quantity = event.quantity
            onProductClickListener?.onProductQuantityChanged(
                item,
                index,
                null,
                GroceriesLayoutDTO.LayoutViewType.SWIMLANE
            )
        }

        is UpdateItem -> {
            item.quantity = event.quantity
            onProductClickListener?.onProductQuantityChanged(
                item,
                index,
                null,
                GroceriesLayoutDTO.LayoutViewType.SWIMLANE
            )
        }
    }
}
