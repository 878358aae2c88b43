/*
 * Describes one retail sublist screen as an immutable value: the store, its sibling categories
 * with the checked one, the swimlane layout, an optional banner, and a ContentState that says what
 * the body shows. Content starts at InitialLoading and is later replaced by a loading, category,
 * grid, error or empty variant. CategoryView keys its items by carousel parent id, while GridView
 * holds one flat list.
 */
package app.retail.pdp

import app.swimlane.CartContainer
import app.swimlane.SwimlaneLayout
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.retail.PageInfo
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import java.util.HashMap

data class RetailSublistUIState(
    val storeID: Int = -1,
    val store: RestaurantDTO? = null,
    val siblings: List<CategoryVO> = listOf(),
    val checkedSiblingID: String? = null,
    val currentViewType: SwimlaneLayout? = null,
    val contentState: ContentState = ContentState.InitialLoading,
    val itemWithCartError: List<Int> = listOf(),
    val banner: BannerDTO? = null,
) {
    sealed class ContentState {
        data object InitialLoading: ContentState()
        data object CategoryLoading: ContentState()
        data object GridLoading: ContentState()
        data class CategoryView(
            val page: PageInfo?,
            val components: List<ComponentVO>?, // list of ComponentVO objects
            val payloads: HashMap<String, List<RetailItemVO>>?,
            val isQtyPickerEnabled: Boolean,
            val cart: CartContainer?
        ) : ContentState() {
            /**
             * Returns the items for one carousel parent id. It returns an empty list when payloads
             * is null or has no entry for that id, so callers never receive null.
             */
            fun getPayloadsFor(carouselParentViewModelId: String?): List<RetailItemVO> {
                with(payloads) {
                    if (this != null) {
                        return this[carouselParentViewModelId] ?: listOf()
                    }
                }
                return listOf()
            }
        }

        data class GridView(
            val page: PageInfo?,
            val payloads: List<RetailItemVO>,
            val isQtyPickerEnabled: Boolean,
            val cart: CartContainer?
        ) : ContentState()
        data class Error(val error: ErrorResponseDTO) : ContentState()
        data object EmptyState : ContentState()
    }
}
