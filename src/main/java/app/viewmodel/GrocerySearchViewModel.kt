/*
 * Backs a grocery search screen. It keeps one mutable search request and publishes screen state
 * through four StateFlows: results, the cart toast, cart quantities and an error toast. Query and
 * store changes edit the request and may call runSearch, which adds user and address metadata and
 * maps each fetch state into searchStateFlow; fetched data with a normal view goes through
 * handleSearchResponse. Saving and unsaving a product updates savedProductCodes and the shown list
 * at once, then sends the request through a per-product debouncer and reverts the change on error.
 * Cart quantities and the loading toast follow repository LiveData only after observeCart and
 * observeTempCart are called with a lifecycle owner, and most tracking methods fire analytics in
 * viewModelScope.
 */
package app.viewmodel

import android.content.Context
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import analytics.SearchEventSink
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import address.domain.GetSessionFlow
import app.analytics7.GroceryAnalyticsTracker
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import app.domain.session.GetSavedUserUseCase
import app.fetch.FetchState
import app.model2.SearchCategory
import app.search.GrocerySearchLauncher
import app.state.SearchResultState
import app.tracking.OnlineSalesTracker.AnalyticsEvent
import app.tracking.OnlineSalesTracker.AnalyticsParam
import app.tracking.OnlineSalesTracker
import app.ui.toast.CartToastUiState
import app.widgets.ErrorToast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchResponseDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.search.SearchResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GrocerySearchViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val searchGroceriesUseCase: GrocerySearchLauncher,
    private val onlineSalesTracker: OnlineSalesTracker
): ViewModel() {
    /**
     * Built from app-wide singletons rather than taken through the constructor, so tests cannot
     * swap it by injection; trackEvent and sendEvent forward events to it.
     */
    private val repository = SearchEventSink(
        firebase = MrDApp.instance.firebaseAnalytics,
        groceryRepository = GroceryRepository.instance,
        cartRepository = LorroNoRepository.instance    )
    /**
     * Every write goes through update with copy, so fields not named in a given update keep their
     * last value across searches.
     */
    private val searchStateFlow = MutableStateFlow(SearchResultState())
    val searchState = searchStateFlow.asStateFlow()

    /**
     * Only setLoading writes this flow; it drives the visible and loading flags of the cart toast.
     */
    private val filterStateFlow = MutableStateFlow(CartToastUiState())
    val filterState = filterStateFlow.asStateFlow()

    /**
     * Keyed by catalogueKey, and replaced whole on each temp-cart emission; it stays empty until
     * observeTempCart has been called and the cart emits.
     */
    private val cartQuantitiesFlow = MutableStateFlow<Map<String?, Int>>(emptyMap())
    val cartQuantities = cartQuantitiesFlow.asStateFlow()

    private val errorToastFlow = MutableStateFlow<ErrorToast.ErrorToastModel?>(null)
    val errorToast = errorToastFlow.asStateFlow()

    /**
     * Shared by several callers: text comes from onSearchQueryChanged and clearSearchResults,
     * storeCode from onStoreChanged, and metadata from runSearch, which then sends the whole
     * request.
     */
    private var searchRequest = GrocerySearchRequestDTO("", "")
    /**
     * Read only through value at call time and never observed here, so every use sees the store
     * selected at that moment.
     */
    private val selectedStore: LiveData<StoreDTO?> = GroceryRepository.instance.getSelectedStore()
    /**
     * Grows in handleSearchResponse, is rebuilt from the current list in mergeProductsWithCart and
     * is edited one code at a time by updateSavedState; isSaved and withSavedState read it.
     */
    private val savedProductCodes = mutableSetOf<String?>()

    /**
     * Set from outside and passed as the source field of most analytics calls.
     */
    var searchQuery: String = ""
    /**
     * Despite its name, this holds setLoading's delayed hide job, not a search; runSearchJob holds
     * the latest runSearch coroutine.
     */
    private var searchJob : Job? = null
    private var runSearchJob: Job? = null
    /**
     * One handle per catalogueKey, so save and unsave taps on different products never share a
     * delay; the handles live as long as the view model.
     */
    private val debouncers = mutableMapOf<String, DebounceHandle>()
    private fun debouncer(product: ProductDTO) = debouncers.getOrPut(product.catalogueKey) {
        viewModelScope.createDebouncer(
            delayMillis = 3000L,
            coroutineScope = viewModelScope
        )
    }
    /**
     * A non-blank query only triggers a search when the caller says it was performed; for example
     * typing "milk" with false only updates state and preferences, while clearing the box to ""
     * searches at once.
     */
    fun onSearchQueryChanged(query: String, isSearchPerformed: Boolean, context: Context) {
        searchRequest = searchRequest.copy(text = query)
        searchStateFlow.update { it.copy(searchTerm = query) }
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putString("grocery_search_term", searchRequest.text)
        }
        if (isSearchPerformed || query.isBlank()) {
            runSearch()
        }
    }

    /**
     * The first call, when state has no storeId, only marks loading and records the store without
     * searching. Later calls search only if the store differs. If no store is selected, storeId
     * stays null, so the next call takes the first branch again.
     */
    fun onStoreChanged() {
        if (searchState.value.storeId.isNullOrBlank()) {
            searchStateFlow.update { it.copy(loading = true, storeId = selectedStore.value?.storeID) }
            searchRequest = searchRequest.copy(
                storeCode = selectedStore.value?.storeID ?: ""
            )
            return
        }

        if (searchState.value.storeId != selectedStore.value?.storeID) {
            searchStateFlow.update { it.copy(storeId = selectedStore.value?.storeID) }
            searchRequest = searchRequest.copy(
                storeCode = selectedStore.value?.storeID ?: ""
            )

            runSearch()
        }
    }
    /**
     * Each run cancels the previous one and records its own Job, so a slower earlier search stops
     * once it is cancelled. It waits for the first address emission and the saved user, then sends
     * the request with user id (0 when there is no user) and the address coordinates, which may be
     * null.
     */
    fun runSearch() = viewModelScope.launch {
        runSearchJob?.cancel()
        // The Job of this launch, read from its own context so the next run can cancel it.
        runSearchJob = coroutineContext[Job]
        val selectedAddress = streamSelectedAddressUseCase.sessionFlow().first()
        val request = searchRequest
        val user = getSavedUserUseCase()
        searchRequest = request.copy(
            metadata = GrocerySearchRequestDTO.GrocerySearchMetadataDTO(
                user?.id ?: 0, selectedAddress?.latitude, selectedAddress?.longitude
            )
        )

        searchGroceriesUseCase.launchSearch(
            scope = this,
            refresh = true,
            request = searchRequest
        ) {
            when (it) {
                is FetchState.Complete ->Unit
                is FetchState.Loading -> {
                    // Clears view and both error fields, so an earlier error or result view is not
                    // shown while the new request loads.
                    searchStateFlow.update { state -> state.copy(loading = true, view = "", searchTerm = searchRequest.text, errorTitle = null, errorMessage = null) }

                }
                is FetchState.Fetched -> {
                    val data = it.result as GrocerySearchResponseDTO
                    searchStateFlow.update { state -> state.copy(loading = false, view = data.view) }

                        // For a no-results view only analytics run, and only for non-empty text;
                        // handleSearchResponse is skipped, so layout and products already in state
                        // are left as they were.
                        if (data.view == SearchResponseDTO.ViewType.NO_SEARCH_RESULT.type) {
                        if (searchRequest.text.isNotEmpty()) {
                            viewModelScope.launch{
                                GroceryAnalyticsTracker.instance.trackSearchNoResults(
                                searchTerm = searchRequest.text,
                                source = searchQuery,
                                storeId = selectedStore.value?.storeID
                            )
                            }

                        }
                    }else handleSearchResponse(data)
                }
                is FetchState.Error -> {
                    // Title and message are taken only from an ErrorResponseDTO; any other error
                    // leaves both null but still ends loading, and every error is recorded with
                    // Crashlytics through its string form.
                    val errorTitle = (it.error as? ErrorResponseDTO)?.error?.title
                    val errorMessage = (it.error as? ErrorResponseDTO)?.error?.friendlyMessage
                    searchStateFlow.update { state -> state.copy(loading = false, errorTitle = errorTitle, errorMessage = errorMessage) }

                    FirebaseCrashlytics.getInstance().recordException(Throwable(it.error.toString()))
                    (it.error as? ErrorResponseDTO)?.let { error -> GroceryAnalyticsTracker.instance.trackGrocerySearch(error) }
                }
            }
        }
    }

/**
 * Sends a ProductListEvent at once with the live searchQuery as source; trackProductClick below
 * sends an ItemListEvent from a coroutine with a fixed source.
 */
fun onProductClicked(product: ProductDTO, position: Int) {
    trackEvent(
        ProductListEvent.Search(
            product = product,
            index = position,
            searchTerm = searchRequest.text,
            source = searchQuery
        )
    )
}
    fun trackProductClick(product: ProductDTO, position: Int) = viewModelScope.launch {
        sendEvent(
            ItemListEvent.Search(
                product = product,
                index = position,
                searchTerm = searchRequest.text,
                source = "search_box"
            )
        )
    }

    /**
     * Suspends while the event sink handles the event, so callers need a coroutine;
     * trackProductClick supplies one.
     */
    suspend fun sendEvent(event: ItemListEvent) {
        repository.send(event)
    }

    fun trackEvent(event: ProductListEvent) {
        repository.send(event)
    }

    /**
     * Layout and products are cleared first, so each response shows only its own content. A
     * no-term view builds an aisle layout when aisles exist; any other view shows the products,
     * or, if there are none, logs a no-results event and a search-submit event for non-blank text.
     */
    private fun handleSearchResponse(data: GrocerySearchResponseDTO) {
        searchStateFlow.update { it.copy(layout = null, products = emptyList()) }
        if (data.view == SearchResponseDTO.ViewType.NO_SEARCH_TERM.type) {
            val aisles = data.aisles
            if (aisles != null) {
                // The first entry of the AISLES type list is used for both type and layoutType,
                // with "aisles" as fallback, and the title falls back to "Shop by aisle".
                val layoutDTO = GroceriesLayoutDTO(
                    type = AdapterViewTypes.AISLES.type[0] ?: "aisles",
                    layoutType = AdapterViewTypes.AISLES.type[0] ?: "aisles",
                    title = data.title ?: "Shop by aisle",
                    null,
                    data = aisles,
                    sortKey = 1,
                    productSelection = null,
                    products = ArrayList(),
                    storeCode = selectedStore.value?.storeID
                )
                searchStateFlow.update { it.copy(layout = layoutDTO) }
            }
        } else {
            if (data.products.isNullOrEmpty().not()){
                // Codes are added without clearing, so saved codes from earlier searches stay
                // until mergeProductsWithCart rebuilds the set; products without a code add "".
                savedProductCodes.addAll(
                    data.products!!.filter { it.userSpecific?.savedList == true }.map { it.productCode ?: "" }
                )
                searchStateFlow.update { it.copy(products = data.products) }
                trackProductsImpression(data.products!!)
            }else{
                viewModelScope.launch {
                    GroceryAnalyticsTracker.instance.trackSearchNoResults(
                        searchTerm = searchRequest.text, source =searchQuery,
                        storeId = selectedStore.value?.storeID)
                }
                if (searchRequest.text.isNotBlank())trackSearchSubmit()}
            }
        }

    fun onAisleClicked(aisle: AisleDTO, position: Int)= viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackTapAisle(
            aisle,
            orderOnscreen = position,
            landingOrigin = "search_box"
        )
    }
    fun trackSearchSubmit() = viewModelScope.launch{
        GroceryAnalyticsTracker.instance.trackSearchResults(
            storeId = selectedStore.value?.storeID,
            searchTerm = searchRequest.text)
    }

        /**
         * The whole result list goes in one view-item-list event with index 0, under the same list
         * id and name that addToCart sends as cart metadata.
         */
        fun trackProductsImpression(products: List<ProductDTO>)= viewModelScope.launch{
            GroceryAnalyticsTracker.instance.trackViewItemList(
                listId = "search_box_view_results_groc",
                listName = "search_box_view_results_groc",
                subAisleId = null,
                index = 0,
                items = products as ArrayList<ProductDTO>,
                aisleId = null,
                searchTerm = searchRequest.text)
        }

    /**
     * Reports that the search box was opened, with the current source and store.
     */
    fun trackSearchView() = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackSearchBoxBegin(
            source = searchQuery,
            storeId = selectedStore.value?.storeID
        )
    }

    fun clearErrorToast() {
        errorToastFlow.value = null
    }

    fun onProductMenuAction(
        product: ProductDTO,
        errorToastModel: ErrorToast.ErrorToastModel,
        action: GrocProductMenuActions
    ) {
        when (action) {
            GrocProductMenuActions.SAVE -> {
                // The UI marks the product as saved at once, and the request goes through the
                // product's 3000 ms debouncer. If the request fails, the callback shows the toast
                // and reverts the mark.
                updateSavedState(product, true)
                debouncer(product).submit {
                        GroceryRepository.instance.addProductToSaveList(product) { _, it ->
                        if (it != null) {
                            errorToastFlow.value = errorToastModel
                            updateSavedState(product, false)
                        }
                    }
                }
            }
            // Mirror of SAVE: the mark is removed at once and restored as saved if the removal
            // fails.
            GrocProductMenuActions.REMOVE_SAVED -> {
                updateSavedState(product, false)
                debouncer(product).submit {
                        GroceryRepository.instance.removeProductFromSaveList(product) { _, it ->
                        if (it != null) {
                            errorToastFlow.value = errorToastModel
                            updateSavedState(product, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers from the local set only, not from the product's own userSpecific field.
     */
    fun isSaved(product: ProductDTO): Boolean {
        return savedProductCodes.contains(product.productCode)
    }

    /**
     * Returns a copy whose savedList comes from the local set; a product with null userSpecific
     * stays null.
     */
    fun withSavedState(product: ProductDTO): ProductDTO =
        product.copy(
            userSpecific = product.userSpecific?.copy(savedList = savedProductCodes.contains(product.productCode))
        )

    fun onAisleViewed(aisle: AisleDTO, position: Int) = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackViewAisleGroc(
            aisle,
            orderOnscreen = position,
            trackedItemsCount = "search_box"
        )
    }

    /**
     * Reads the term from state rather than from the request; both are written together in
     * onSearchQueryChanged and clearSearchResults.
     */
    fun trackAisleClick(aisle: AisleDTO, position: Int)= viewModelScope.launch{
        GroceryAnalyticsTracker.instance.trackSearchResultSelect(
            source = searchQuery,
            storeId = selectedStore.value?.storeID,
            aisleId = aisle.id, orderOnscreen = position,
            searchTerm = searchStateFlow.value.searchTerm)
    }

    /**
     * Despite its name, this reports a search-result selection for the product at the given
     * position.
     */
    fun trackProductImpression(product: ProductDTO, position: Int)= viewModelScope.launch{
        GroceryAnalyticsTracker.instance.trackSearchResultSelect(
            source = searchQuery,
            storeId = selectedStore.value?.storeID,
            item = product, orderOnscreen = position,
            searchTerm = searchStateFlow.value.searchTerm)
    }

    /**
     * The same bundle is sent for both the add-to-cart funnel event and the product-view event;
     * sponsored products also get an ad click with an empty bundle. addToCart calls this only
     * after a successful add that raised the quantity.
     */
    fun trackProductView(product: ProductDTO) = viewModelScope.launch {
        val bundle = bundleOf(
            AnalyticsParam.PRODUCT_QUANTITIES.value to product.quantity.toString(),
            AnalyticsParam.PRODUCT_PRICES.value to product.priceNow?.toString(),
            AnalyticsParam.SKU_ID.value to product.productCode,
            AnalyticsParam.STORE_ID.value to product.storeCode
        )

        // Fire add-to-cart funnel event
        onlineSalesTracker.trackAdImpression(
            bundle,
            AnalyticsEvent.FUNNEL_ADD_TO_CART.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )

        // Fire product-view event
        onlineSalesTracker.trackAdImpression(
            bundle,
            AnalyticsEvent.VIEW_PRODUCT.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )

        // Track sponsored product (if applicable)
        if (product.sponsored == true) {
            onlineSalesTracker.trackAdClick(
                bundleOf(),
                SearchCategory.GROCERY.key,
                product.uclid
            )
        }
    }


    /**
     * Non-sponsored products send nothing; the position goes in the bundle as a string.
     */
    fun trackSponsoredImpression(product: ProductDTO, position: Int) = viewModelScope.launch {
        if (product.sponsored == true) {
            val bundle = bundleOf(AnalyticsParam.POSITION.value to position.toString())
            onlineSalesTracker.trackAdImpression(
                bundle,
                AnalyticsEvent.FUNNEL_IMPRESSION.value,
                SearchCategory.GROCERY.key,
                product.uclid          )

        }
    }

    /**
     * Any non-null cart response ends loading, which starts the three-second timer that hides the
     * toast.
     */
    fun observeCart(lifecycleOwner: LifecycleOwner) {
        LorroNoRepository.instance.cartResponse.observe(lifecycleOwner) {
            if (it != null) {
                setLoading(false)
            }
        }
    }

    /**
     * A temp cart with null items clears the quantity map rather than keeping the old one.
     */
    fun observeTempCart(lifecycleOwner: LifecycleOwner) {
        LorroNoRepository.instance.tempCartLiveData.observe(lifecycleOwner) {
            if (it != null) updateCartQuantities(it.items ?: emptyList())
        }
    }

    /**
     * Acts only when matching results are shown; for any other view the request text and state are
     * left untouched.
     */
    fun clearSearchResults() {
        if (searchStateFlow.value.view == com.galvevo.domain.model.grocery.search.SearchResponseDTO.ViewType.MATCHING_SEARCH_RESULT.type) {
            searchRequest = searchRequest.copy(text = "")
            searchStateFlow.update {
                it.copy(
                    view = "",
                    searchTerm = "",
                    layout = null,
                    products = emptyList()
                )
            }
         }
     }

    /**
     * product.quantity is the wanted new quantity. Loading shows only when it exceeds the cart's:
     * with 2 in the cart, 3 shows loading and 1 does not. The list is merged before the repository
     * call, so the UI shows the new quantity before the add completes; click and view tracking run
     * only on success and when the quantity rose above initialQuantity.
     */
    fun addToCart(product: ProductDTO, position: Int) {
        val currentCartItem = getCartItem(product.catalogueKey)
        val currentCartItemQuantity = currentCartItem?.quantity ?: 0
        if (currentCartItemQuantity < product.quantity) setLoading(true)
        searchStateFlow.update { it.copy(products = mergeProductsWithCart(
            product,
            products = searchStateFlow.value.products.orEmpty()
        )) }

        LorroNoRepository.instance.addItem(
            item = product.toCartItem(),
            itemMetadata = LorroNoItemMetadata(
                quantity = product.quantity,
                itemName = product.label,
                price = product.priceNow ?: 0f,
                index = position,
                catalogueKey = product.catalogueKey,
                source = searchQuery,
                itemListId = "search_box_view_results_groc",
                itemListName = "search_box_view_results_groc",
                itemCategory = "${product.aisleID}",
                itemCategory2 = "${product.subAisleID}",
                sponsored = product.sponsored
            )
        ) { item, _ ->
            if (item != null) {
                if (product.quantity > product.initialQuantity) {
                    trackProductClick(product, position)
                    trackProductView(product)
                }
            }
        }
    }

    /**
     * associateBy keeps the last item for a repeated catalogueKey, so duplicates show the later
     * quantity.
     */
    private fun updateCartQuantities(items: List<LorroNoItemDTO>) {
        val map: Map<String?, Int> = items.associateBy(
            keySelector = { it.catalogueKey },
            valueTransform = { it.quantity })
        cartQuantitiesFlow.value = map
    }

    private fun getCartItem(catalogueKey: String?): LorroNoItemDTO? =
        LorroNoRepository.instance.getItem(catalogueKey)

    /**
     * Rebuilds savedProductCodes from the given list, dropping codes from earlier searches. The
     * product just changed is matched by productCode and takes its own quantity; every other
     * product takes its cart quantity by catalogueKey, or 0 when it is not in the cart.
     */
    private fun mergeProductsWithCart(
        cartProduct: ProductDTO?,
        products: List<ProductDTO>
    ): List<ProductDTO> {
        if (savedProductCodes.isNotEmpty()) savedProductCodes.clear()
        savedProductCodes.addAll(
            products.filter { it.userSpecific?.savedList == true }.map { it.productCode ?: "" }
        )
        return products.map { currentOrderItem ->
            if (cartProduct != null && cartProduct.productCode == currentOrderItem.productCode) {
                currentOrderItem.copy(quantity = cartProduct.quantity)
            } else {
                val cartItemQuantity = getCartItem(currentOrderItem.catalogueKey)?.quantity ?: 0
                currentOrderItem.copy(quantity = cartItemQuantity)
            }
        }
    }

    /**
     * Copies only userSpecific onto products with the same productCode and leaves all other fields
     * alone; the caller publishes the result.
     */
    private fun applyProductUpdate(product: ProductDTO): List<ProductDTO> =
        searchStateFlow.value.products.orEmpty().map {
            if (product.productCode == it.productCode) it.copy(userSpecific = product.userSpecific) else it
        }

    /**
     * Starting cancels any pending hide so the toast stays up. Stopping schedules a hide after
     * 3000 ms and cancels the previous timer, so after loads ending at 0 s and 2 s the toast hides
     * at 5 s.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            searchJob?.cancel()
            filterStateFlow.update { it.copy(visible = true, loading = true) }
        } else {
            filterStateFlow.update { it.copy(loading = false)}
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                delay(3000L)
                filterStateFlow.update { it.copy(visible = false) }
            }
        }
    }

    /**
     * Updates both the set and the shown list, so isSaved and the rendered products agree; a
     * product without a code is added as "".
     */
    private fun updateSavedState(product: ProductDTO, saved: Boolean) {
        if (saved) savedProductCodes.add(product.productCode  ?: "")
        else savedProductCodes.remove(product.productCode)

        searchStateFlow.update {
            it.copy(
                products = applyProductUpdate(
                    product.copy(
                        userSpecific = product.userSpecific?.copy(savedList = saved)
                    )
                )
            )
        }
    }

}
