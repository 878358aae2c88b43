/*
 * Turns a grid view's payloads into product items and lays them out in a fixed three-column lazy
 * grid, drawing each through ProductIcon with the shared banner, cart and event callback. Only
 * ProductSwimlaneItemDTO payloads become items, and missing fields fall back to empty strings or
 * zero. With prefetch on, composing a cell near the end sends FetchMoreProducts through onEvent,
 * so the caller drives paging. Spacer cells from ProductGridSingletons can be appended after the
 * products.
 */
package retail.productgrid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.retail.pdp.RetailSublistUIState
import app.swimlane.CartContainer
import app.swimlane.ImageBackgroundType
import app.swimlane.ProductSwimlaneItem
import app.swimlane.StockStatus
import app.productdetail.LandingViewEvent
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import sdui.components.ProductIcon
import ui.compose.util.ProductImageSize

/**
 * Shows the products of a grid view in a three column grid
 * @param prefetch pre-fetch the data if enabled
 */
@Composable
fun showProductGrid(
    gridView: RetailSublistUIState.ContentState.GridView,
    gridScrollState: LazyGridState,
    sectionIndex: Int,
    storeOpen: Boolean,
    qtyPickerEnabled: Boolean,
    rowID: String,
    rowName: String?,
    prefetch: Boolean = false,
    showPlaceholders: Boolean = false,
    cart: CartContainer? = null,
    banner: BannerDTO?,
    onEvent: (LandingViewEvent) -> Unit
) {

    // Payloads of other types are dropped, so a grid view without product DTOs yields an empty
    // list and nothing is drawn.
    val items = gridView.payloads
        .filterIsInstance<ProductSwimlaneItemDTO>()
        .map {
            // Nullable DTO fields are flattened here: ids, names, prices and links default to "",
            // offerId and maxQuantity default to 0, and the name doubles as the icon label.
            ProductSwimlaneItem(
                id = it.id ?: "",
                offerId = it.offerId ?: 0,
                name = it.name ?: "",
                iconLabel = it.name ?: "",
                imageUrl = ProductImageSize.SWIMLANE_ITEM.imageUrl(
                    it.image?.baseUrl,
                    it.image?.filename
                ) ?: "",
                previewUrl = ProductImageSize.SWIMLANE_ITEM.webPImageUrl(
                    it.image?.baseUrl,
                    it.image?.filename
                ) ?: "",
                sellingPrice = it.prices?.sellingPrice ?: "",
                wasPrice = it.prices?.wasPrice,
                linkHref = it.link?.href ?: "",
                linkTargetType = it.link?.targetType ?: "",
                stockStatus = it.stock?.status?.let { stockStr ->
                    with(StockStatus) { stockStr.fromCode() }
                },
                stockMessage = it.stock?.message,
                badges = it.badges ?: listOf(),
                ribbon = it.ribbon,
                imageBackgroundType = it.image?.imageStyle?.let { imageStyle ->
                    with(ImageBackgroundType) { imageStyle.fromCode() }
                },
                maxQuantity = it.stock?.maxQuantity ?: 0,
                quantityInCart = it.offerId?.let { offerId ->
                    gridView.cart?.items?.firstOrNull {
                        // This inner it is the cart line, not the DTO; the first line with the
                        // same offerId supplies the quantity, and a product with no offerId or no
                        // match gets 0. The lookup reads gridView.cart, not the cart parameter
                        // handed to ProductIcon.
                        it.offerId == offerId
                    }?.quantity
                } ?: 0,
                isQtyPickerEnabled = qtyPickerEnabled,
                isStoreOpen = storeOpen
            )
        }

    // An empty list skips the whole grid, including the spacer cells and any prefetch.
    if (items.isNotEmpty()) {
        // The positional arguments are columns, modifier, state and content padding; the 56dp
        // bottom padding leaves space under the last row.
        LazyVerticalGrid(
            GridCells.Fixed(3),
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 8.dp),
            gridScrollState,
            PaddingValues(bottom = 56.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp)
        ) {

            val itemCount: Int = items.size
            // add all list items to grid cells
            items(itemCount) {
                Box(Modifier.fillMaxSize().padding(top = 16.dp)) {
                    ProductIcon(
                        it,
                        items[it],
                        dto = banner,
                        size = 112,
                        cartContainer = cart,
                        onEvent = onEvent
                    )
                }
                // request the next page once the seventh last item is composed
                if (prefetch && it == items.size - 7) {
                    // Keyed on a constant, the effect runs once each time this cell enters
                    // composition, so scrolling it out and back sends another request. With 20
                    // items it fires at index 13; with fewer than seven items no index matches and
                    // nothing is fetched.
                    LaunchedEffect(true) {
                        onEvent(
                            LandingViewEvent.FetchMoreProducts(
                                sectionIndex,
                                rowID,
                                rowName
                            )
                        )
                    }
                }
            }

            if (showPlaceholders) {
                // The spacer count follows the remainder: 9 items give 1 spacer, 10 give 3, and 11
                // give 2.
                val imod = itemCount % 3
                val spacerItemCount = when (imod) {
                    0 -> 1
                    1 -> 3
                    else -> 2
                }
                // trailing spacer cells after the products
                items(spacerItemCount, itemContent = ProductGridSingletons.gridSpacerLambda)
            }
        }
    }
}
