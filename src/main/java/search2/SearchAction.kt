/*
 * Models the closed set of search-screen events: editor key actions, query edits, search runs,
 * snackbar dismissal, a cart tap, and product and aisle interactions. Because the class is sealed,
 * a `when` over SearchAction can cover every case without an else branch. Each product and aisle
 * event carries the item and its list position.
 */
package search2

import android.view.View
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO

sealed class SearchAction {

    data class EditorActions(val action : EditorAction): SearchAction() {
        enum class EditorAction {
            ExecuteSearch,
            KeyboardDone,
            Dismiss,
            Clear;

            fun isExecuteSearch(): Boolean = this == ExecuteSearch

            /**
             * KeyboardDone and Dismiss count as commits, while ExecuteSearch and Clear return
             * false.
             */
            fun isCommitAction() = when(this) {
                KeyboardDone, Dismiss -> true
                else -> false
            }
        }
    }
    data class ValueChange(val query: String) : SearchAction()
    data object PerformSearch: SearchAction()

    data object DismissSnackBar: SearchAction()

    data object ViewCartClick : SearchAction()
    data class ProductClick(val product: ProductDTO, val position: Int): SearchAction()
    /**
     * This is the only event that also carries the pressed View.
     */
    data class ProductLongPressed(val product: ProductDTO, val position: Int, val view: View): SearchAction()
    data class ProductQuantityChange(val product: ProductDTO, val position: Int): SearchAction()
    data class ProductAttached(val product: ProductDTO, val position: Int): SearchAction()

    data class AisleClick(val aisle: AisleDTO, val position: Int) : SearchAction()
    data class AisleAttached(val aisle: AisleDTO, val position: Int): SearchAction()
}
