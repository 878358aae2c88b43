/*
 * Loads a filtered, sorted list of previously bought products in two steps and publishes it to the
 * screen. First it fetches product keys for the selected filter and sort, then wraps those keys in
 * a single synthetic layout that the repository fills with products. Results go into productsFlow
 * and errorFlow, and publishProducts derives the item-count label and loader visibility from them.
 * Filter and sort choices start from the repository's filtersDetailFlow and change through chip,
 * sort and reset calls, each of which refetches. Saved-list menu actions pass through a 500 ms
 * debouncer and may trigger a delayed refetch on the main looper.
 */
package app.viewmodel.grocery

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.ProductSelectionDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import grocery.coordinator.LorroNoHub
import app.ui2.createDebouncer
import analytics.item.ItemListEvent as ItemActionEvent
import analytics.item.ProductListEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import analytics.source.ItemListEvent
import app.ui.state.BuyAgainUiState
import app.tracking.OnlineSalesTracker
import app.tracking.OnlineSalesTracker.AnalyticsParam
import app.model2.BooleanEvent
import app.model2.dpToPx
import app.model2.SearchCategory
import app.widgets.ErrorToast

/**
 * onlineSalesTracker is read only by trackAddToCart; every other analytics call goes through
 * GroceryAnalyticsTracker or the interactor.
 */
class BuyAgainViewModel(
    private val onlineSalesTracker: OnlineSalesTracker
) : ViewModel() {
    /**
     * reset, trackEvent, handleEvent and handleItemEvent all delegate to this hub without adding
     * logic of their own.
     */
    private val interactor = LorroNoHub(
        GroceryRepository.instance,
        LorroNoRepository.instance,
        MrDApp.getInstance().firebaseAnalytics
    )

    /**
     * The repository's flow is shared as is; the selection fields below read its value only once,
     * at construction, and do not follow later emissions.
     */
    val filtersDetailFlow: MutableStateFlow<GroceryFiltersDetailDTO?> =
        GroceryRepository.instance.getGroceryFiltersDetailDTO()

    /**
     * This is a snapshot of the repository's default sort; it changes afterwards only through
     * selectSort and resetSelection.
     */
    val selectedSort = MutableLiveData(filtersDetailFlow.value?.selectedSort)
    /**
     * The title is found by matching a sort option's id against the initial selectedSort, so it is
     * null if no option matches.
     */
    val selectedSortTitle = MutableLiveData(
        filtersDetailFlow.value?.sortOptions?.find { it.id == selectedSort.value }?.title
    )
    val selectedFilter = MutableLiveData(filtersDetailFlow.value?.selectedFilter)
    val groceryRepository: GroceryRepository = GroceryRepository.instance
    var pageIndex = 0
    val errorFlow = MutableStateFlow<ErrorResponseDTO?>(null)
    /**
     * Starts as an empty list, but publishProducts can set it to null when a fetch fails.
     */
    val productsFlow: MutableStateFlow<List<ProductDTO>?> = MutableStateFlow(emptyList())
    val itemCountText: MutableLiveData<String?> = MutableLiveData(null)
    val loaderVisibility: MutableLiveData<Int> = MutableLiveData(View.GONE)
    val filterChipVisibility: MutableLiveData<Int> = MutableLiveData(View.GONE)
    val topMargin: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Holds a position in filterOptions, not an id; isSavedFilterSelected and the filter analytics
     * read it, while selectedFilter holds the option's id.
     */
    private var selectedFilterIndex = 0
    val errorToast = MutableLiveData<BooleanEvent<ErrorToast.ErrorToastModel>>()
    /**
     * Both saved-list menu actions submit their repository calls through this debouncer.
     */
    private val debouncer = viewModelScope.createDebouncer(500L, viewModelScope)
    private val mutableFilterState = MutableStateFlow(BuyAgainUiState())
    val filterState = mutableFilterState.asStateFlow()
    /**
     * Exposes only the isLoading flag of the UI state, so other fields of BuyAgainUiState never
     * reach LiveData observers.
     */
    val filterStateLiveData = filterState
        .asLiveData()
        .map { it.isLoading }

    fun trackFilterLanding() = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackViewBuyAgainLanding(
            filtersDetailFlow.value?.title ?: "name is null",
            filtersDetailFlow.value?.designation ?: "type is null"
        )
    }

    fun trackSortLanding() = viewModelScope.launch {
        // Reports -1 when no sort is selected.
        GroceryAnalyticsTracker.instance.trackViewBuyAgainSortToggle(
            selectedSort.value ?: -1,
            filtersDetailFlow.value?.sortOptions?.find { it.id == selectedSort.value }?.title
                ?: "title is null"
        )
    }

    fun reset() {
        interactor.refresh()
    }

    fun trackEvent(event: ProductListEvent) {
        interactor.trackEvent(event)
    }

    suspend fun handleEvent(event: ItemListEvent) = interactor.submitCart(event)

    suspend fun handleItemEvent(event: ItemActionEvent) = interactor.handleEvent(event)

    /**
     * clearProducts runs first, so the list empties and loading turns on before the request
     * starts. When the saved chip is selected, -2 is sent whatever selectedFilter holds.
     */
    fun fetchProducts(logEvent: Boolean = false) {
        clearProducts()

        // -2 is the id of the "saved" filter option
        groceryRepository.fetchBuyAgainProductKeysWithFilters(
            if (isSavedFilterSelected()) -2 else selectedFilter.value,
            selectedSort.value
        ) { catalogueKeysResponse, error ->
            setLoading(false)
            // Loading turns off as soon as the keys arrive, before the second request for the
            // products has finished.
            if (catalogueKeysResponse != null) {
                errorFlow.value = null
                val buyAgainLayouts = ArrayList<GroceriesLayoutDTO>()
                // Only the catalogue keys are filled in; the repository resolves them into
                // products in the next step.
                val selectedProducts = ProductSelectionDTO(
                	null,
                	null,
                	catalogueKeysResponse.catalogueKeys
                )
                // The layout starts with an empty product list and the current store's id, and
                // getProductsForLayout fills in the products.
                buyAgainLayouts.add(
                    GroceriesLayoutDTO(
                    	GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type,
                    	null,
                    	filtersDetailFlow.value?.title ?: "",
                    	"",
                    	null,
                    	0,
                    	selectedProducts,
                    	ArrayList<ProductDTO>(),
                    	GroceryRepository.instance.getSelectedStore().value?.storeID
                    )
                )
                val layoutsResponse = AisleLayoutResponseDTO(buyAgainLayouts, null, null, null)

                groceryRepository.getProductsForLayout(layoutsResponse) { productFinalResponse, layoutError ->
                    if (productFinalResponse != null) {
                        // Only the first returned layout is read, which matches the single layout
                        // sent.
                        val buyAgainProductList = productFinalResponse.layouts?.firstOrNull()?.products
                        publishProducts(buyAgainProductList, null, logEvent)
                    } else {
                        // Reports the layout call's own error.
                        publishProducts(null, layoutError)
                    }
                }
            } else {
                // The key request failed, so the list is published as null together with its
                // error.
                publishProducts(null, error)
            }
        }
    }

    /**
     * Builds cart analytics metadata from the product and its layout, then passes the callback
     * straight to the repository. A missing price is sent as 0, and a null viewType becomes the
     * text "null" through toString.
     */
    fun addToCart(
    	product: ProductDTO,
    	layout: GroceriesLayoutDTO?,
    	viewType: GroceriesLayoutDTO.LayoutViewType?,
    	position: Int,
    	callback: (productResponse: LorroNoResponseDTO?, errorResponse: ErrorResponseDTO?) -> Unit
    ) {
        val metadata = LorroNoItemMetadata(
            catalogueKey = product.catalogueKey,
            quantity = product.quantity,
            itemName = product.label,
            price = product.priceNow ?: 0F,
            index = position,
            source = layout?.type,
            itemListId = layout?.getItemListName(viewType.toString()),
            itemListName = layout?.title ?: "",
            itemCategory = product.aisleID.toString(),
            itemCategory2 = product.subAisleID.toString(),
            sponsored = product.sponsored
        )
        LorroNoRepository.instance.addItem(
        	item = product.toCartItem(),
        	itemMetadata = metadata,
        	onComplete = callback
        )
    }

    /**
     * The index must be set before isSavedFilterSelected runs, because that check reads it. The
     * sort chips show only when the saved filter is not selected and there is more than one sort
     * option. The refetch logs a filter analytics event.
     */
    fun onFilterChipSelected(chipId: Int, indexOfChip: Int) {
        this.selectedFilterIndex = indexOfChip
        filterChipVisibility.value =
            if (!isSavedFilterSelected() && (filtersDetailFlow.value?.sortOptions?.size ?: 0) > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        selectedFilter.value = chipId

        fetchProducts(true)
    }

    fun onProductMenuAction(
    	product: ProductDTO,
    	errorToastModel: ErrorToast.ErrorToastModel,
    	action: GrocProductMenuActions
    ) {
        when (action) {
            GrocProductMenuActions.REMOVE_SAVED -> {
                // With the saved list on screen, the list is cleared at once so the removed item
                // disappears; clearProducts also turns loading on.
                if (isSavedFilterSelected()) {
                    clearProducts()
                }
                debouncer.submit {
                    groceryRepository.removeProductFromSaveList(
                    	product
                    ) { _, error ->
                        // Refresh after a delay while the saved filter is shown or the list is still loading
                        if (isSavedFilterSelected()
                            || productsFlow.value?.any { it.viewType == ProductViewType.LOADER } == true) {
                            // After 500 ms on the main thread, the runnable refetches with the
                            // stored selection and then shows a toast or clears the product's
                            // saved flag.
                            Handler(Looper.getMainLooper()).postDelayed(
                                RemoveFromListRunnable(this, error, errorToastModel, product),
                                500
                            )
                        } else {
                            // No refetch is scheduled on this path, so only the loading flag is
                            // turned off.
                            setLoading(false)
                        }
                    }
                }
            }
            GrocProductMenuActions.SAVE -> {
                debouncer.submit {
                    groceryRepository.addProductToSaveList(
                    	product
                    ) { _, error ->
                        if (error != null) {
                            // A failed save only shows a toast; a successful save changes nothing
                            // here.
                            errorToast.value = BooleanEvent(errorToastModel)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call launches two new collectors that last as long as viewModelScope, so calling it
     * twice delivers every value twice. Because both sources are StateFlows, each callback also
     * gets the current value right away.
     */
    fun collectFlows(
    	productsCallback: (List<ProductDTO>?) -> Unit,
    	errorCallback: (ErrorResponseDTO?) -> Unit
    ) {
        viewModelScope.launch {
            productsFlow.collectLatest {
                productsCallback.invoke(it)
            }
        }
        viewModelScope.launch {
            errorFlow.collectLatest {
                errorCallback.invoke(it)
            }
        }
    }

    /**
     * The observation follows lifecycleOwner, so callbacks stop when that owner is destroyed.
     */
    fun observeCart(lifecycleOwner: LifecycleOwner, callback: (product: LorroNoResponseDTO?) -> Unit) {
        val cartResponse = LorroNoRepository.instance.cartResponse
        cartResponse.observe(lifecycleOwner) { callback.invoke(it) }
    }

    /**
     * Restores the repository's default filter and sort ids and refetches; selectedFilterIndex and
     * selectedSortTitle keep whatever values they had.
     */
    fun resetSelection() {
        selectedSort.value = filtersDetailFlow.value?.selectedSort
        selectedFilter.value = filtersDetailFlow.value?.selectedFilter
        fetchProducts()
    }

    /**
     * When the saved view is requested, the saved option is looked up by id -2.
     */
    fun applyDefaultFilter(viewSavedFilter: Boolean) {
        if (viewSavedFilter) {
            // -2 is the id of the "saved" filter option
            val savedIndex = filtersDetailFlow.value?.filterOptions?.indexOfFirst {
                // indexOfFirst gives -1 when there is no match, and the fallback gives -2 when the
                // options are null. For example, with the saved option at position 2, savedIndex
                // is 2 and that option is selected.
                it.id == -2
            } ?: -2
            // Only a positive index is accepted, so a saved option at position 0 is not selected
            // here.
            if (savedIndex > 0) {
                selectedFilter.value = filtersDetailFlow.value?.filterOptions?.get(savedIndex)?.id
                selectedFilterIndex = savedIndex
                filterChipVisibility.value = View.GONE
            }
        } else {
            // Otherwise the first filter option is selected, and the sort chips show only if there
            // is more than one sort option.
            selectedFilterIndex = 0
            selectedFilter.value = filtersDetailFlow.value?.filterOptions?.get(0)?.id
            filterChipVisibility.value = if ((filtersDetailFlow.value?.sortOptions?.size ?: 0) > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Writes both flows and then the count label; postValue applies loaderVisibility on the main
     * thread later, not right away.
     */
    private fun publishProducts(
        products: List<ProductDTO>?,
        error: ErrorResponseDTO?,
        logEvent: Boolean = false
    ) {
        productsFlow.value = products
        errorFlow.value = error
        updateItemCountLabel()

        // Null and empty results both make the loader view visible.
        if (products.isNullOrEmpty()) {
            loaderVisibility.postValue(View.VISIBLE)
        } else if (products.size > 0) {
            loaderVisibility.postValue(View.GONE)
        }

        if (logEvent) {
            // If no option matches, the event reports filter id -2 and empty titles; the index and
            // product count come from the current state.
            val selectedFilterOption = filtersDetailFlow.value?.filterOptions?.find { it.id == selectedFilter.value }
            val selectedSortOption = filtersDetailFlow.value?.sortOptions?.find { it.id == selectedSort.value }
            viewModelScope.launch {
                GroceryAnalyticsTracker.instance.trackTapBuyAgainFilters(
                    selectedFilterOption?.id ?: -2,
                    selectedFilterOption?.title ?: "",
                    selectedFilterIndex,
                    products?.size ?: 0,
                    selectedSortOption?.title ?: ""
                )
            }
        }
    }

    private var loadingJob: Job? = null

    /**
     * Cancels any pending change and starts a new one on the IO dispatcher. For example,
     * setLoading(false) followed by setLoading(true) within 100 ms cancels the first call, so
     * isLoading ends up true. The returned Job lets callers wait for the update.
     */
    fun setLoading(isLoading: Boolean): Job {
        loadingJob?.cancel()
        return viewModelScope.launch(Dispatchers.IO) {
            // Hiding the loader waits 100 ms; a later call cancels a false still pending, so the
            // latest call wins.
            if (!isLoading) delay(100L)
            mutableFilterState.value = mutableFilterState.value.copy(
                isLoading = isLoading
            )
        }.also { loadingJob = it }
    }

    /**
     * The count label becomes an empty string, not "0 Items", until publishProducts sets it again.
     */
    private fun clearProducts() {
        setLoading(true)
        loaderVisibility.postValue(View.GONE)
        productsFlow.value = emptyList()
        itemCountText.value = ""
        errorFlow.value = null
    }

    fun selectSort(buttonId: Int, buttonText: String) {
        // viewModelScope uses the immediate main dispatcher, so on the main thread this lookup
        // runs before selectedSort is updated below and reports the previous sort's title.
        viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackTapBuyAgainSortOption(
                buttonId,
                buttonText,
                filtersDetailFlow.value?.sortOptions?.find { it.id == selectedSort.value }?.title
            )
        }
        selectedSort.value = buttonId
        selectedSortTitle.value = buttonText
        fetchProducts(true)
    }

    fun updateTopMargin() {
        val itemCount = LorroNoRepository.instance.cartResponse.value?.items?.size ?: 0
        // The margin is 120 dp only when there are more than 4 entries and the cart has items. For
        // example, 5 entries and 1 cart item give 120 dp. Loader placeholders count toward the 4.
        topMargin.value = if ((productsFlow.value?.size ?: 0) > 4 && itemCount > 0) {
            120.dpToPx()
        } else {
            0.dpToPx()
        }
    }

    private fun updateItemCountLabel() {
        // Loader placeholders are excluded from the count. A null list gives "0 Items", one
        // product gives "1 Item", and three give "3 Items".
        val itemCount = productsFlow.value?.filter { it.viewType != ProductViewType.LOADER }?.size
        itemCountText.value = if (itemCount == 1) {
            "1 Item"
        } else {
            "${itemCount ?: 0} Items"
        }
    }

    fun getItem(catalogueKey: String) = LorroNoRepository.instance.getItem(catalogueKey)

    /**
     * The same bundle is sent for both the add-to-cart and the view-product events. Sponsored
     * products also record an ad click, with an empty bundle.
     */
    fun trackAddToCart(product: ProductDTO) = viewModelScope.launch {
        val cartItem = bundleOf(
            AnalyticsParam.PRODUCT_QUANTITIES.value to product.quantity.toString(),
            AnalyticsParam.PRODUCT_PRICES.value to product.priceNow?.toString(),
            AnalyticsParam.SKU_ID.value to product.productCode,
            AnalyticsParam.STORE_ID.value to product.storeCode,
        )

        onlineSalesTracker.trackAdImpression(
            cartItem,
            OnlineSalesTracker.AnalyticsEvent.FUNNEL_ADD_TO_CART.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )
        onlineSalesTracker.trackAdImpression(
            cartItem,
            OnlineSalesTracker.AnalyticsEvent.VIEW_PRODUCT.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )
        if (product.sponsored == true) {
            onlineSalesTracker.trackAdClick(
                bundleOf(),
                SearchCategory.GROCERY.key,
                product.uclid
            )
        }
    }

    fun getScreenName(): String {
        // Any designation other than buy-again, including a null one, gives the second screen
        // name.
        return if (this.filtersDetailFlow.value?.designation == GroceryFiltersDetailDTO.DesignationTypes.BUY_AGAIN.value) {
            "buy_again_landing"
        } else {
            "fbi_landing"
        }
    }

    private fun isSavedFilterSelected(): Boolean {
        // Matches the option's title case-insensitively, not the -2 id used elsewhere. getOrNull
        // makes an index out of range count as not saved.
        return filtersDetailFlow.value?.filterOptions?.getOrNull(selectedFilterIndex)?.title?.lowercase() == "saved"
    }

    /**
     * Holds the view model and the removal result until the delayed post runs, 500 ms after the
     * repository responds.
     */
    private class RemoveFromListRunnable(
    	private val viewModel: BuyAgainViewModel,
    	private val response: ErrorResponseDTO?,
    	private val errorToastModel: ErrorToast.ErrorToastModel,
    	private val product: ProductDTO
    ) : Runnable {
        override fun run() {
            // The refetch runs first in both cases. On success, the saved flag is cleared on the
            // same ProductDTO object that was passed to the menu action.
            viewModel.resetSelection()
            if (response != null) {
                viewModel.errorToast.value = BooleanEvent(errorToastModel)
            } else {
                product.userSpecific?.savedList = false
            }
        }
    }
}
