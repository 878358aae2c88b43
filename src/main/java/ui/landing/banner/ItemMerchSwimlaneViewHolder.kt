/*
 * Shows a horizontal row of merchandised products, or a loading row, inside a ComposeView owned by
 * a RecyclerView holder. bind stores the swimlane and callbacks, then sets content that passes
 * through SwimlaneContent and SwimlaneRow to SwimlaneList, which renders through swimLane. The
 * holder's LazyListState is kept across binds unless a new one is passed in, so the scroll
 * position stays with the holder. Each product tile, and the optional see-more tile, builds an id
 * string from its data, index and adapter position. On a tap it sets that string as the view's
 * transition name, then calls the matching callback with the swimlane key.
 */
package ui.landing.banner

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import banner.RestaurantProductSmallListItem
import banner.SeeMoreProductsListItem
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import loader.BlockLoaderRow
import theme2.AppTheme
import theme2.BackgroundColor
import ui.compose.util.ComposeUtils
import ui.swimlane.swimLane

class ItemMerchSwimlaneViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView) {
    private var swimlane: ItemMerchSwimlaneDTO? = null
    private var onItemClick: ((View, ItemMerchSwimlaneItemDTO, Int, String) -> Unit)? = null
    private var onSeeMore: ((View, String?, String) -> Unit)? = null
    /**
     * This is the scroll state of the composed list; bind replaces it only with a non-null state.
     */
    var listState: LazyListState = LazyListState()

    /**
     * The composition is disposed when the view tree's lifecycle is destroyed rather than when the
     * view detaches, so recycling the item does not tear it down.
     */
    init {
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    fun bind(
        swimlane: ItemMerchSwimlaneDTO?,
        onItemClick: ((View, ItemMerchSwimlaneItemDTO, Int, String) -> Unit)?,
        onSeeMore: ((View, String?, String) -> Unit)?,
        listState: LazyListState?,
        isLoading: Boolean = false,
        startContentPadding: Dp = 28.dp,
        topContentPadding: Dp = 28.dp,
        endContentPadding: Dp = 8.dp,
        bottomContentPadding: Dp = 8.dp,
        bgColor: BackgroundColor = BackgroundColor.Transparent,
    ) {
        this.swimlane = swimlane
        this.onItemClick = onItemClick
        this.onSeeMore = onSeeMore
        // A null listState keeps the current one and with it the scroll position.
        listState?.let { this.listState = it }

        // Applies the same strategy as init again; setContent then replaces whatever this holder
        // composed before.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        composeView.setContent {
            SwimlaneContent(
                isLoading,
                swimlane,
                this,
                endContentPadding,
                bottomContentPadding,
                startContentPadding,
                topContentPadding,
                bgColor,
                onItemClick,
                onSeeMore
            )
        }
    }

    @Composable
    private fun SwimlaneContent(
        isLoading: Boolean,
        swimlane: ItemMerchSwimlaneDTO?,
        holder: ItemMerchSwimlaneViewHolder,
        endContentPadding: Dp,
        bottomContentPadding: Dp,
        startContentPadding: Dp,
        topContentPadding: Dp,
        bgColor: BackgroundColor,
        onItemClick: ((View, ItemMerchSwimlaneItemDTO, Int, String) -> Unit)?,
        onSeeMore: ((View, String?, String) -> Unit)?
    ) {
        AppTheme {
            SwimlaneRow(
                isLoading,
                swimlane,
                holder,
                startContentPadding,
                topContentPadding,
                endContentPadding,
                bottomContentPadding,
                bgColor,
                onItemClick,
                onSeeMore
            )
        }
    }

    @Composable
    private fun SwimlaneRow(
        isLoading: Boolean,
        dto: ItemMerchSwimlaneDTO?,
        holder: ItemMerchSwimlaneViewHolder,
        startContentPadding: Dp,
        topContentPadding: Dp,
        endContentPadding: Dp,
        bottomContentPadding: Dp,
        bgColor: BackgroundColor,
        onItemClick: ((View, ItemMerchSwimlaneItemDTO, Int, String) -> Unit)?,
        onSeeMore: ((View, String?, String) -> Unit)?
    ) {
        // While loading, only a placeholder row is drawn and the swimlane data is ignored.
        when (isLoading) {
            false -> {
                ComposeUtils.provideIdealDensity {
                    SwimlaneList(
                        dto,
                        holder,
                        startContentPadding,
                        topContentPadding,
                        endContentPadding,
                        bottomContentPadding,
                        bgColor,
                        onItemClick,
                        onSeeMore
                    )
                }
            }

            true -> BlockLoaderRow(loading = true)
        }
    }

    @Composable
    private fun SwimlaneList(
        dto: ItemMerchSwimlaneDTO?,
        holder: ItemMerchSwimlaneViewHolder,
        startContentPadding: Dp,
        topContentPadding: Dp,
        endContentPadding: Dp,
        bottomContentPadding: Dp,
        bgColor: BackgroundColor,
        onItemClick: ((View, ItemMerchSwimlaneItemDTO, Int, String) -> Unit)?,
        onSeeMore: ((View, String?, String) -> Unit)?,
    ) {
        // A missing swimlane still renders the lane, with an empty title and no products.
        val label = dto?.swimlane?.titleInApp ?: ""
        val listState = holder.listState
        val items = dto?.swimlane?.swimlaneData ?: emptyList()

        // The bind paddings land in different swimLane slots. With the bind defaults this gives
        // startPadding 8.dp, titleTopPadding 8.dp, topPadding 28.dp and bottomPadding 28.dp.
        swimLane(
            title = label,
            listState = listState,
            maxItems = ITEM_PREVIEW_COUNT,
            products = items,
            noClip = false,
            startPadding = endContentPadding,
            buttonEndPadding = 0.dp,
            titleTopPadding = bottomContentPadding,
            contentStartPadding = 0.dp,
            topPadding = startContentPadding,
            bottomPadding = topContentPadding,
            showButton = false,
            onButtonClick = null
        ) { item, idx, isLast ->
            val analyticsUUID = holder.itemView.context.resources.getString(
                R.string.item_merch_view,
                item.slug,
                idx.toString(),
                holder.absoluteAdapterPosition.toString(),
            )
            // The item id above fills R.string.item_merch_view with slug, index and adapter
            // position. This one puts the fixed see-more token in place of the slug. For example,
            // a last item at index 14 in a lane at position 3 gives the values
            // item_merch_see_more, 14 and 3.
            val analyticsSeeMoreUUID = holder.itemView.context.resources.getString(
                R.string.item_merch_view,
                ANALYTICS_SEE_MORE_PRODUCTS,
                idx.toString(),
                holder.absoluteAdapterPosition.toString(),
            )
            // Missing fields fall back to empty text, zero prices and a zero delivery time, so the
            // tile is still drawn.
            val imageUrl = item.imageUrl ?: ""
            val title = item.displayName ?: ""
            val restaurantName = item.restaurant?.name ?: ""
            val price = item.price ?: 0.0
            val oldPrice = item.oldPrice ?: 0.0
            val deliveryTime = item.restaurant?.deliveryTime ?: 0
            val badge = item.badge
            RestaurantProductSmallListItem(
                imageUrl = imageUrl,
                productName = title,
                restaurantName = restaurantName,
                count = deliveryTime,
                price = price,
                originalPrice = oldPrice,
                backgroundColor = bgColor,
                overlayLabel = badge,
                transitionName = analyticsUUID,
                onItemClick = remember(analyticsUUID, onItemClick, item, idx, dto) {
                    { view ->
                        view?.transitionName = analyticsUUID
                        // The click lambda is remembered per id, callback, item, index and dto, so
                        // recomposition reuses it until one of these changes. The transition name
                        // is set before the callback runs, and a missing swimlane key is sent as
                        // an empty string.
                        onItemClick?.invoke(view, item, idx, dto?.swimlaneKey ?: "")
                        Unit
                    }
                }
            )
            // The see-more tile follows the tile swimLane flags as last, and only when the lane
            // holds more than ITEM_PREVIEW_COUNT items. With 15 or fewer items nothing is added.
            if (isLast) {
                val swimlaneDataSize = dto?.swimlane?.swimlaneData?.size ?: 0
                if (swimlaneDataSize > ITEM_PREVIEW_COUNT) {
                    // Reads the holder's stored swimlane, which bind sets to the same dto used
                    // here. The list always has four entries, so indexes 0 to 3 cannot fail.
                    val previewImageUrls = holder.getPreviewImageUrls()
                    SeeMoreProductsListItem(
                        imageUrl1 = previewImageUrls[0],
                        imageUrl2 = previewImageUrls[1],
                        imageUrl3 = previewImageUrls[2],
                        imageUrl4 = previewImageUrls[3],
                        transitionName = analyticsSeeMoreUUID,
                        onItemClicked = remember(key1 = analyticsSeeMoreUUID, key2 = onSeeMore, key3 = dto) {
                            { view ->
                                view?.transitionName = analyticsSeeMoreUUID
                                // The callback receives the swimlane type and key; the key falls
                                // back to an empty string.
                                onSeeMore?.invoke(view, dto?.type, dto?.swimlaneKey ?: "")
                                Unit
                            }
                        }
                    )
                }
            }
        }
    }

    // Image URLs of the four items right after the preview, null where there is none.
    private fun getPreviewImageUrls(): MutableList<String?> {
        val previewImages: MutableList<String?> = mutableListOf()
        val items = swimlane?.swimlane?.swimlaneData ?: emptyList()
        for (i in 0..3) {
            // With 17 items, indices 15 and 16 give URLs and the last two entries are null.
            val itemIndex = ITEM_PREVIEW_COUNT + i
            if (itemIndex < items.size) {
                previewImages.add(items[itemIndex].imageUrl)
            } else {
                previewImages.add(null)
            }
        }
        return previewImages
    }

    /**
     * A different JVM name is needed because the listState property already generates a
     * getListState getter, and the two would clash.
     */
    @JvmName("getLazyListState") fun getListState(): LazyListState {
        return listState
    }

    companion object
}

/**
 * Caps the products passed to swimLane, sets the size above which the see-more tile appears, and
 * marks the index where its preview images start.
 */
private const val ITEM_PREVIEW_COUNT = 15
private const val ANALYTICS_SEE_MORE_PRODUCTS = "item_merch_see_more"
