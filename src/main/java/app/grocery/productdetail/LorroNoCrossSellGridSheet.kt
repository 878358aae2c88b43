/*
 * Shows a grid of cross-sell products in a bottom sheet fragment built with Compose and acts on
 * the actions the grid produces. Products reach the fragment through a companion-object field that
 * createWithProducts sets and onCreateView passes to the view model on first creation only. The
 * composable renders the view model's up-sell state and forwards grid events to
 * viewModel::onEvent, while onViewCreated collects viewModel.events. Each non-null action opens a
 * product sheet, adds to cart, updates a quantity, closes the sheet or opens search, and is then
 * cleared in the view model.
 */
package app.grocery.productdetail

import analytics.item.ItemListEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.grocery.compose.CrossSellGridListScreen
import app.grocery.search.GrocerySearchSheet
import app.grocery.usecase.GroceryActionsFacade
import app.viewmodel.LorroNoViewModel
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import app.ui.crosssell.CrossSellAction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme2.AppTheme

class LorroNoCrossSellGridSheet : HiltComponentSheetFragment() {

    /**
     * Built once per fragment instance from the shared repository instances and the app's Firebase
     * analytics, and used only by handleEvent.
     */
    private val crossSellHandler = GroceryActionsFacade(
        GroceryRepository.instance,
        LorroNoRepository.instance,
        MrDApp.getInstance().firebaseAnalytics,
    )

    private val viewModel: LorroNoViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, which for a fragment
            // is its view lifecycle rather than the fragment's own.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // This runs only on the first creation; on recreation the view model keeps the
            // products it was given then.
            if (savedInstanceState == null) {
                // pendingProducts holds the list from the most recent createWithProducts call,
                // which is not necessarily the call that built this instance.
                viewModel.setUpSellProducts(pendingProducts)
            }
            setContent { LorroNoRenderContent() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // A null value means there is no pending action and is skipped; each non-null action
            // is handled, then cleared below.
            viewModel.events.collectLatest { action ->
                if (action != null) {
                    when (action) {
                        is CrossSellAction.ItemClick -> {
                            val productDetailSheet = ProductDetailSheet.newInstance(action.product)
                            // The tag includes the catalogue key, so each product's detail sheet
                            // gets its own tag in the child fragment manager.
                            productDetailSheet.show(childFragmentManager, "PDP_${action.product.catalogueKey}")
                        }
                        is CrossSellAction.AddItemToCart -> {
                            viewModel.addProductToCart(action.product, null, onComplete = { cartResponse, error ->
                                if (cartResponse != null) {
                                    // Analytics is logged only when the cart call returned a
                                    // response and the quantity grew: quantity 2 against
                                    // initialQuantity 1 logs, while 1 against 1 does not; the
                                    // error argument is not examined.
                                    if (action.product.quantity > action.product.initialQuantity) {
                                        // Launched in the view model's scope, so the analytics
                                        // call is not bound to the fragment view's lifecycle.
                                        viewModel.viewModelScope.launch {
                                            handleEvent(
                                                ItemListEvent.CrossSellSwimlane(
                                                    index = action.index,
                                                    product = action.product,
                                                    itemListName = "cross_sell_swimlane",
                                                )
                                            )
                                        }
                                    }
                                }
                            })
                        }
                        is CrossSellAction.UpdateQuantity -> {
                            viewModel.updateItem(action.product)
                        }
                        is CrossSellAction.CloseSheet -> dismissAllowingStateLoss()
                        is CrossSellAction.ShowSearch -> showOffersSheet()
                    }
                    // Runs after every branch, including CloseSheet, so the view model is told
                    // that the action was consumed.
                    viewModel.clearEvent()
                }
            }
        }
    }

    /**
     * Suspends until the facade's execute returns for the event.
     */
    suspend fun handleEvent(event: ItemListEvent) {
        crossSellHandler.execute(event)
    }

    private fun showOffersSheet() {
        val sheet = GrocerySearchSheet()
        sheet.show(childFragmentManager, "PDO_LorroNoCrossSellGridSheet")
    }

    @Composable
    private fun LorroNoRenderContent() {
        // Collection pauses whenever the lifecycle is below STARTED and resumes afterwards.
        val upSellState = viewModel.upSellUiState.collectAsStateWithLifecycle()
        AppTheme {
            CrossSellGridListScreen(uiState = upSellState.value, onEvent = viewModel::onEvent)
        }
    }

    companion object {

        // Products for the next created sheet; handed to the view model in onCreateView.
        private var pendingProducts: MutableList<ProductDTO> = mutableListOf()

        fun createWithProducts(products: List<ProductDTO>): LorroNoCrossSellGridSheet {
            // Replaces the shared list with a copy of products, so a second call made before an
            // earlier sheet's view is created overwrites the list for both sheets.
            pendingProducts = products.toMutableList()
            return LorroNoCrossSellGridSheet()
        }
    }
}
