/*
 * Hosts the Compose search screen in a bottom sheet and routes each SearchEvent the screen raises
 * to GrocerySearchViewModel or to a sheet action such as closing or opening a product detail
 * sheet. The view model holds the state. Its search, filter and error flows feed
 * GrocerySearchScreen, and the user's input comes back through onSearchEvent. onViewCreated ties
 * the view model to the cart and the selected store for as long as the current view exists, so
 * each recreated view registers them again.
 */
package app.grocery.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.grocery.productdetail.HiltComponentSheetFragment
import app.grocery.productdetail.ProductDetailSheet
import app.viewmodel.GrocerySearchViewModel
import com.galvevo.food.core.repositories.GroceryRepository
import search2.GrocerySearchScreen
import search2.SearchEvent
import theme2.AppTheme

/**
 * The grocery product search, shown as a bottom sheet over the current screen. The source names
 * the screen it was opened from and is kept in the arguments, so it survives recreation; the
 * dismiss listener is not kept and is lost when the sheet is recreated.
 */
class GrocerySearchSheet : Hilt_GrocerySearchSheet() {

    /**
     * Scoped to this fragment and built through the Hilt factory the base class returns as the
     * default ViewModel factory, so it survives view recreation but not the sheet itself.
     */
    private val viewModel: GrocerySearchViewModel by viewModels()

    /**
     * onDismiss forwards to this listener; while it is null, nothing outside the sheet is told of
     * a dismissal.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it is
            // not kept past the view while the fragment itself lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme { SearchContent() } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they end with the view and do not pile up when
        // the view is rebuilt.
        viewModel.observeCart(viewLifecycleOwner)
        // Each emission of the selected store makes the view model refresh; the store value itself
        // is not passed on.
        GroceryRepository.instance.getSelectedStore().observe(viewLifecycleOwner) { viewModel.onStoreChanged() }
        viewModel.trackSearchView()
    }

    @Composable
    private fun SearchContent() {
        // These are collected only while the hosting lifecycle is at least started, so the flows
        // are not read while the sheet is stopped.
        val searchResult by viewModel.searchState.collectAsStateWithLifecycle()
        val cartToast by viewModel.filterState.collectAsStateWithLifecycle()
        val errorToast by viewModel.errorToast.collectAsStateWithLifecycle()
        GrocerySearchScreen(
            searchResult = searchResult,
            cartToast = cartToast,
            errorToast = errorToast,
            onEvent = ::onSearchEvent
        )
    }

    /**
     * QueryChanged and ChangeSearch make the same call. Only ExecuteSearch submits, and it tracks
     * the submit before running the search. Other keyboard actions and unlisted events are
     * ignored.
     */
    private fun onSearchEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.QueryChanged -> viewModel.onSearchQueryChanged(event.query, false, requireContext())
            is SearchEvent.SearchResponse.ChangeSearch -> viewModel.onSearchQueryChanged(event.query, false, requireContext())
            is SearchEvent.KeyboardAction -> when (event.action) {
                // dismissAllowingStateLoss closes the sheet even after its state has been saved,
                // where dismiss would throw.
                SearchEvent.KeyboardAction.KeyboardActionType.OnClose -> dismissAllowingStateLoss()
                SearchEvent.KeyboardAction.KeyboardActionType.ExecuteSearch -> {
                    viewModel.trackSearchSubmit()
                    viewModel.runSearch()
                }
                else -> Unit
            }
            is SearchEvent.ResetSearch -> viewModel.clearSearchResults()
            is SearchEvent.ErrorToastDismissed -> viewModel.clearErrorToast()
            is SearchEvent.ExitAction -> dismissAllowingStateLoss()
            is SearchEvent.ProductVisible -> viewModel.trackProductImpression(event.product, event.position)
            is SearchEvent.ProductQuantityChanged -> viewModel.addToCart(event.product, event.position)
            is SearchEvent.ProductDetailOpen -> {
                // The detail sheet goes on the child fragment manager, so it belongs to this
                // sheet. The tag is keyed by catalogue key, so a product with key 42 is tagged
                // "PDP_42".
                viewModel.trackProductClick(event.product, event.position)
                ProductDetailSheet.newInstance(event.product)
                    .show(childFragmentManager, "PDP_${event.product.catalogueKey}")
            }
            is SearchEvent.AisleVisible -> viewModel.onAisleViewed(event.aisle, event.position)
            is SearchEvent.AisleClicked -> viewModel.onAisleClicked(event.aisle, event.position)
            else -> Unit
        }
    }

    /**
     * super runs first, then the same dialog is handed to the listener, if one was given.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    companion object {
        /**
         * The source goes into the arguments Bundle, which the fragment manager restores. The
         * listener is only a field of the new instance.
         */
        private const val ARG_SOURCE = "source"

        fun newInstance(
            source: String,
            dismissListener: DialogInterface.OnDismissListener? = null
        ): GrocerySearchSheet = GrocerySearchSheet().apply {
            arguments = bundleOf(ARG_SOURCE to source)
            this.dismissListener = dismissListener
        }
    }
}
