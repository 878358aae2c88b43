/*
 * Backs a grocery aisle screen. fetchAisles re-requests aisle layouts each time the session
 * address flow emits a non-null address, and publishes the sorted result through uiStateFlow.
 * selectedAisle decides how addToCart labels its cart item metadata before handing off to the cart
 * repository. Save-list menu actions pass through a debouncer, and failures show up as one-shot
 * error toasts. Most analytics calls run in viewModelScope, and per-product quantities live in a
 * separate StateFlow that callers refresh through setCartQuantities or onCartUpdated.
 */
package app.viewmodel

import address.domain.GetSessionFlow
import app.analytics7.GroceryAnalyticsTracker
import app.analytics7.LorroNoAnalytics
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import grocery.coordinator.LorroNoFacade
import analytics.item.ProductListEvent as SwimlaneEvent
import analytics.source.ItemListEvent
import analytics.item.ProductListEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.model2.BooleanEvent
import app.model2.SearchCategory
import app.ui.state.GroceryAisleUiState
import app.tracking.OnlineSalesTracker
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import app.widgets.ErrorToast

/**
 * Holds the aisle screen state: layouts, the selected aisle, the swimlane mode and per-product
 * cart quantities. Cart work and analytics are delegated to the repository singletons and a
 * LorroNoFacade.
 */
class GroceryAisleViewModel internal constructor(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {

    /**
     * Built once per ViewModel from the repository singletons and the app's Firebase analytics.
     * trackEvent, submitCart and refresh calls all go through this one instance.
     */
    private val cartFacade = LorroNoFacade(
        groceryRepository = GroceryRepository.instance,
        lorroNoRepository = LorroNoRepository.instance,
        firebaseAnalytics = MrDApp.getInstance().firebaseAnalytics,
    )

    /**
     * The flow is obtained once at construction. fetchAisles collects it, so address changes drive
     * layout reloads.
     */
    val selectedAddressFlow = streamSelectedAddressUseCase.sessionFlow()
    val groceryRepository: GroceryRepository = GroceryRepository.instance
    private val lorroNoRepository: LorroNoRepository = LorroNoRepository.instance

    val selectedAisle = MutableLiveData<AisleDTO?>()
    /**
     * The setter is private, so only this class changes the mode. It starts at 0 and fetchAisles
     * sets it back to 0 after every layout response.
     */
    var swimlaneMode = MutableLiveData(0)
        private set

    /**
     * Every write replaces the whole state object instead of copying it, so fields left out go
     * back to their defaults. For example, selectAisle's loading state also drops the previous
     * layouts and error.
     */
    private val uiState = MutableStateFlow(GroceryAisleUiState())
    val uiStateFlow: StateFlow<GroceryAisleUiState> = uiState.asStateFlow()

    /**
     * Maps each catalogue key to its quantity in the cart, and is rebuilt from scratch by each
     * setCartQuantities call.
     */
    private val cartQuantities = MutableStateFlow<Map<String, Int>>(emptyMap())
    val quantitiesFlow: StateFlow<Map<String, Int>> = cartQuantities.asStateFlow()

    /**
     * The model is wrapped in a BooleanEvent so observers can tell a new error toast apart from
     * one already shown.
     */
    var errorToast = MutableLiveData<BooleanEvent<ErrorToast.ErrorToastModel>?>()
        private set

    /**
     * Save-list menu actions are submitted through this handle, which was created with a 500 ms
     * delay on viewModelScope.
     */
    private var debouncer: DebounceHandle = viewModelScope.createDebouncer(
        delayMillis = 500L,
        coroutineScope = viewModelScope,
    )

    /**
     * Written by both setSourceTag and setNavigation, so whichever runs last wins.
     */
    private var sourceTag: String? = null
    private var pendingPosition: Int? = null
    private var lastPosition: Int? = null
    private var itemListName: String? = null

    // Any swimlane mode other than 0 means the "see all" view is shown
    val swimlaneNameState: String
        get() {
            val currentMode = swimlaneMode.value
            // A null mode counts as the "see all" view, just like any non-zero mode.
            return if (currentMode == null || currentMode != 0) {
                "sub_aisle_swimlane_see_all"
            } else {
                "sub_aisle_swimlane"
            }
        }

    /**
     * Each tracking call returns its launched Job so the caller can join or cancel it; the work is
     * also cancelled when the ViewModel is cleared.
     */
    fun trackAisleLanding(aisleDTO: AisleDTO?): Job {
        return viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackViewAisleLanding(aisleDTO, "landing")
        }
    }

    fun trackSeeAll(type: String): Job {
        return viewModelScope.launch {
            // The same type string is passed as both arguments.
            GroceryAnalyticsTracker.instance.trackTapCombosSeeAll(type, type)
        }
    }

    fun trackViewDealsLanding(aisleDTO: AisleDTO): Job {
        return viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackViewDealsLanding(aisleDTO)
        }
    }

    fun reportError(error: ErrorResponseDTO): Job {
        return viewModelScope.launch {
            LorroNoAnalytics.getInstance().logCartApiError(error)
        }
    }

    /**
     * This is a suspend function, so it runs inside the caller's coroutine instead of launching
     * its own like the tracking calls above.
     */
    suspend fun onSwimlaneEvent(event: SwimlaneEvent) {
        cartFacade.trackEvent(event)
    }

    suspend fun onCartEvent(event: ItemListEvent) {
        cartFacade.submitCart(event)
    }

    fun toggleAisleTracking(aisleDTO: AisleDTO, position: Int): Job {
        return viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackTapAisle(aisleDTO, position, "aisle_toggle")
        }
    }

    fun loadSwimlane(layoutDTO: GroceriesLayoutDTO?, currentPosition: Int): Job {
        return viewModelScope.launch {
            val currentMode = swimlaneMode.value
            // Same rule as swimlaneNameState. The mode is read inside the coroutine, so a change
            // made before the coroutine runs is reflected.
            val swimlaneName = if (currentMode == null || currentMode != 0) {
                "sub_aisle_swimlane_see_all"
            } else {
                "sub_aisle_swimlane"
            }
            GroceryAnalyticsTracker.instance.trackViewItemListLayout(swimlaneName, layoutDTO, currentPosition)
        }
    }

    fun release() {
        // Delegates to the facade's refresh; nothing in this class is reset.
        cartFacade.refresh()
    }

    fun trackProductView(product: ProductDTO): Job {
        return viewModelScope.launch {
            // One bundle is shared by both impressions below. A null priceNow puts a null value
            // under the price key.
            val extras = bundleOf(
                OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES.value to product.quantity.toString(),
                OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES.value to product.priceNow?.toString(),
                OnlineSalesTracker.AnalyticsParam.SKU_ID.value to product.productCode,
                OnlineSalesTracker.AnalyticsParam.STORE_ID.value to product.storeCode,
            )
            // The add-to-cart funnel impression is sent first, then the view-product impression,
            // both with the same extras and uclid.
            onlineSalesTracker.trackAdImpression(
                extras,
                OnlineSalesTracker.AnalyticsEvent.FUNNEL_ADD_TO_CART.value,
                SearchCategory.GROCERY.key,
                product.uclid,
            )
            onlineSalesTracker.trackAdImpression(
                extras,
                OnlineSalesTracker.AnalyticsEvent.VIEW_PRODUCT.value,
                SearchCategory.GROCERY.key,
                product.uclid,
            )
            // sponsored is nullable, so only an explicit true records the ad click, which carries
            // an empty bundle.
            if (product.sponsored == true) {
                onlineSalesTracker.trackAdClick(
                    bundleOf(),
                    SearchCategory.GROCERY.key,
                    product.uclid,
                )
            }
        }
    }

    fun onEvent(event: ProductListEvent) {
        cartFacade.trackEvent(event)
    }

    fun observeCartError(lifecycleOwner: LifecycleOwner, callback: (ErrorResponseDTO?) -> Unit) {
        // Observes the repository singleton's LiveData for the owner's lifecycle. Each call adds a
        // separate observer, so calling twice invokes the callback twice per change.
        LorroNoRepository.instance.cartError.observe(lifecycleOwner) { errorResponseDTO ->
            callback(errorResponseDTO)
        }
    }

    fun clearCartError() {
        // Assigning value on MutableLiveData must happen on the main thread.
        LorroNoRepository.instance.cartError.value = null
    }

    fun observeTempCart(lifecycleOwner: LifecycleOwner, callback: (LorroNoResponseDTO?) -> Unit) {
        LorroNoRepository.instance.tempCartLiveData.observe(lifecycleOwner) { lorroNoResponseDTO ->
            callback(lorroNoResponseDTO)
        }
    }

    fun fetchAisles(endpoint: String) {
        // The loading state is set synchronously before the coroutine starts, so observers see
        // loading straight away.
        uiState.value = GroceryAisleUiState(loading = true)
        viewModelScope.launch {
            // collectLatest restarts the block for each new address. Null addresses are skipped,
            // which leaves the state in loading.
            selectedAddressFlow.collectLatest { address ->
                if (address != null) {
                    // When no store is selected, an empty string is sent as the store ID.
                    GroceryRepository.instance.getAisleLayoutList(
                        endpoint,
                        address.latitude,
                        address.longitude,
                        groceryRepository.getSelectedStore().value?.storeID ?: "",
                    ) { layouts, errorResponseDTO, _ ->
                        val sortedLayouts = layouts?.apply {
                            // Lists of 0 or 1 layouts are left as they are. For example, sort keys
                            // 3, 1, 2 become 1, 2, 3 in ascending order.
                            if (size > 1) {
                                sortWith { first, second -> compareValues(first.sortKey, second.sortKey) }
                            }
                        } ?: emptyList()
                        // Layouts and error are stored together, so a response can carry both a
                        // list and an error.
                        uiState.value = GroceryAisleUiState(
                            loading = false,
                            layouts = sortedLayouts,
                            error = errorResponseDTO,
                        )
                        // Each layout response returns the screen to the regular swimlane mode,
                        // which changes the list name used in later analytics.
                        swimlaneMode.value = 0
                    }
                }
            }
        }
    }

    fun selectAisle(aisleId: Int) {
        // The repository lookup may yield null, which clears the selection. The state is then
        // reset to loading with empty layouts.
        selectedAisle.value = GroceryRepository.instance.getAisle(aisleId)
        uiState.value = GroceryAisleUiState(loading = true)
    }

    fun setSourceTag(tag: String?) {
        sourceTag = tag
    }

    fun setSelectedAisle(aisle: AisleDTO?) {
        selectedAisle.value = aisle
    }

    /**
     * Records the screen the aisle screen is opened from, such as "landing".
     */
    fun setNavigation(source: String?) {
        sourceTag = source
    }

    /**
     * Called for the deals aisle, which reports its own landing view; a null aisle reports
     * nothing.
     */
    fun refreshAisle(aisleDTO: AisleDTO?): Job? = aisleDTO?.let { trackViewDealsLanding(it) }

    /**
     * The list name that "see all" swimlane events are reported under.
     */
    fun setItemListName(name: String?) {
        itemListName = name
    }

    /**
     * Re-reads the per-product quantities from the temporary cart after a swimlane changed it.
     */
    fun onCartUpdated() {
        LorroNoRepository.instance.tempCartLiveData.value?.items?.let { setCartQuantities(it) }
    }

    fun setPendingPosition(position: Int?) {
        pendingPosition = position
    }

    fun setLastPosition(position: Int?) {
        lastPosition = position
    }

    fun setCartQuantities(items: List<LorroNoItemDTO>) {
        // With associate, a later item wins when keys repeat. For example, A×2, B×1, A×5 gives
        // {A=5, B=1}.
        cartQuantities.value = items.associate { it.catalogueKey to it.quantity }
    }

    fun addToCart(
        product: ProductDTO,
        layoutDTO: GroceriesLayoutDTO?,
        position: Int,
        callback: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit,
    ) {
        // Aisle id is null when no aisle is selected.
        val aisleId = selectedAisle.value?.id
        // If both ids are null, null == null holds and the item is labelled "combos_landing".
        // Otherwise "combos_landing" applies only when the selected aisle's id matches the deals
        // aisle's id.
        val dealsLandingType = if (aisleId == groceryRepository.getDealsAisleLayoutResponseDTO()?.id) {
            "combos_landing"
        } else {
            "aisle"
        }
        // A missing price becomes 0f and a missing layout title becomes an empty string. The
        // swimlane name is always the regular one here, whatever swimlaneMode holds.
        val metadata = LorroNoItemMetadata(
            product.quantity,
            product.label,
            product.priceNow ?: 0f,
            position,
            product.catalogueKey,
            dealsLandingType,
            "sub_aisle_swimlane",
            layoutDTO?.title ?: "",
            product.aisleID.toString(),
            product.subAisleID.toString(),
            sponsored = product.sponsored,
        )
        // The callback is handed straight to the repository, which decides when and on which
        // thread it runs.
        LorroNoRepository.instance.addItem(
            product.toCartItem(),
            itemMetadata = metadata,
            onComplete = callback,
        )
    }

    fun handleMenuAction(
        product: ProductDTO,
        errorToastModel: ErrorToast.ErrorToastModel,
        action: GrocProductMenuActions,
    ) {
        when (action) {
            // Only a failed response shows a toast; a success does nothing here.
            GrocProductMenuActions.REMOVE_SAVED -> debouncer.submit {
                groceryRepository.removeProductFromSaveList(product) { _, errorResponseDTO ->
                    if (errorResponseDTO != null) {
                        errorToast.value = BooleanEvent(errorToastModel)
                    }
                }
            }
            // Follows the same rule as removal: the call goes through the debouncer, and an error
            // from the repository triggers the toast.
            GrocProductMenuActions.SAVE -> debouncer.submit {
                groceryRepository.addProductToSaveList(product) { _, errorResponseDTO ->
                    if (errorResponseDTO != null) {
                        errorToast.value = BooleanEvent(errorToastModel)
                    }
                }
            }
        }
    }
}
