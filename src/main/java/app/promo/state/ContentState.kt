package app.promo.state

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

/**
 * What the item-merch grid shows: DefaultContentState while loading, then an error, an empty
 * result or the items.
 */
sealed class ContentState {
    data object DefaultContentState : ContentState()

    data class ErrorContentState(val error: ErrorResponseDTO) : ContentState()

    data object EmptyContentState : ContentState()

    data class ItemsContentState(val items: List<ItemMerchSwimlaneItemDTO>) : ContentState()
}
