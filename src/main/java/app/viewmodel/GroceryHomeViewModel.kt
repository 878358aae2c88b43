package app.viewmodel

import address.location.FarAwayChecker
import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoresResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.GroceryRepository
import app.model2.BooleanEvent
import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.domain.model.grocery.landing.AisleDTO
import grocery.adapters.AisleInflaterAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import android.location.Location
import android.os.SystemClock
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import analytics.SearchEventSink
import analytics.item.ItemListEvent as AppItemListEvent
import analytics.item.ProductListEvent
import analytics.source.ItemListEvent
import app.grocery.usecase.GroceryEventHandler
import app.groceries.state.GroceriesUIState
import app.groceries.state.LoadState
import app.review.AddressSheet
import app.widgets.ErrorToast
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import grocery.landing.GroceryLandingAdapter
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge
import addresssession.AddressSessionState
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import rf.ScheduleClosingGroceryStoreRefreshUseCase
import uistate.GroceryUiState

class GroceryHomeViewModel : ViewModel() {
    val groceryRepository: GroceryRepository = GroceryRepository.instance
    val uiStateFlow = MutableStateFlow(GroceriesUIState())
    private val _uiStateFlow get() = uiStateFlow

    val groceriesLayouts = MutableLiveData<List<GroceriesLayoutDTO>>()
    val guestToken = MutableLiveData<String>()
    val currentAddress = MutableLiveData<AddressDTO>()
    val selectedLocation = MutableLiveData("")
    val selectedLatLng = MutableLiveData<LatLng?>()
    val errorVisibility = MutableLiveData(View.GONE)
    val dealPromptState = MutableLiveData(GroceryUiState.DealPromptState())
    val dialogState = MutableLiveData<BooleanEvent<Boolean>>(BooleanEvent(false))
    private val scheduleClosingUseCase = ScheduleClosingGroceryStoreRefreshUseCase()

    /**
     * Scroll state saved when a list's view goes away, restored when the view comes back.
     */
    var layoutManagerState: Parcelable? = null

    /**
     * The aisle picker's adapter, kept so that a reopened picker shows the same list and selection.
     */
    private var aislePickerAdapter: AisleInflaterAdapter? = null
    val filterOptions: AisleInflaterAdapter? get() = aislePickerAdapter

    /**
     * The repository's store list and selected store, shared with the store picker.
     */
    val stores get() = groceryRepository.getStores()
    val selectedStore get() = groceryRepository.getSelectedStore()

    init {
        viewModelScope.launch {
            // collectLatest cancels a retry schedule still in progress when a new default store
            // arrives. Stores without a closing time schedule nothing.
            groceryRepository.defaultStoreFlow.collectLatest { store ->
                scheduleClosingUseCase(store) { forceReload -> loadStoreLayout(forceReload) }
            }
        }
        viewModelScope.launch {
            // Every new store id refreshes the delivery prompt.
            groceryRepository.storeIdFlow.collectLatest {
                updateDeliveryPrompt()
            }
        }
    }

    fun getDefaultStore(result: EndlessResult<StoreDTO>) {
        viewModelScope.launch {
            groceryRepository.getDefaultStore(result)
        }
    }

    fun getStores(result: EndlessResult<StoresResponseDTO>) {
        viewModelScope.launch {
            groceryRepository.getStores(result)
        }
    }

    fun loadGroceriesHomeData(refresh: Boolean) {
        viewModelScope.launch { loadStoreLayout(refresh) }
    }

    fun loadAllProducts(result: EndlessResult<ProductsResponseDTO>) {
        viewModelScope.launch {
            groceryRepository.getAllProducts(result)
        }
    }

    fun scheduleClosure() {
        _uiStateFlow.update {
            it.copy(addressCardState = it.addressCardState.copy(isAddressDefaultPolygonAvailable = true))
        }
    }

    fun resetCartData() {
        viewModelScope.launch { groceryRepository.resetCart() }
    }

    fun onAddressUpdated(addressDto: AddressDTO?) {
        getGroceryDefaultStore(addressDto)
    }

    fun deliveryPromptRejectAction(context: Context?) {
        // The rejection is saved only when a context is given, but the prompt is refreshed either
        // way.
        context?.let { TokenStore(it).setDeliveryPromptRejectedSession(true) }
        updateDeliveryPrompt()
    }

    fun setSelectedLocation(
        context: Context,
        location: String?,
        draftAddress: DraftAddressRequestDTO?
    ) {
        selectedLocation.value = location
        // A draft without a location clears the selected LatLng.
        selectedLatLng.value = draftAddress?.location?.let { loc ->
            LatLng(loc.latitude, loc.longitude)
        }
        groceryRepository.setDraftAddress(draftAddress)
        onAddressUpdated(draftAddress?.toAddressDTO(context))
    }

    fun updateGroceriesStore(result: EndlessResult<StoreDTO>, isEdit: Boolean) {
        viewModelScope.launch {
            groceryRepository.getStore(result, isEdit)
        }
    }

    /**
     * Track new views for change delivery address tool tip
     */
    fun incrementAddressChangeToolTipViewCount(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Stores the saved count plus one, for example 2 becomes 3.
            val viewCount = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context) + 1L
            EventRepository.instance.saveGroceriesAddressChangeTooltipViewCount(context, viewCount)
        }
    }

    fun updateAddressChangeToolTipState(context: Context?) {
        var tooltipState = _uiStateFlow.value.tooltipState
        viewModelScope.launch(Dispatchers.IO) {
            // Without a context the view count cannot be read, so the tooltip is hidden.
            if (context == null) {
                tooltipState = tooltipState.copy(showChangeAddressTooltip = false)
                _uiStateFlow.update { it.copy(tooltipState = it.tooltipState.copy(showChangeAddressTooltip = tooltipState.showChangeAddressTooltip)) }
                return@launch
            }
            val viewCount = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context)
            val maxViewCount = preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
            // The tooltip shows while views are at or below the limit. With a limit of 3 it shows
            // for counts 0 to 3, which is four views. When the preference is missing the limit is
            // 0, so it shows only before the first counted view.
            tooltipState = tooltipState.copy(showChangeAddressTooltip = viewCount <= maxViewCount)
            _uiStateFlow.update { it.copy(tooltipState = it.tooltipState.copy(showChangeAddressTooltip = tooltipState.showChangeAddressTooltip)) }
        }
    }

    fun resetAddressChangeToolTipState() {
        val previousTooltipState = _uiStateFlow.value.tooltipState
        _uiStateFlow.update { it.copy(tooltipState = previousTooltipState.copy(showChangeAddressTooltip = false)) }
    }

    /**
     * Update the dialog state by comparing the tooltip view count with the allowed maximum
     *
     * @param context Context
     */
    fun fetchDialogState(context: Context) {
        viewModelScope.launch {
            val viewCount = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context)
            val maxViewCount = preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
            // Uses the same at-or-below-limit rule as the address tooltip.
            dialogState.value = BooleanEvent(viewCount <= maxViewCount)
        }
    }

    fun setFilterOptions(adapter: AisleInflaterAdapter?) {
        aislePickerAdapter = adapter
    }

    fun getSavedListScrollState(): Parcelable? = layoutManagerState

    /**
     * The aisles of the landing's aisle section, or an empty list before the landing has loaded.
     */
    fun getAisleList(): List<AisleDTO> =
        (groceryRepository.getGroceriesList().value?.find {
            it.type == AdapterViewTypes.AISLES.type[0]
        }?.data as? List<AisleDTO>).orEmpty()

    /**
     * Makes the store the selected one, then reports the tap. source is the screen the picker was
     * opened from; orderId is set only when the picker was opened for an order.
     */
    fun selectStore(store: StoreDTO, source: String?, orderId: Int?) {
        groceryRepository.getSelectedStore().value = store
        viewModelScope.launch { loadStoreLayout(true) }
        viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackTapStoreSelectionModal(store, orderId, source, null)
        }
    }

    fun getPendingSaveLayout(): GroceriesLayoutDTO? = uiStateFlow.value.pendingSaveLayout
    fun setPendingSaveLayout(pendingSaveLayout: GroceriesLayoutDTO?) {
        this._uiStateFlow.update { it.copy(pendingSaveLayout = pendingSaveLayout) }
    }

    private fun getTokenStore() = TokenStore(MrDApp.getInstance())

    fun updateDeliveryPrompt() {
        viewModelScope.launch {
            // An empty string stands for "no store chosen yet".
            val prompt = groceryRepository.getDeliveryPrompt(
                groceryRepository.storeId ?: "",
                getTokenStore().shouldShowDeliveryPrompt()
            )
            _uiStateFlow.update {
                it.copy(
                    deliveryPrompt = prompt,
                    addressCardState = it.addressCardState.copy(
                        isPilotOrSampleTest = groceryRepository.isPilotUser()
                    )
                )
            }
        }
    }

    /**
     * Loads the selected store's landing layout for the selected address, then each section's
     * data. A cached layout may answer before the network one; each answer rebuilds the sections.
     */
    suspend fun loadStoreLayout(isEdit: Boolean) {
        val store = groceryRepository.getSelectedStore().value ?: return
        val address = uiStateFlow.value.address
        swimlaneLiveData.value = true
        groceryRepository.getLayout(store.storeID, address.latitude, address.longitude) { layoutResponseDTO, error ->
            layoutError.value = error
            if (error != null) {
                swimlaneLiveData.value = false
                GroceryAnalyticsTracker.instance.trackFetchGroceryLayout(error)
            } else if (layoutResponseDTO != null) {
                loadLayoutSections(layoutResponseDTO)
            }
        }
    }

    private fun loadLayoutSections(layoutResponseDTO: LayoutResponseDTO) {
        val layoutArray = mutableListOf<GroceriesLayoutDTO>()
        // Shared counter for the per-layout callbacks below. Each answered request adds one,
        // whether or not it returned a response.
        val count = Ref.IntRef()
        if (layoutResponseDTO.groceriesLayout.isNotEmpty()) {
            errorVisibility.value = View.GONE
            // Layouts that never send a request are counted up front.
            count.element = layoutResponseDTO.groceriesLayout.count { it == null || !isNewLayoutTypeSupported(it.type) }
            var i = 0
            while (i < layoutResponseDTO.groceriesLayout.count()) {
                val layout = layoutResponseDTO.groceriesLayout[i]
                // Every non-null layout of a supported type loads in its own coroutine, so
                // callbacks can finish in any order. The section list is put together from
                // whichever callback answers last.
                if (layout != null && isNewLayoutTypeSupported(layout.type)) viewModelScope.launch {
                    groceryRepository.getLayoutData(layout) { response: String?, error: ErrorResponseDTO? ->
                        onLayoutResponse(count, layout, layoutArray, layoutResponseDTO, response, error)
                    }
                }
                i++
            }
        } else {
            // An empty layout list shows the error view. A null list never reaches this point.
            errorVisibility.value = View.VISIBLE
        }
    }

    /**
     * One layout's data request has answered (the error is not used). count is shared by all of
     * the landing's layout requests and layoutArray collects their sections; the request that
     * answers last sorts them and loads the product shelves.
     */
    internal fun onLayoutResponse(
        count: Ref.IntRef,
        layout: GroceriesLayoutDTO,
        layoutArray: MutableList<GroceriesLayoutDTO>,
        layoutResponseDTO: LayoutResponseDTO,
        response: String?,
        error: ErrorResponseDTO?,
    ) {
        count.element++
        layout.data = groceryRepository.getLayoutResponseDto(layout.type, response ?: "")
        if (GroceriesLayoutDTO.LayoutType.entries.any { it.type == layout.type }) {
            // Known sections other than the product shelves get a header row
            if (layout.type != GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type
                && layout.type != GroceriesLayoutDTO.LayoutType.SAVED_LIST.type
                && layout.type != GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type && layout.type != GroceriesLayoutDTO.LayoutType.SWIMLANE.type
                && layout.title != null
            ) {
                // Header rows use the first SECTION_HEADER view type, or
                // "section_header" if that entry is null. They carry the section's
                // type, title and sortKey and have no data or products.
                layoutArray.add(
                    GroceriesLayoutDTO(
                        AdapterViewTypes.SECTION_HEADER.type[0] ?: "section_header",
                        layout.type,
                        layout.title,
                        null,
                        null,
                        layout.sortKey,
                        null,
                        ArrayList(),
                        ""
                    )
                )
            }
        }
        layout.layoutType = layout.type
        when (layout.type) {
            GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type,
            GroceriesLayoutDTO.LayoutType.SAVED_LIST.type -> {
                // Buy-again and saved-list shelves with no catalogue keys are
                // dropped. A saved list is still passed to updateSavedListLayout
                // even when empty.
                val catalogueKeys = (layout.data as? GroceryFiltersDetailDTO)?.catalogueKeys
                if (!catalogueKeys.isNullOrEmpty()) {
                    layoutArray.add(layout)
                }
                if (layout.type == GroceriesLayoutDTO.LayoutType.SAVED_LIST.type) {
                    updateSavedListLayout(layout)
                }
            }

            // Deals are kept only when the swimlane response has at least one
            // product.
            GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type -> {
                val products = (layout.data as? SwimlaneProductsResponseDTO)?.products
                if (!products.isNullOrEmpty()) {
                    layoutArray.add(layout)
                }
            }

            else -> layoutArray.add(layout)
        }

        // Once every layout has answered, load the product shelves
        if (count.element == layoutResponseDTO.groceriesLayout.size) {
            // Kotlin's sortBy is stable. A header is added just before its own
            // section and copies that section's sortKey, so after sorting it still
            // sits directly above the section.
            layoutArray.sortBy { it.sortKey }
            var requestedCount = 0
            var loadedCount = 0
            for (item in layoutArray) {
                when (item.type) {
                    GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type,
                    GroceriesLayoutDTO.LayoutType.SAVED_LIST.type -> {
                        requestedCount++
                        item.products = GroceryRepository.instance.getLoadingProducts()
                        loadCatalogueProducts(item) { loadedCount++ }
                    }

                    GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type, GroceriesLayoutDTO.LayoutType.SWIMLANE.type -> {
                        requestedCount++
                        item.products = (item.data as? SwimlaneProductsResponseDTO)?.products
                        loadDealsForYouProducts(item) { loadedCount++ }
                    }
                }
            }
            // Polls every 100 ms until each shelf started above has reported back.
            // If no shelves were requested, the loop is skipped and the list is
            // published at once.
            viewModelScope.launch {
                // Wait until every requested shelf has finished loading
                while (requestedCount > loadedCount) {
                    delay(100L)
                }
                // Sections marked hasError are left out of the published list
                // rather than shown as broken rows.
                groceriesLayouts.value = layoutArray.filter { !it.hasError }
                groceryRepository.getGroceriesList().value = groceriesLayouts.value
                swimlaneLiveData.value = false
                errorVisibility.value = View.GONE
                updateDeliveryPrompt()
            }
        }
    }

    fun setAddressBottomSheetState(isOpened: Boolean) {
        val currentAddressState = _uiStateFlow.value.addressCardState
        _uiStateFlow.update {
            it.copy(
                addressCardState = currentAddressState.copy(isAddressBottomSheetOpen = isOpened)
            )
        }
    }

    fun setIsAddressSearchBottomSheetOpen(isOpened: Boolean) {
        val currentSearchState = _uiStateFlow.value.addressCardState
        _uiStateFlow.update {
            it.copy(
                addressCardState = currentSearchState.copy(isAddressSearchBottomSheetOpen = isOpened)
            )
        }
    }

    private fun getGroceryDefaultStore(addressDTO: AddressDTO?) {
        errorVisibility.value = View.GONE
        updateDeliveryPrompt()

        // Cached store data is cleared before the forced reload so the new address picks its store
        // afresh.
        groceryRepository.resetGroceriesStoreData()
        // The selected location model is updated only when a context is available. The reload
        // below runs regardless.
        Lifecycle.getContext()?.let { context ->
            groceryRepository.setSelectedLocationModel(
                StoreSelectedLocation(
                    DataUtil.getCompleteAddress(context, addressDTO), addressDTO
                )
            )
        }
        loadGroceriesHomeData(true)
    }

    // --- Landing screen state and actions used by GroceriesFragment ---

    /**
     * The landing list's adapter. It lives here, in the activity-scoped view model, so a recreated
     * fragment view reattaches the same adapter.
     */
    var adapter: GroceryLandingAdapter? = null

    /** The failed store or layout load, or null; the screen shows an error view for a non-null one. */
    val storesError = MutableLiveData<ErrorResponseDTO?>()
    val layoutError = MutableLiveData<ErrorResponseDTO?>()

    /** The landing's sections, as published by loadStoreLayout. */
    val aisles: MutableLiveData<List<GroceriesLayoutDTO>> get() = groceriesLayouts

    /** The sections last bound by the screen, read when cart quantities are laid over them. */
    var landingLayouts: List<GroceriesLayoutDTO>? = null

    /** View.VISIBLE once the stores and layout have loaded. */
    val fetchCompleted = MutableLiveData(View.GONE)
    /** View.VISIBLE while the first load runs with nothing shown yet. */
    val showInitialLoadObs = MutableLiveData(View.GONE)
    /** The out-of-area view's visibility: VISIBLE when no store delivers to the address. */
    val loadingObs = MutableLiveData<Int?>(View.GONE)
    /** True while the product shelves are loading. */
    val swimlaneLiveData = MutableLiveData<Boolean>()
    val pullToRefresh = MutableLiveData<BooleanEvent<Boolean>>()
    val ErrorMessage = MutableLiveData<BooleanEvent<ErrorToast.ErrorToastModel>>()
    val occasionAisles = MutableLiveData<List<GroceryBannerDTO>?>()

    val cartLiveData: LiveData<LorroNoResponseDTO> get() = LorroNoRepository.instance.cartResponse
    val storeLiveData: LiveData<StoreDTO?> get() = groceryRepository.getSelectedStore()
    /** The repository, which holds the deals aisle that the deals "see all" opens. */
    val storeModel: GroceryRepository get() = groceryRepository

    private val _showSearchDialog = MutableStateFlow(false)
    val showSearchDialog: StateFlow<Boolean> = _showSearchDialog

    /** Each address selected in the session or found for the current location, or null when the address was cleared. */
    private val addressDeselection = MutableSharedFlow<AddressDTO?>(replay = 1)
    val addressDeselectionObs: Flow<AddressDTO?> = merge(AddressSessionState.currentAddress, addressDeselection)

    val uiState: StateFlow<GroceriesUIState> get() = uiStateFlow

    /** A message title with the deep link type it came with; null shows no dialog. */
    private val _friendlyMessage = MutableStateFlow<Pair<String, String?>?>(null)
    val friendlyMessage: StateFlow<Pair<String, String?>?> = _friendlyMessage

    /** The store the screen last applied; a different store id counts as a store change. */
    var selectedStoreID: String? = null

    private val eventSink by lazy {
        SearchEventSink(
            firebase = MrDApp.instance.firebaseAnalytics,
            groceryRepository = groceryRepository,
            cartRepository = LorroNoRepository.instance
        )
    }

    private var latestInteraction = SystemClock.elapsedRealtime()
    /** Milliseconds since the user last came back to or touched the landing. */
    val totalAppUsageMills: Long get() = SystemClock.elapsedRealtime() - latestInteraction
    /** Product visibility is tracked only within this long of the latest interaction. */
    val minFlowTTL: Long = TimeUnit.MINUTES.toMillis(30)

    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
    /** VISIBLE while the landing has no sections to show. */
    val emptyVisibility: MutableLiveData<Int> get() = errorVisibility

    fun getSelectedStore3() = groceryRepository.getSelectedStore()

    private val eventHandler = GroceryEventHandler()

    private var productActionJob: Job? = null
    private var storesRefreshJob: Job? = null
    private var locationCheckDone = false
    private var locationRequested = false
    private var lastLocation: Location? = null

    fun updateLatestInteraction() {
        latestInteraction = SystemClock.elapsedRealtime()
    }

    /**
     * Loads the stores for the selected address. An empty answer means no store delivers there,
     * which shows the out-of-area view; otherwise the selected store is kept when it is still
     * among them, else the first one is chosen, and the landing layout loads for it.
     */
    suspend fun loadStores(isRefreshing: Boolean) {
        if (!isRefreshing) showInitialLoadObs.value = View.VISIBLE
        setLoadState(LoadState.LoadingState)
        val address = uiStateFlow.value.address
        val (stores, error) = suspendCancellableCoroutine<Pair<ArrayList<StoreDTO>?, ErrorResponseDTO?>> { cont ->
            groceryRepository.getStores(address) { stores, error -> cont.resume(stores to error) }
        }
        storesError.value = error
        showInitialLoadObs.value = View.GONE
        if (error != null) {
            GroceryAnalyticsTracker.instance.trackFetchStores(error)
            return
        }
        if (stores.isNullOrEmpty()) {
            loadingObs.value = View.VISIBLE
            return
        }
        groceryRepository.getStores().value = stores
        val selectedId = groceryRepository.getSelectedStore().value?.storeID
        groceryRepository.getSelectedStore().value = stores.find { it.storeID == selectedId } ?: stores.first()
        loadingObs.value = View.GONE
        loadStoreLayout(isRefreshing)
        fetchCompleted.value = View.VISIBLE
    }

    fun onPullToRefresh() {
        pullToRefresh.value = BooleanEvent(true)
    }

    fun getCartDetails() {
        LorroNoRepository.instance.reloadCart { _, _ -> }
    }

    /** Reloads the cart from the server, skipping its cache. */
    fun refreshCart() {
        LorroNoRepository.instance.reloadCart(invalidateCartCache = true) { _, _ -> }
    }

    fun getCartItem(catalogueKey: String?): LorroNoItemDTO? = LorroNoRepository.instance.getItem(catalogueKey)

    /** The item as the temporary cart holds it, before the server has answered. */
    fun getTempCartConsignment(catalogueKey: String?): LorroNoItemDTO? =
        LorroNoRepository.instance.getTempItem(catalogueKey)

    /**
     * Calls onChange for every cart the server confirms while the owner is alive (not for local
     * edits: the cards lead with those until the server's cart comes back).
     */
    fun observeCartChanges(owner: LifecycleOwner, onChange: () -> Unit) {
        LorroNoRepository.instance.cartResponse.observe(owner) { onChange() }
    }

    fun setLoadState(state: LoadState) {
        uiStateFlow.update { it.copy(storeState = state) }
    }

    fun setSelectedAddress(address: AddressDTO?) {
        uiStateFlow.update { it.copy(address = address) }
    }

    /** Reloads the stores for the address just selected. */
    fun getSelectedAddress(context: Context) {
        viewModelScope.launch { loadStores(isRefreshing = false) }
    }

    fun setCurrentAddress(address: AddressDTO) {
        setSelectedAddress(address)
        addressDeselection.tryEmit(address)
    }

    fun showAddressSelection(fragmentManager: FragmentManager, inflater: LayoutInflater, activity: FragmentActivity?) {
        if (activity == null || fragmentManager.isStateSaved) return
        AddressSheet().show(fragmentManager, "address_toggle_sheet")
    }

    /**
     * Shows or hides the header tooltip; a message replaces the tooltip's title.
     */
    fun syncTooltipState(context: Context? = null, show: Boolean, message: String? = null) {
        uiStateFlow.update {
            it.copy(tooltipState = it.tooltipState.copy(show = show, title = message ?: it.tooltipState.title))
        }
    }

    fun showChangeAddressTooltip(show: Boolean) {
        uiStateFlow.update { it.copy(tooltipState = it.tooltipState.copy(showChangeAddressTooltip = show)) }
    }

    fun showAddressPrompt(context: Context, message: String) {
        syncTooltipState(context, true, message)
    }

    /**
     * Reloads the stores every STORES_REFRESH_MINUTES while the landing is shown; force loads them
     * once right away first. A new call replaces the running schedule.
     */
    fun refreshStoresPeriodically(force: Boolean, context: Context) {
        storesRefreshJob?.cancel()
        storesRefreshJob = viewModelScope.launch {
            if (force) loadStores(isRefreshing = true)
            while (isActive) {
                delay(TimeUnit.MINUTES.toMillis(STORES_REFRESH_MINUTES))
                loadStores(isRefreshing = true)
            }
        }
    }

    /** Closes the far-away prompt and the search prompt that asked for it. */
    fun updateLocationData() {
        uiStateFlow.update { it.copy(showFarAwayModal = false) }
        _showSearchDialog.value = false
    }

    /** True the first time only: the location is checked once per landing. */
    fun shouldCheckLocation(): Boolean {
        if (locationCheckDone) return false
        locationCheckDone = true
        return true
    }

    fun isLocationRequested() = locationRequested

    /**
     * Reads the device's last known location and gives it back as a current-location address.
     * isSuccess is false when no location is known or permission is missing.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(onResult: (isSuccess: Boolean, accuracy: Float?, location: Location?, address: AddressDTO?) -> Unit) {
        locationRequested = true
        try {
            LocationServices.getFusedLocationProviderClient(MrDApp.instance).lastLocation
                .addOnSuccessListener { location: Location? ->
                    locationRequested = false
                    if (location == null) {
                        onResult(false, null, null, null)
                    } else {
                        onResult(
                            true, location.accuracy, location,
                            AddressDTO(
                                latitudeString = location.latitude.toString(),
                                longitudeString = location.longitude.toString(),
                                isCurrentLocation = true
                            )
                        )
                    }
                }
                .addOnFailureListener {
                    locationRequested = false
                    onResult(false, null, null, null)
                }
        } catch (e: SecurityException) {
            locationRequested = false
            onResult(false, null, null, null)
        }
    }

    fun onLocationReceived(location: Location?, accuracy: Float?) {
        lastLocation = location
    }

    fun showFriendlyMessage(title: String, deepLinkType: String?) {
        _friendlyMessage.value = title to deepLinkType
    }

    fun dismissFriendlyMessage() {
        _friendlyMessage.value = null
    }

    /** A deep-linked product from the loaded landing, or the product the detail sheet last held. */
    fun getProductForPDP(catalogueKey: String): ProductDTO? =
        landingLayouts?.firstNotNullOfOrNull { layout -> layout.products?.find { it.catalogueKey == catalogueKey } }
            ?: groceryRepository.getPdpProduct()?.takeIf { it.catalogueKey == catalogueKey }

    fun getBannerByKey(bannerUuid: String): BannerDTO? =
        groceryRepository.getBanner(bannerUuid) ?: groceryRepository.getOccasion(bannerUuid)

    /**
     * Saves or removes the product on the save list and, once the server has taken it, shows the
     * toast that says so.
     */
    fun onSaveListSuccess(product: ProductDTO, snackBarModel: ErrorToast.ErrorToastModel, action: GrocProductMenuActions) {
        val onResult: (Void?, ErrorResponseDTO?) -> Unit = { _, error ->
            if (error == null) ErrorMessage.value = BooleanEvent(snackBarModel)
        }
        when (action) {
            GrocProductMenuActions.SAVE -> groceryRepository.addProductToSaveList(product, onResult)
            GrocProductMenuActions.REMOVE_SAVED -> groceryRepository.removeProductFromSaveList(product, onResult)
        }
    }

    /**
     * Puts the product's quantity in the cart: a quantity of 0 removes it, anything else adds or
     * updates it with the list it was added from.
     */
    fun handleAddToCart(
        product: ProductDTO,
        layout: GroceriesLayoutDTO?,
        listName: String,
        position: Int,
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        if (product.quantity == 0) {
            LorroNoRepository.instance.removeItem(product.catalogueKey)
            onComplete(null, null)
            return
        }
        LorroNoRepository.instance.addItem(
            item = product.toCartItem(),
            itemMetadata = LorroNoItemMetadata(
                quantity = product.quantity,
                itemName = product.label,
                price = product.priceNow ?: 0f,
                index = position,
                catalogueKey = product.catalogueKey,
                source = layout?.type,
                itemListId = listName,
                itemListName = listName,
                sponsored = product.sponsored
            ),
            onComplete = onComplete
        )
    }

    /** The cart button shows its loader until the cart update comes back. */
    fun triggerAddToCart() {
        LorroNoRepository.instance.showCartButtonLoader.value = true
    }

    /** A product added from a shelf goes to the cart tracker (app event) and the item logger. */
    suspend fun handleAppEvent(event: AppItemListEvent) = eventHandler.fetchDetails(event)

    suspend fun handleEvent(event: ItemListEvent) = eventHandler.handleCheckout(event)

    suspend fun onDealsQuantityChanged(position: Int, product: ProductDTO) {
        handleAppEvent(AppItemListEvent.DealsSwimlane(product = product, index = position, source = "landing"))
        handleEvent(ItemListEvent.DealsSwimlane(product = product, index = position))
    }

    suspend fun onBuyAgainQuantityChanged(position: Int, product: ProductDTO) {
        handleAppEvent(AppItemListEvent.BuyAgainSwimlane(product = product, index = position, source = "landing"))
        handleEvent(ItemListEvent.BuyAgainSwimlane(product = product, index = position))
    }

    suspend fun onFrequentlyBoughtQuantityChanged(position: Int, product: ProductDTO) {
        handleAppEvent(AppItemListEvent.FrequentlyBoughtItemsSwimlane(product = product, index = position, source = "landing"))
        handleEvent(ItemListEvent.FrequentlyBoughtItemsSwimlane(product = product, index = position))
    }

    suspend fun onSaveListQuantityChanged(position: Int, product: ProductDTO) {
        handleAppEvent(AppItemListEvent.SavedItemsSwimlane(product = product, index = position, source = "landing"))
        handleEvent(ItemListEvent.SavedItemsSwimlane(product = product, index = position))
    }

    suspend fun onProductQuantityChanged(position: Int, product: ProductDTO) {
        handleAppEvent(AppItemListEvent.Default(product = product, index = position, source = "landing"))
        handleEvent(ItemListEvent.Default(product = product, index = position))
    }

    /** The selected store, whose open flag decides whether the landing refreshes. */
    val store: LiveData<StoreDTO?> get() = storeLiveData

    /** Reloads the stores for the selected address; the landing's retry and refresh use it. */
    suspend fun loadStoresDefault(isRefreshing: Boolean) = loadStores(isRefreshing)

    /** Reloads the layout so the saved-list shelf shows the list as it is now. */
    fun refreshSavedList() {
        viewModelScope.launch { loadStoreLayout(true) }
    }

    /** Runs action once no other call came within delayMillis; a newer call replaces it. */
    fun productActionDebounce(delayMillis: Long, action: () -> Unit) {
        productActionJob?.cancel()
        productActionJob = viewModelScope.launch {
            delay(delayMillis)
            action()
        }
    }

    fun trackProductVisible(event: ProductListEvent) {
        eventSink.send(event)
    }

    /** The landing view event for the selected store, with the screen type shown. */
    fun registerOutOfAreaEvents(store: StoreDTO?, screenType: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackGroceriesLanding(store, screenType) }
    }

    fun trackLandingView(screenType: String, screenClass: String) {
        registerOutOfAreaEvents(storeLiveData.value, screenType)
    }

    fun updateOccasionBannerTracking(banner: GroceryBannerDTO, position: Int) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackTapOccasion(banner, position) }
    }

    fun updateBannerTracking(banner: BannerDTO, position: Int) {
        viewModelScope.launch { BannerStoreAction(this@GroceryHomeViewModel, banner, position)() }
    }

    fun trackAisleEvent2(occasion: GroceryBannerDTO, position: Int) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackViewOccasion(occasion, position) }
    }

    fun trackAisleEvent(banner: BannerDTO, position: Int) {
        viewModelScope.launch { BannerStoreLoadAction(this@GroceryHomeViewModel, banner, position)() }
    }

    fun trackAisleImpression(aisle: AisleDTO, position: Int) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackViewAisleGroc(aisle, position, "landing") }
    }

    fun onNavigationEvent(aisle: AisleDTO, position: Int, source: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackTapAisle(aisle, position, source) }
    }

    fun onTrackImpression(name: String, type: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackViewBuyAgainSwimlane(name, type) }
    }

    fun onTrackEvent(name: String, type: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackTapBuyAgainSwimlane(name, type) }
    }

    /** Buy-again events (item taps, adds, see all) that no view reports itself. */
    fun onTrackNonUIEvent(event: String, clearance: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackTapBuyAgainSwimlane(clearance, event) }
    }

    fun onMPIItemClicked(clearance: String, listName: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackTapDealsSwimlane(listName, clearance) }
    }

    fun onMPIItemSeen(clearance: String) {
        viewModelScope.launch { GroceryAnalyticsTracker.instance.trackTapDealsSeeAll(clearance, "see_all") }
    }


    /** Section types the landing can show: the layout types and the adapter's view types. */
    private fun isNewLayoutTypeSupported(type: String?): Boolean =
        GroceriesLayoutDTO.LayoutType.entries.any { it.type == type } ||
            AdapterViewTypes.entries.any { type in it.type }

    /** The saved list's catalogue keys become the repository's saved items. */
    private fun updateSavedListLayout(layout: GroceriesLayoutDTO) {
        val keys = (layout.data as? GroceryFiltersDetailDTO)?.catalogueKeys.orEmpty()
        groceryRepository.setSavedItems(HashMap(keys.associateWith { true }))
    }

    /**
     * Fetches the products of a buy-again or saved-list shelf. A failed fetch marks the shelf
     * hasError, which leaves it out of the published list.
     */
    private fun loadCatalogueProducts(layout: GroceriesLayoutDTO, onDone: () -> Unit) {
        groceryRepository.getProductsForLayout(
            AisleLayoutResponseDTO(layout = arrayListOf(layout), heroImage = null, id = null, title = layout.title)
        ) { response, error ->
            if (error != null) {
                layout.hasError = true
            } else {
                layout.products = response?.layouts?.firstOrNull()?.products
            }
            onDone()
        }
    }

    /** The deals shelf comes with its products; they only take their quantities from the cart. */
    private fun loadDealsForYouProducts(layout: GroceriesLayoutDTO, onDone: () -> Unit) {
        layout.products?.forEach { product ->
            product.quantity = getCartItem(product.catalogueKey)?.quantity ?: 0
        }
        onDone()
    }

    private companion object {
        const val STORES_REFRESH_MINUTES = 5L
    }


    /**
     * The far-away check for the grocery landing's address; the graph (AppComponentFactory) hands it
     * over, as this view model is built without its other dependencies.
     */
    lateinit var farAwayLocationUseCase: FarAwayChecker

    /** Checks the device's position against the landing's address; a far one opens the far-away prompt. */
    fun checkFarAwayLocation(address: AddressDTO) = viewModelScope.launch {
        LocationLookupAction(this@GroceryHomeViewModel, address) { isFarAway, _, _, _ -> uiStateFlow.update { it.copy(showFarAwayModal = isFarAway) } }()
    }

    /** The grocery orders still in progress, by order id; the landing makes room for their banner. */
    val activeOrders: LiveData<out Map<Int, com.galvevo.domain.model.grocery.order.GroceryOrderDTO>>
        get() = com.galvevo.food.core.repositories.GroceryOrderRepository.getInstance().getActiveOrders()

    /** The landing's progress view follows the first-load state. */
    val progressVisibility: LiveData<Int>
        get() = showInitialLoadObs
}
