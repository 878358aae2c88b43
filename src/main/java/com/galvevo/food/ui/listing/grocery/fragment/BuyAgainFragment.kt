/*
 * Shows previously bought grocery products in a two-column grid that the user can narrow with
 * filter chips and reorder from a sort popup, with BuyAgainViewModel holding the filters, products
 * and cart. onCreateView creates the binding and adapter first, because setupView and the view
 * model callbacks registered afterwards write into both. setupView builds the chips from the
 * current filter details and starts collectFlows, which delivers product lists and errors back to
 * this fragment. Cart updates and loaded lists both pass through refreshProductList, which copies
 * cart quantities onto the products before handing them to the adapter. Product taps open a detail
 * sheet, and quantity changes go through addToCart and then analytics chosen by the filter
 * designation.
 */
package com.galvevo.food.ui.listing.grocery.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import analytics.item.ProductListEvent as ItemListEvent
import analytics.item.ProductListEvent
import app.databinding.MainScreenBinding4
import app.grocery.productdetail.ProductDetailSheet
import app.model2.BooleanEvent
import app.model2.dpToPx
import app.model2.IconLoader
import app.model2.VibrationHelper
import app.ui.state.BuyAgainUiState
import app.ui2.setFlingThreshold
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.grocery.BuyAgainViewModel
import app.widgets.ErrorToast
import app.widgets.FilterPopup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import grocery.adapters.PagedProductAdapter
import kotlinx.coroutines.launch
import loader.BlockLoaderGridSmall
import theme2.AppTheme

/**
 * Implements both adapter listener interfaces so the adapter's clicks, quantity changes and
 * view-holder attach events all come back to this fragment.
 */
class BuyAgainFragment : BuyAgainBaseFragment(),OnProductViewHolderAttachedListener, OnProductClickListener {

    /**
     * Assigned in onCreateView; every helper below reads it, so none may run before the view is
     * created.
     */
    private lateinit var binding: MainScreenBinding4

    private val viewModel: BuyAgainViewModel by viewModels()
    /**
     * Created in onCreateView before setupView, because setupView sets it on the RecyclerView and
     * the collectFlows callback calls setItems on it.
     */
    private lateinit var adapter: PagedProductAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MainScreenBinding4.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        val designation = viewModel.filtersDetailFlow.value?.designation
        // Passes this fragment as both the click listener and the attached listener, and shows
        // items in the GRID style.
        adapter = PagedProductAdapter(
            this@BuyAgainFragment,
            false,
            null,
            null,
            style = PagedProductAdapter.DisplayStyle.GRID,
            attachedListener = this@BuyAgainFragment,
            selectedFlag = true
        )
        // With no arguments the default filter is not applied at all; with arguments but no
        // "view_saved_filter" key, false is passed.
        arguments?.let { bundle ->
            viewModel.applyDefaultFilter(bundle.getBoolean("view_saved_filter", false))
        }
        setupView(inflater)
        bindClickListeners()
        viewModel.resetSelection()
        viewModel.observeCart(viewLifecycleOwner) { lorroNoResponseDTO ->
            onCartUpdated(lorroNoResponseDTO)
        }
        viewModel.errorToast.observe(viewLifecycleOwner) { event ->
            showSnackbar(event)
        }
        viewModel.trackFilterLanding()

        return binding.root
    }

    private fun setupView(inflater: LayoutInflater) {
        val composeView = binding.composeView
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            renderComposeContent()
        }
        // Chips come from a one-time snapshot of filtersDetailFlow, so a null value creates no
        // chips. Each chip is tagged with its filter id so that the selection restore and
        // onFilterChipsChecked can read the id back as an Int.
        viewModel.filtersDetailFlow.value?.filterOptions?.forEach { filterOption ->
            val chip = inflater.inflate(
                R.layout.item_chip_filter_option, binding.filterChips, false
            ) as Chip
            chip.text = filterOption.title
            chip.tag = filterOption.id
            chip.isChecked = false
            binding.filterChips.addView(chip)
            // The filter with id -2 gets delivery icons, and the chip's view id (read after
            // addView) is stored in viewModel.pageIndex so this chip can be found again by id
            // rather than by tag.
            if(filterOption.id==-2){
                chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_delivery_blank_icon)
                chip.checkedIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_delivery_colour_icon)
                IconLoader.tintChipIcons(requireContext(), chip, R.color.dark_bottombar)
                // Set icon size and position
                chip.chipIconSize = 14.dpToPx().toFloat()
                chip.iconEndPadding = 6.dpToPx().toFloat()
                chip.isChipIconVisible = true
                chip.isCheckedIconVisible = true
                viewModel.pageIndex = chip.id
            }
        }
        // Restores the saved filter: -2 is looked up by the stored view id and any other value by
        // its tag; if no chip matches, nothing is checked. This runs before the listener below is
        // attached, so restoring does not fire onFilterChipSelected.
        viewModel.selectedFilter.value?.let { selectedFilter ->
            val selectChip = if (selectedFilter == -2) {
                binding.filterChips.findViewById<Chip>(viewModel.pageIndex)
            } else {
                binding.filterChips.findViewWithTag<Chip>(selectedFilter)
            }
            selectChip?.isChecked = true
        }
        binding.filterChips.setOnCheckedStateChangeListener { group, checkedIds ->
            onFilterChipsChecked(group, checkedIds)
        }
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)
        // Raises the fling threshold of the grid to 10000.
        binding.recyclerView.setFlingThreshold(10000)
        binding.recyclerView.adapter = this@BuyAgainFragment.adapter
        // Products and errors arrive through these callbacks rather than being observed directly
        // here.
        viewModel.collectFlows(
            productsCallback = { products ->
                onProductsLoaded(products)
            },
            errorCallback = { error ->
                showError(error)
            }
        )
        // The cast is nullable, so if the search button fragment is not present the search call is
        // skipped.
        val searchFrag = childFragmentManager.findFragmentById(R.id.grocery_search_button_fragment) as? GrocerySearchButtonFragment
        val titleText: String = getString(R.string.search_hint_default_groceries)
        searchFrag?.search(viewModel.getScreenName(),titleText)

    }

    /**
     * Collects filterState only while the view lifecycle is active and draws the loading
     * placeholder grid from its isLoading flag.
     */
    @Composable
    private fun renderComposeContent() {
        val uiState = viewModel.filterState.collectAsStateWithLifecycle(
            lifecycleOwner = viewLifecycleOwner
        )
        AppTheme {
            renderContent(uiState)
        }
    }

    @Composable
    private fun renderContent(uiState: State<BuyAgainUiState>) {
        BlockLoaderGridSmall(
            modifier = Modifier.padding(top = 24.dp),
            loading = uiState.value.isLoading,
            showHeader = false,
        )
    }

    /**
     * A null list is replaced by an empty one. The grid scrolls to the top and the app bar expands
     * before refreshProductList merges cart quantities into the list.
     */
    private fun onProductsLoaded(products: List<ProductDTO>?) {
        adapter.setItems(products ?: mutableListOf())
        binding.recyclerView.scrollToPosition(0)
        binding.appBar.setExpanded(true)
        refreshProductList()
    }

    /**
     * A non-null error shows the header with the error's title and friendly message; a null error
     * hides the header.
     */
    private fun showError(error: ErrorResponseDTO?) {
        binding.appBar.setExpanded(true)
        if (error != null) {
            binding.headerContainer.visibility = View.VISIBLE
            binding.emptyText.text = error.error?.title
            binding.subtitle.text = error.error?.friendlyMessage
        } else {
            binding.headerContainer.visibility = View.GONE
        }
    }

    /**
     * Uses the first checked id and passes the chip's filter tag plus its child index in the
     * group; every change vibrates, even when the tag is not an Int.
     */
    private fun onFilterChipsChecked(group: ChipGroup, checkedIds: List<Int>) {
        val chip = group.findViewById<Chip>(checkedIds.first())
        (chip.tag as? Int)?.let {
            viewModel.onFilterChipSelected(it, group.indexOfChild(chip))
        }
        VibrationHelper.getInstance().vibrate()
    }

    /**
     * While any loader placeholder is present it returns early and the adapter is left unchanged.
     * Otherwise each product's quantity is set from the cart entry with the same catalogueKey, or
     * 0 when absent: with A in the cart at 2 and B not in the cart, A becomes 2 and B becomes 0. A
     * null list skips the merge but still reaches setItems and updateTopMargin.
     */
    private fun refreshProductList() {
        viewModel.productsFlow.value?.let { items ->
            val hasLoader = items.any { it.viewType == ProductViewType.LOADER }
            if (!hasLoader) {
                items.forEach { product ->
                    product.quantity = viewModel.getItem(product.catalogueKey)?.quantity ?: 0
                }
            } else {
                return
            }
        }
        adapter.setItems(viewModel.productsFlow.value)
        viewModel.updateTopMargin()
    }

    /**
     * Wires the sort label, back icon and retry button to their handlers.
     */
    private fun bindClickListeners() {
        binding.tvSortOption.setOnClickListener { onSortClicked(it) }
        binding.startIcon.setOnClickListener { onBackClicked(it) }
        binding.retryButton.setOnClickListener { onRetryClicked(it) }
    }

    private fun onSortClicked(view: View) {
        showSortMenu()
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    /**
     * Retry asks the view model to fetch the products again; results come back through the
     * collectFlows callbacks.
     */
    private fun onRetryClicked(view: View) {
        viewModel.fetchProducts()
    }

    /**
     * The popup lists the sort options, or an empty list if there are no filter details, and marks
     * the current selection. The sort landing is tracked after the popup is shown.
     */
    private fun showSortMenu() {
        FilterPopup(
            requireContext(),
            viewModel.filtersDetailFlow.value?.sortOptions ?: ArrayList(),
            viewModel.selectedSort.value,
            onCheckChangedListener = { group, checkedId ->
                onSortOptionChecked(group, checkedId)
            }).show(binding.tvSortOption)
        viewModel.trackSortLanding()
    }

    /**
     * Passes the checked radio button's view id and label text to selectSort.
     */
    private fun onSortOptionChecked(group: RadioGroup, checkedId: Int) {
        val selectedRadioButton = group.findViewById<RadioButton>(checkedId)
        viewModel.selectSort(selectedRadioButton.id, selectedRadioButton.text.toString())
    }

    // Handles cart update events
    private fun onCartUpdated(lorroNoResponseDTO: LorroNoResponseDTO?) {
        // The cart payload is not used; an update only re-merges quantities into the current list.
        refreshProductList()
    }

    // Shows the toast carried by the event
    private fun showSnackbar(event: BooleanEvent<*>) {
        // The toast is shown only while the fragment is attached; a null result from the event
        // after the cast shows nothing.
        if (isAdded) {
            val toastModel = event.getContentIfNotHandled() as ErrorToast.ErrorToastModel?
            if (toastModel != null) {
                ErrorToast.show(
                    binding.root,
                    toastModel
                )
            }
        }
    }

    // Schedules cart refresh after delay
    private fun scheduleCartRefresh() {
        // Posts on the main looper so the reset runs on the UI thread 500 ms after the detail
        // sheet saves.
        Handler(Looper.getMainLooper()).postDelayed({ refreshCart() }, 500L)
    }

    private fun refreshCart() {
        viewModel.resetSelection()
    }

    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        layoutViewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // Loader placeholders ignore taps. The save callback is set on the activity-scoped
        // ProductDetailViewModel, which the sheet can also reach, and is set again on each tap.
        // The sheet's tag includes the product's catalogueKey.
        if (product.viewType != ProductViewType.LOADER) {
            requireActivity().let { activity ->
                ViewModelProvider(activity).get(ProductDetailViewModel::class.java).setOnSaveCallback {
                    scheduleCartRefresh()
                }
            }
            ProductDetailSheet.newInstance(product).apply {
                arguments = bundleOf("source" to this@BuyAgainFragment.viewModel.getScreenName())
            }.show(childFragmentManager, "p_d_p_${product.catalogueKey}")
        }
    }

    override fun onProductViewHolderAttached(
        product: ProductDTO?,
        position: Int,
        layout: GroceriesLayoutDTO?
    ) {
         // Chooses the list analytics event by designation: BUY_AGAIN uses the fixed screen name
         // "buy_again_landing", while frequently bought and any other designation use the
         // designation itself, or an empty string when there is none.
         if (product != null) {
             val designation = viewModel.filtersDetailFlow.value?.designation

            val event = if (designation == GroceryFiltersDetailDTO.DesignationTypes.BUY_AGAIN.value) {
                 ItemListEvent.BuyAgainLanding(
                     position = position,
                     product = product,
                     screen_name = "buy_again_landing"
                 )
             } else if (designation == GroceryFiltersDetailDTO.DesignationTypes.FREQUENTLY_BOUGHT.value) {
                 ItemListEvent.FrequentlyBoughtItemsLanding(
                     position = position,
                     product = product,
                     screen_name = viewModel.filtersDetailFlow.value?.designation ?: ""
                 )

             } else {
                 ItemListEvent.DefaultEvent(
                     position = position,
                     product = product,
                     screen_name = viewModel.filtersDetailFlow.value?.designation ?: ""
                 )

             }
            viewModel.trackEvent(event)
        }
    }

    /**
     * Required by OnProductClickListener; this screen does nothing for it.
     */
    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {
     }

    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        pageType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // The cart response and error from addToCart are handed to handleQuantityChange together
        // with the product and its position.
        viewModel.addToCart(
            product,
            layout,
            pageType,
            position,
        ) { lorroNoResponseDTO, error ->
            handleQuantityChange(
                product, lorroNoResponseDTO
            ,position, error)
        }
    }

    override fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions) {
        // The when covers both menu actions, so message always has a value; it is sent with the
        // product image as the toast model.
        val message = when (action) {
            GrocProductMenuActions.SAVE -> this.getString(R.string.toast_saved_item)
            GrocProductMenuActions.REMOVE_SAVED -> this.getString(R.string.toast_unsaved_item)
        }
        val imageUrl = product.imageUrl
        viewModel.onProductMenuAction(
            product,
            ErrorToast.ErrorToastModel(
                text = message,
                image = imageUrl
            ),
            action
        )
    }

    /**
     * Analytics fire only when a cart response arrived and the product's quantity is above zero;
     * other cases, including removals to zero, are ignored.
     */
    private fun handleQuantityChange(product: ProductDTO,
                                     lorroNoResponseDTO: LorroNoResponseDTO?,
                                     position: Int,
                                     error: ErrorResponseDTO?) {
        if (lorroNoResponseDTO != null && product.quantity > 0) {
            val designation = viewModel.filtersDetailFlow.value?.designation
            if (designation == GroceryFiltersDetailDTO.DesignationTypes.BUY_AGAIN.value) {
                // Launched in viewModelScope, so the events are sent even if the fragment view
                // goes away; each branch sends a product-list event and a matching source event
                // for its designation.
                viewModel.viewModelScope.launch {
                    viewModel.trackEvent(
                        ProductListEvent.BuyAgainLanding(
                            product = product,
                            position = position,
                            screen_name = viewModel.getScreenName()
                        )
                    )
                    viewModel.handleEvent(
                        analytics.source.ItemListEvent.BuyAgainLanding(
                            product = product,
                            index = position
                        )
                    )
                }
                // reset runs right after the launch call, without waiting for the tracking
                // coroutine to finish.
                viewModel.reset()
            } else if (designation == GroceryFiltersDetailDTO.DesignationTypes.FREQUENTLY_BOUGHT.value) {
                viewModel.viewModelScope.launch {
                    viewModel.trackEvent(
                        ProductListEvent.FrequentlyBoughtItemsLanding(
                            product = product,
                            position = position,
                            screen_name = viewModel.getScreenName()
                        )
                    )
                    viewModel.handleEvent(
                        analytics.source.ItemListEvent.FrequentlyBoughtItemsLanding(
                            product = product,
                            index = position
                        )
                    )
                }
                viewModel.reset()
             } else {
                viewModel.viewModelScope.launch {
                    viewModel.trackEvent(
                        ProductListEvent.DefaultEvent(
                            product = product,
                            position = position,
                            screen_name = viewModel.getScreenName()
                        )
                    )
                    viewModel.handleEvent(
                        analytics.source.ItemListEvent.Default(
                            product = product,
                            index = position
                        )
                    )
                }
                viewModel.reset()
            }

            // The add-to-cart event is sent for every designation, after the branch-specific
            // events have been launched.
            viewModel.trackAddToCart(product)
        }
    }

}
