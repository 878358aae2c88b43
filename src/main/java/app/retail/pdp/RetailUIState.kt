/*
 * Describes a retail landing screen as an immutable value: the store, promo items, the selected
 * LandingTab with its scroll index, and a separate TabState for each of the browse, category and
 * deals tabs. Each tab state starts as LoadingTabState and is replaced on its own by data, empty
 * or error, so one tab can fail while the others show content.
 */
package app.retail.pdp

import app.promo.PromoItem
import app.swimlane.CartContainer
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.retail.PageInfo
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import app.retail.tabs.LandingTab
import java.util.HashMap

data class RetailUIState(
    val storeID: Int = -1,
    val store: RestaurantDTO? = null,
    val promoItems: List<PromoItem> = listOf(),
    val currentTab: LandingTab = LandingTab.BROWSE,
    val currentTabScrollIndex: Int = 0,
    val browseTabState: TabState = TabState.LoadingTabState,
    val categoryTabState: TabState = TabState.LoadingTabState,
    val dealsTabState: TabState = TabState.LoadingTabState,
    val itemWithCartError: List<Int> = listOf()
) {
    sealed class TabState {
        data object LoadingTabState: TabState()
        data class TabData(
            val page: PageInfo?,
            val components: List<ComponentVO>?, // list of ComponentVO objects
            val payloads: HashMap<String, List<RetailItemVO>>?,
            val isQtyPickerEnabled: Boolean,
            val cart: CartContainer?
        ): TabState() {
            /**
             * This is the same lookup as in the sublist state: a null payloads map and a missing
             * id both give an empty list.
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
        data class EmptyTabState(val title: Int, val message: Int): TabState()
        data class ErrorTabState(val error: ErrorResponseDTO, val isCartError: Boolean = false): TabState()
    }

}
