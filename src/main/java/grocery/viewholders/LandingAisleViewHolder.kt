/*
 * Renders one aisle tile in Compose inside a RecyclerView row. bind sets the content inside
 * AppTheme and passes the aisle's image, decoded title and a click handler to AisleItemView. A
 * click reports the aisle together with this holder's current adapter position.
 */
package grocery.viewholders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import app.ui.aisle.AisleItemView
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.landing.decodedTitle
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import theme2.AppTheme

class LandingAisleViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        // The composition is disposed only when the view tree's lifecycle is destroyed, not when
        // RecyclerView detaches the view. The content therefore survives scrolling off screen and
        // back.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(item: AisleDTO, clickListener: OnAisleItemClickedListener) {
        composeView.setContent {
            composeAisleContent(item = item, clickListener = clickListener)
        }
    }

    @Composable
    private fun composeAisleContent(
        item: AisleDTO,
        clickListener: OnAisleItemClickedListener
    ) {
        AppTheme {
            composeAisleItem(item = item, clickListener = clickListener)
        }
    }

    @Composable
    private fun composeAisleItem(
        item: AisleDTO,
        clickListener: OnAisleItemClickedListener
    ) {
        val image = item.image?.getImage()
        val label = item.decodedTitle
        // Keyed on the listener, the item and this holder, so recomposition keeps the same lambda
        // until one of them changes.
        val onClick = remember(clickListener, item, this) {
            { onAisleClickedAction(clickListener, item) }
        }

        AisleItemView(
            imageUrl = image,
            title = label,
            onClick = onClick
        )
    }

    private fun onAisleClickedAction(
        clickListener: OnAisleItemClickedListener,
        item: AisleDTO
    ) {
        // The position is read at click time rather than at bind time. It reflects any moves since
        // binding, and RecyclerView gives NO_POSITION (-1) if the holder is no longer bound.
        clickListener.onAisleClicked(item, absoluteAdapterPosition)
    }
}
