package app.viewmodel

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
import uistate.GroceryUiState
import usecase.ScheduleClosingUseCase

class GroceryHomeViewModel : ViewModel() {
    val groceryRepository: GroceryRepository = GroceryRepository.instance
    private val _uiStateFlow = MutableStateFlow(GroceryUiState())
    val uiStateFlow: StateFlow<GroceryUiState> = _uiStateFlow

    val groceriesLayouts = MutableLiveData<List<GroceriesLayoutDTO>>()
    val guestToken = MutableLiveData<String>()
    val currentAddress = MutableLiveData<AddressDTO>()
    val selectedLocation = MutableLiveData("")
    val selectedLatLng = MutableLiveData<LatLng?>()
    val errorVisibility = MutableLiveData(View.GONE)
    val dealPromptState = MutableLiveData(GroceryUiState.DealPromptState())
    val dialogState = MutableLiveData<BooleanEvent<Boolean>>(BooleanEvent(false))
    private val scheduleClosingUseCase = ScheduleClosingUseCase()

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
                val closingTime = store?.closingTime
                if (store != null && !closingTime.isNullOrBlank()) {
                    scheduleClosingUseCase.scheduleRetry(store.storeID, closingTime)
                }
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

    fun loadAllProducts(result: EndlessResult<CatalogueAllProductsResponseDTO>) {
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
                _uiStateFlow.value = _uiStateFlow.value.copy(tooltipState = tooltipState)
                return@launch
            }
            val viewCount = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context)
            val maxViewCount = preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
            // The tooltip shows while views are at or below the limit. With a limit of 3 it shows
            // for counts 0 to 3, which is four views. When the preference is missing the limit is
            // 0, so it shows only before the first counted view.
            tooltipState = tooltipState.copy(showChangeAddressTooltip = viewCount <= maxViewCount)
            _uiStateFlow.value = _uiStateFlow.value.copy(tooltipState = tooltipState)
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
        viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackTapStoreSelectionModal(store, orderId, source, null)
        }
    }

    fun getPendingSaveLayout(): GroceriesLayoutDTO? = uiStateFlow.value.pendingSaveLayout
    fun setPendingSaveLayout(pendingSaveLayout: GroceriesLayoutDTO?) {
        this._uiStateFlow.update { it.copy(pendingSaveLayout = pendingSaveLayout) }
    }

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

    suspend fun loadStoreLayout(isEdit: Boolean) {
        val storesResponseDTO = getStoresResponseDTO(isEdit)
        val pickedUpStoreId = groceryRepository.storeId
        var defaultStore: StoreDTO? = storesResponseDTO?.stores?.find {
            it.id == pickedUpStoreId
        }

        if (storesResponseDTO == null) {
            return
        }

        if (defaultStore != null) {
            groceryRepository.saveStoreIdAndServiceType(defaultStore.id, defaultStore.serviceType)
            val pdpData = groceryRepository.defaultStoreData
            pdpData.imageThumbnailUrl = defaultStore.logoUrl
            pdpData.isCoachUser = storesResponseDTO.isCoach
            groceryRepository.saveDefaultLocalStoreData(pdpData)
        } else {
            defaultStore = StoreDTO(
                storesResponseDTO.id,
                storesResponseDTO.serviceType,
                storesResponseDTO.mobileNumber,
                ""
            )
            groceryRepository.setLogoUrl(defaultStore)
        }

        // The guest token is published and persisted before the layout fetch, so it is kept even
        // when no layout comes back.
        val guestToken = storesResponseDTO.guestToken
        this.guestToken.value = guestToken
        getTokenStore().setGuestToken(guestToken)
        val defaultStorePageResponseDTO = StorePageResponseDTOBuilder()
            .withId(defaultStore.id)
            .withServiceType(defaultStore.serviceType)
            .withMobileNumber(defaultStore.mobileNumber)
            .withHandle(defaultStore.serviceType)
            .withGuestToken(guestToken)
            .build()

        val layoutResponseDTO = getLayoutResponseDTO(defaultStore)
        // Returning here leaves the store page data, address and layout response as they were
        // before this load.
        if (layoutResponseDTO == null || layoutResponseDTO.groceriesLayout == null) {
            return
        }

        groceryRepository.setStorePageResponseData(defaultStorePageResponseDTO)
        // This goes through getGroceryDefaultStore, which resets store data and calls
        // loadGroceriesHomeData(true) again.
        onAddressUpdated(groceryRepository.getUserCachedAddress())
        groceryRepository.setLayoutResponseData(layoutResponseDTO)
        val layoutArray = mutableListOf<GroceriesLayoutDTO>()
        // Shared counter for the per-layout callbacks below. Each answered request adds one,
        // whether or not it returned a response.
        val count = Ref.IntRef()
        if (layoutResponseDTO.groceriesLayout.isNotEmpty()) {
            errorVisibility.value = View.GONE
            var i = 0
            while (i < layoutResponseDTO.groceriesLayout.count()) {
                val layout = layoutResponseDTO.groceriesLayout[i]
                // Every non-null layout of a supported type loads in its own coroutine, so
                // callbacks can finish in any order. The section list is put together from
                // whichever callback answers last.
                if (layout != null && isNewLayoutTypeSupported(layout.type)) viewModelScope.launch {
                    groceryRepository.getLayoutData(layout) { response: String?, _: ErrorResponseDTO? ->
                        count.element++
                        layout.data = groceryRepository.getLayoutResponseDto(layout.type, response ?: "")
                        if (GroceriesLayoutDTO.LayoutType.entries.any { it.type == layout.type }) {
                            // Known sections other than the product shelves get a header row
                            if (layout.type != GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type
                                && layout.type != GroceriesLayoutDTO.LayoutType.SAVED_LIST.type
                                && layout.type != GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type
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

                                    GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type -> {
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
                                errorVisibility.value = View.GONE
                                updateDeliveryPrompt()
                            }
                        }
                    }
                }
                i++
            }
        } else {
            // An empty layout list shows the error view. A null list never reaches this point.
            errorVisibility.value = View.VISIBLE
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

    private suspend fun getStoresResponseDTO(isEdit: Boolean): StoresResponseDTO? {
        return groceryRepository.getStores(isScheduledOrder())
    }

    private suspend fun getLayoutResponseDTO(defaultStore: StoreDTO): LayoutResponseDTO? {
        val defaultStoreData = groceryRepository.defaultStoreData
        // A cached layout is reused only when the default store data already has categories.
        // Otherwise the layout is fetched for the chosen store.
        if (defaultStoreData.hasCategories()) {
            return defaultStoreData.layoutResponseDTO
        }
        return groceryRepository.initGroceriesStoreLayout(defaultStore.id, defaultStore.serviceType)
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

}
