/*
 * Screen state for an item merch grid, pairing a Compose LazyGridState with a title, banner, key
 * and content state. A default-constructed instance gets a fresh grid state, while copy() keeps
 * the same one.
 */
package app.promo.state

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

data class ItemMerchGridUIState(
    val lazyGridState: LazyGridState = LazyGridState(),
    val title: String = "",
    val contentState: ContentState = ContentState.DefaultContentState,
    val banner: BannerDTO? = null,
    val swimlaneKey: String = "",
) {
    /**
     * Returns the items only in the ItemsContentState case; any other state, including the
     * default, yields an empty list.
     */
    fun getContentItems(): List<ItemMerchSwimlaneItemDTO> {
        return if (contentState is ContentState.ItemsContentState) {
            contentState.items
        } else {
            emptyList()
        }
    }
}
