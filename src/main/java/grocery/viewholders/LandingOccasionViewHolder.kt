/*
 * Renders the landing page occasion banners in Compose as a two-column grid inside one
 * RecyclerView row. bind sets the themed content. Each banner gets two remembered callbacks, one
 * for clicks and one for visibility, and each reports the banner and its grid index to the
 * matching listener. Both callbacks report the grid's own item and index to the listeners passed
 * to bind.
 */
package grocery.viewholders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.ui.MrDColumnGrid
import app.grocery.banner.BannerClickListener
import landing5.LandingOccasionItem
import app.grocery.landing.OccasionAttachedListener
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import theme2.AppTheme

class LandingOccasionViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        // Keeps the composition alive across RecyclerView detach and reattach until the view
        // tree's lifecycle is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(
        items: ArrayList<GroceryBannerDTO>,
        onBannerClickedListener: BannerClickListener,
        onOccasionViewHolderAttachedListener: OccasionAttachedListener
    ) {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Calling setContent on a rebind replaces the previous grid with one built from the new
        // list and listeners.
        composeView.setContent {
            composeOccasionContent(
                items = items,
                onBannerClickedListener = onBannerClickedListener,
                onOccasionViewHolderAttachedListener = onOccasionViewHolderAttachedListener
            )
        }
    }

    @Composable
    private fun composeOccasionContent(
        items: ArrayList<GroceryBannerDTO>,
        onBannerClickedListener: BannerClickListener,
        onOccasionViewHolderAttachedListener: OccasionAttachedListener
    ) {
        AppTheme {
            composeOccasionRow(
                items = items,
                onBannerClickedListener = onBannerClickedListener,
                onOccasionViewHolderAttachedListener = onOccasionViewHolderAttachedListener
            )
        }
    }

    @Composable
    private fun composeOccasionRow(
        items: ArrayList<GroceryBannerDTO>,
        onBannerClickedListener: BannerClickListener,
        onOccasionViewHolderAttachedListener: OccasionAttachedListener
    ) {
        // Adds 32dp of space above the grid and anchors it to the top start corner.
        Box(modifier = Modifier.padding(top = 32.dp), contentAlignment = Alignment.TopStart) {
            // The grid is given two columns, and the lambda receives each banner with its index.
            // With five banners, for example, that is three rows, with index 4 alone in the last.
            MrDColumnGrid(items = items, columns = 2) { item, index ->
                composeOccasionBanner(
                    onBannerClickedListener = onBannerClickedListener,
                    onOccasionViewHolderAttachedListener = onOccasionViewHolderAttachedListener,
                    item = item,
                    index = index
                )
            }
        }
    }

    @Composable
    private fun composeOccasionBanner(
        onBannerClickedListener: BannerClickListener,
        onOccasionViewHolderAttachedListener: OccasionAttachedListener,
        item: GroceryBannerDTO,
        index: Int
    ) {
        // Remembered per listener, item and index, so recomposition reuses the handler. A banner
        // that moves to another index gets a new handler with the new index.
        val onBannerClicked = remember(onBannerClickedListener, item, index) {
            { clickedItem: GroceryBannerDTO ->
                onBannerClickAction(
                    onBannerClickedListener = onBannerClickedListener,
                    item = item,
                    index = index,
                    callbackItem = clickedItem
                )
            }
        }
        // LandingOccasionItem calls this through onItemVisible. The listener therefore hears about
        // a banner when the item reports it as visible, not when the holder is bound.
        val onLandingOccasionAttached = remember(onOccasionViewHolderAttachedListener, item, index) {
            {
                onOccasionAttachedAction(
                    onOccasionViewHolderAttachedListener = onOccasionViewHolderAttachedListener,
                    item = item,
                    index = index
                )
            }
        }

        LandingOccasionItem(
            item = item,
            onClick = onBannerClicked,
            onItemVisible = onLandingOccasionAttached
        )
    }

    /**
     * Forwards a click to onBannerClicked with the grid's item and index, plus null as the third
     * argument.
     */
    private fun onBannerClickAction(
        onBannerClickedListener: BannerClickListener,
        item: GroceryBannerDTO,
        index: Int,
        callbackItem: GroceryBannerDTO
    ) {
        onBannerClickedListener.onBannerClicked(item, index, null)
    }

    /**
     * Forwards a visibility report with the banner and its grid index.
     */
    private fun onOccasionAttachedAction(
        onOccasionViewHolderAttachedListener: OccasionAttachedListener,
        item: GroceryBannerDTO,
        index: Int
    ) {
        onOccasionViewHolderAttachedListener.onOccasionAttached(item, index)
    }
}
