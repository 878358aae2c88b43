/*
 * Draws a cross-sell section that shows a loader while loading and otherwise a horizontal row of
 * product cards capped at fifty. After the fifty cards, a trailing tile previews up to four of the
 * remaining products. Each card's quantity is overlaid from the cart state at draw time. Card
 * actions are mapped to CrossSellAction events stamped with the current time in milliseconds and
 * passed to the caller's onEvent, which owns all state changes.
 */
package app.grocery.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.crosssell.CrossSellAction
import app.ui.crosssell.LorroNoCrossSellUiState
import app.ui.crosssell.ProductAction
import banner.SeeMoreProductsListItem
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import com.galvevo.food.R
import loader.BlockLoaderCrossSellSwimlane
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ProductImageSize

@Composable
fun CrossSellSwimlane(
    uiState: LorroNoCrossSellUiState,
    onEvent: (CrossSellAction) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title needs both no error and products, but it does not look at isLoading, so it can
        // sit above the loader. The row below checks only hasProducts.
        if (!uiState.hasErrorMessage && uiState.hasProducts) {
            val appColors = LocalAppColors.current

            Text(
                modifier = Modifier
                    .padding(start = 14.dp, top = 30.dp, bottom = 18.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.screen_item_cross_sell_title),
                color = appColors.onBackground,
                style = AppTextStyles.size20BoldNumeric
            )

        }

        // Loading wins over products. With isLoading true, only the skeleton shows, capped at
        // 200dp tall, even if products are already present.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 200.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                BlockLoaderCrossSellSwimlane(visible = true)
            }
        } else if (uiState.hasProducts) {
            val contentPadding = PaddingValues(horizontal = 8.dp)
            LazyRow(contentPadding = contentPadding) {
                // The LazyRow receiver is passed in explicitly so the helper can add items to this
                // row's scope.
                addSwimlaneItems(
                    uiState = uiState,
                    onEvent = onEvent,
                    lazyRow = this
                )
            }

        }

    }

}

private fun addSwimlaneItems(
    uiState: LorroNoCrossSellUiState,
    onEvent: (CrossSellAction) -> Unit,
    lazyRow: LazyListScope
) {
    val products = uiState.products

    // Beyond 50 products, a trailing null entry stands for the "see more" tile
    val list = if (products.size > 50) {
        // With 53 products the row gets 51 entries: 50 cards and a null for the tile. With exactly
        // 50 products there is no null, so no tile appears.
        products.subList(0, 50) + listOf(null)
    } else {
        products
    }

    lazyRow.itemsIndexed(
        items = list
    ) { _, product ->

        if (product != null) {
            // The cart map is keyed by catalogueKey, and a product not in the cart shows 0.
            // Copying puts the current cart count on the card without changing uiState.products.
            val quantity = uiState.cartQuantityState[product.catalogueKey] ?: 0
            val theProduct = product.copy(quantity = quantity)
            Box(
                modifier = Modifier
                    .aspectRatio(0.7f)
                    .width(120.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // ItemClick is forwarded without a quantity. Any ProductAction other than the
                // three matched is dropped.
                productLargeItem(
                    product = theProduct,
                    onEvent = {
                        when (it) {
                            is ProductAction.AddItem -> onEvent(
                                CrossSellAction.AddItemToCart(
                                    System.currentTimeMillis(),
                                    product = it.product,
                                    quantity = it.quantity
                                )
                            )
                            is ProductAction.ItemClick -> onEvent(
                                CrossSellAction.ItemClick(
                                    System.currentTimeMillis(),
                                    product = it.product
                                )
                            )
                            is ProductAction.UpdateItem -> onEvent(
                                CrossSellAction.UpdateQuantity(
                                    System.currentTimeMillis(),
                                    it.product,
                                    it.quantity,
                                    -1
                                )
                            )

                            else -> Unit
                        }
                    }
                )
            }
        } else {
            // This branch only runs when there are more than 50 products, so index 50 always
            // exists. Indexes 51 to 53 may not. With 52 products, the third and fourth image URLs
            // are null.
            val coverImageUrl1 = products.getOrNull(50)

            val coverImageUrl1FullUrl = coverImageUrl1?.getCoverImageUrl(
                ProductImageSize.SWIMLANE_ITEM.size
            )

            val coverImageUrl2 = products.getOrNull(51)
            val coverImageUrl2FullUrl = coverImageUrl2?.getCoverImageUrl(
                ProductImageSize.SWIMLANE_ITEM.size
            )

            val coverImageUrl3 = products.getOrNull(52)
            val coverImageUrl3FullUrl = coverImageUrl3?.getCoverImageUrl(
                ProductImageSize.SWIMLANE_ITEM.size
            )

            val coverImageUrl4 = products.getOrNull(53)
            val coverImageUrl4FullUrl = coverImageUrl4?.getCoverImageUrl(
                ProductImageSize.SWIMLANE_ITEM.size
            )

            SeeMoreProductsListItem(
                imageUrl1 = coverImageUrl1FullUrl,
                imageUrl2 = coverImageUrl2FullUrl,
                imageUrl3 = coverImageUrl3FullUrl,
                imageUrl4 = coverImageUrl4FullUrl,
                onItemClicked = {
                    onEvent(
                        CrossSellAction.SeeMoreClick(
                            System.currentTimeMillis(),
                            products = products.drop(50)
                        )
                    )
                }
            )

        }


    }

}
