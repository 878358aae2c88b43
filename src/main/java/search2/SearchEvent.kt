package search2

import android.view.View
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO

/**
 * What the grocery search screen sends up to its host: keyboard actions, query changes, and taps
 * and visibility of products and aisles.
 */
sealed class SearchEvent {

    data class KeyboardAction(val action: KeyboardActionType) : SearchEvent() {
        enum class KeyboardActionType {
            ExecuteSearch,
            KeyboardDone,
            Dismiss,
            Clear,
            OnClose;

            fun isExecuteSearch(): Boolean = this == ExecuteSearch

            /**
             * Only KeyboardDone and Dismiss count as commits; ExecuteSearch is checked separately
             * by isExecuteSearch, and Clear and OnClose match neither.
             */
            fun isCommitAction() = when (this) {
                KeyboardDone, Dismiss -> true
                else -> false
            }
        }
    }

    sealed class SearchResponse : SearchEvent() {
        data class ChangeSearch(val query: String) : SearchResponse()
    }

    data class QueryChanged(val query: String) : SearchEvent()
    data object SearchStateEvent : SearchEvent()
    data object ResetSearch : SearchEvent()

    data object ClickFilter : SearchEvent()
    data object ErrorToastDismissed : SearchEvent()
    data object NavigateOnCart : SearchEvent()
    data object ShowAllRequest : SearchEvent()
    data object ExitAction : SearchEvent()

    data class ProductVisible(val product: ProductDTO, val position: Int) : SearchEvent()
    data class ProductQuantityChanged(val product: ProductDTO, val position: Int) : SearchEvent()
    data class ProductDetailOpen(val product: ProductDTO, val position: Int) : SearchEvent()
    data class ProductCustomEvent(val product: ProductDTO, val position: Int, val view: View) : SearchEvent()

    data class AisleVisible(val aisle: AisleDTO, val position: Int) : SearchEvent()
    data class AisleClicked(val aisle: AisleDTO, val position: Int) : SearchEvent()
}
