/*
 * Holds the state of the groceries tab. It finds stores for the current address and picks one,
 * loads that store's layout sections, and fills each section with products, exposing the results
 * through LiveData fields and a StateFlow of GroceriesUiState. reloadLayouts starts the chain,
 * then selectStore or loadStoreLayouts fetch the section list, and loadDealsForYou and
 * loadLayoutProducts fill each section and re-post groceriesList so observers redraw. Saved-list
 * edits run through a debounced runner and end in refreshSavedList, which reloads only when the
 * repository reports a newer attempt timestamp. The remaining methods drive the loader, the
 * location prompt, the info sheet and a stored "viewed" flag.
 */
package com.galvevo.food.presentation.viewModels

import app.model2.BooleanEvent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.ProductSelectionDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.presentation.map.MapActivity
import dh.AnalyticsLogger
import app.widgets.ErrorToast
import deliveryinfo.DeliveryInfoBottomSheet
import ij.InfoSheetFragment
import jn.LayoutSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui2.createDebouncer
import androidx.compose.foundation.lazy.LazyListState
import nn.GroceriesUiState
import nn.StoreState
import addresssession.GetAddressSessionUseCase
import rf.ScheduleClosingGroceryStoreRefreshUseCase
import address.location.IsFarAwayLocationUseCase

class GroceriesViewModel(
    internal val scheduleClosingRefreshUseCase: ScheduleClosingGroceryStoreRefreshUseCase,
    private val addressSessionUseCase: GetAddressSessionUseCase,
    private val farAwayLocationUseCase: IsFarAwayLocationUseCase
) : ViewModel() {
    /**
     * Single source of GroceriesUiState. Every update copies the current value, so fields changed
     * elsewhere survive each write.
     */
    private val _storeState = MutableStateFlow(GroceriesUiState())
    val storeStateFlow = _storeState.asStateFlow()
    /** The tab's state as the address tooltip checks write it. */
    internal val uiState get() = _storeState
    /**
     * Default preferences of the application context, written by markGroceriesViewed.
     */
    internal val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(
            MrDApp.instance.applicationContext
        )

    val groceryRepository = GroceryRepository.instance
    val activeOrders = GroceryOrderRepository.getInstance().getActiveOrders()
    val currentAddressFlow = addressSessionUseCase().currentAddress
    /**
     * These visibility fields hold View constants (GONE, VISIBLE, INVISIBLE) that the screen
     * applies as they are, and all start hidden.
     */
    val aisleVisibility = MutableLiveData(View.GONE)
    val loaderVisibility = MutableLiveData(View.GONE)
    val errorVisibility = MutableLiveData(View.GONE)
    val maxQuantity = 250
    val selectedStore = GroceryRepository.instance.getSelectedStore()
    var searchQuery = ""
    val stores = GroceryRepository.instance.getStores()
    val storeSheetState = MutableLiveData<Any?>()
    val errorLiveData = MutableLiveData<ErrorResponseDTO?>()

    /**
     * The sections on screen, or null while loading. Methods here often change sections in place
     * and then assign the list back to itself, which makes MutableLiveData notify observers again.
     */
    val groceriesList: MutableLiveData<List<GroceriesLayoutDTO>?> =
        GroceryRepository.instance.getGroceriesList()
    val locationPromptState = MutableLiveData<BooleanEvent<Boolean>>()
    val filteredLayouts = MutableLiveData<List<GroceriesLayoutDTO>?>()
    /** The toast of a failed save-list action, shown once by the screen. */
    val toastLiveData = MutableLiveData<BooleanEvent<ErrorToast.ErrorToastModel>>()
    val emptyState = MutableLiveData(View.GONE)
    val cartResponse = LorroNoRepository.instance.cartResponse

    /**
     * Data of the first section whose type equals the first entry of AdapterViewTypes.AISLES.type,
     * when that data is an ArrayList. With no list, no such section, or other data, it gives an
     * empty list.
     */
    val aisles: ArrayList<*>
        get() = groceriesList.value?.filter { it.type.equals(AdapterViewTypes.AISLES.type[0]) }
            ?.firstOrNull()?.data as? ArrayList<*> ?: arrayListOf<Any>()

    var listState: LazyListState? = null
    var scrollPosition: Int = 0
        private set
    var savedLayoutState: Parcelable? = null
    var savedScrollState: Parcelable? = null
        private set
    var cachedLayouts: List<GroceriesLayoutDTO>? = null
    /**
     * Last repository save-list attempt timestamp already handled by refreshSavedList. It starts
     * at 0, so the first positive timestamp passes the check.
     */
    private var lastSavedListUpdateTimestamp: Long = 0
    /**
     * Save and remove menu actions are submitted here, created with 500L, rather than run at once.
     */
    private val actionRunner = viewModelScope.createDebouncer(500L, viewModelScope)
    var layoutSource: LayoutSource? = null
    /**
     * Saved-list section from the last successful layout load. refreshSavedList uses it to put the
     * section back when groceriesList no longer contains it.
     */
    internal var saveListLayout: GroceriesLayoutDTO? = null

    // Set once the prompt delay has elapsed, cleared again when the cache is cleared
    var hasLoadedLayouts: Boolean = false

    /**
     * After 300 ms, turns on showPrompt and marks layouts as loaded. It returns the Job, so a
     * caller can cancel it before it fires.
     */
    fun startPromptDelay() = viewModelScope.launch {
        delay(300)
        _storeState.value = _storeState.value.copy(showPrompt = true)
        hasLoadedLayouts = true
    }

    fun resetStoreState() {
        _storeState.value = _storeState.value.copy(showPrompt = false)
    }

    /**
     * collectLatest cancels the previous scheduling whenever a new store is selected. It passes
     * loadStoreLayouts as the refresh to run for that store.
     */
    init {
        // Watch for store selection changes and handle store closing time
        viewModelScope.launch(Dispatchers.IO) {
            selectedStore.asFlow().collectLatest {
                // Schedule refresh when store selected
                scheduleClosingRefreshUseCase(it, ::loadStoreLayouts)
            }
        }
    }

    /**
     * Returns at once when no store is selected. Otherwise it clears the list and error first, so
     * the screen shows only the loader. When there is no address, the coordinates fall back to
     * 0.0.
     */
    suspend fun loadStoreLayouts(forceReload: Boolean) {
        val store = selectedStore.value ?: return
        loaderVisibility.value = View.VISIBLE
        groceriesList.value = null
        errorLiveData.value = null
        if (forceReload) {
            clearCacheInBackground()
        }
        viewModelScope.launch {
            groceryRepository.getLayout(
                store.storeID,
                currentAddressFlow.value?.latitude ?: 0.0,
                currentAddressFlow.value?.longitude ?: 0.0
            ) { layouts, error ->
                loaderVisibility.value = View.GONE
                if (error != null) {
                    errorLiveData.value = error
                } else {
                    // The saved-list section is captured before the list is published, so it can
                    // be restored later even if it is filtered out.
                    saveListLayout = layouts?.groceriesLayout?.firstOrNull { it.type == GroceriesLayoutDTO.LayoutType.SAVED_LIST.type }
                    groceriesList.value = layouts?.groceriesLayout
                    // Each section goes through both helpers. Each completion re-posts
                    // groceriesList so that the section redraws once its data arrives.
                    layouts?.groceriesLayout?.forEach { layout ->
                        loadDealsForYou(layout) { groceriesList.value = groceriesList.value }
                        loadLayoutProducts(layout) { groceriesList.value = groceriesList.value }
                    }
                }
            }
        }
    }

    /**
     * Acts only on DEALS_FOR_YOU sections. It fetches an aisle layout from the section's "all"
     * endpoint, stores the response in the repository and tags it with that endpoint. Any other
     * section completes at once, so the caller's callback runs for every section.
     */
    internal fun loadDealsForYou(
        layout: GroceriesLayoutDTO,
        onComplete: () -> Unit
    ) {
        if (layout.type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type) {
            val dealsEndpoint = (layout.data as? SwimlaneProductsResponseDTO)?.all

            // An empty endpoint is sent when the data is not a SwimlaneProductsResponseDTO, and an
            // empty store ID is sent when no store is selected.
            GroceryRepository.instance.getAisleLayoutList(
                dealsEndpoint.orEmpty(),
                currentAddressFlow.value?.latitude ?: 0.0,
                currentAddressFlow.value?.longitude ?: 0.0,
                selectedStore.value?.storeID ?: ""
            ) { _, _, response ->

                groceryRepository.setDealsAisleLayoutResponseDTO(response)
                groceryRepository.getDealsAisleLayoutResponseDTO()?.endpoint = dealsEndpoint

                onComplete()
            }
        } else {
            onComplete()
        }
    }

    /**
     * Acts only when the section data is a GroceryFiltersDetailDTO. It copies the catalogue keys,
     * store and title onto the layout, then requests products for a one-layout
     * AisleLayoutResponseDTO. For any other data, onComplete is not called, and refreshSavedList
     * counts on this.
     */
    internal fun loadLayoutProducts(
        layout: GroceriesLayoutDTO,
        onComplete: () -> Unit
    ) {
        (layout.data as? GroceryFiltersDetailDTO)?.let { data ->
            layout.productSelection = ProductSelectionDTO(null, null, data.catalogueKeys)
            layout.storeCode = selectedStore.value?.storeID
            layout.title = data.title

            GroceryRepository.instance.getProductsForLayout(
                AisleLayoutResponseDTO(arrayListOf(layout), null, null, null),
                data.excludeSoldOut,
                { _, _ -> onComplete() }
            )
        }
    }

    fun updateStoreState(newState: StoreState) {
        _storeState.value = _storeState.value.copy(storeState = newState)
    }

    /**
     * With calledInSelect false, it opens MapActivity with CLEAR_TOP and SINGLE_TOP, so an
     * existing map screen is brought forward instead of stacked. With true, it shows
     * DeliveryInfoBottomSheet.
     */
    private fun openLocationPicker(
        activity: Context,
        supportFragmentManager: FragmentManager,
        calledInSelect: Boolean,
    ) {
        if (!calledInSelect) {
            val intent = Intent(activity, MapActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        } else {
            val bottomSheetFragmentProfile = DeliveryInfoBottomSheet.newInstance(calledInSelect)
            bottomSheetFragmentProfile.show(supportFragmentManager, bottomSheetFragmentProfile.tag)
        }
    }

    /**
     * Logs the tap and then always takes the map branch of openLocationPicker.
     */
    private fun onAddLocationClicked(
        activity: FragmentActivity,
        supportFragmentManager: FragmentManager,
        v: View
    ) {
        AnalyticsLogger.logEvent(
            "groceries_tab",
            "tap_add_location"
        )
        openLocationPicker(activity, supportFragmentManager, false)
    }

    /**
     * Replaces the products of the given saved-list section, or else the first one found, with
     * loading placeholders and re-posts the list. With no section, only the re-post happens.
     */
    fun refreshSaveList(
        saveList: GroceriesLayoutDTO? = null
    ) {
        val layout =
            saveList ?: groceriesList.value?.firstOrNull { it.type == GroceriesLayoutDTO.LayoutType.SAVED_LIST.type }
        layout?.products = GroceryRepository.instance.getLoadingProducts()
        groceriesList.value = groceriesList.value
    }

    /**
     * SAVE and REMOVE_SAVED show placeholders first, then call the repository. An error posts a
     * one-time toast, and either outcome calls refreshSavedList. Every other action is ignored.
     */
    fun onProductMenuAction(
        product: ProductDTO,
        errorToastModel: ErrorToast.ErrorToastModel,
        action: GrocProductMenuActions
    ) {
        when (action) {
            GrocProductMenuActions.SAVE -> {
                actionRunner.submit {
                    refreshSaveList()
                    groceryRepository.addProductToSaveList(product) { _, error ->
                        if (error != null) toastLiveData.value = BooleanEvent(errorToastModel)
                        refreshSavedList()
                    }
                }
            }

            GrocProductMenuActions.REMOVE_SAVED -> {
                actionRunner.submit {
                    refreshSaveList()
                    groceryRepository.removeProductFromSaveList(product) { _, error ->
                        if (error != null) toastLiveData.value = BooleanEvent(errorToastModel)
                        refreshSavedList()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Cancels the previous layoutSource. With no address, it sets the error view to INVISIBLE and
     * stops. Otherwise it shows the loaders and, unless retainExistingList is set, clears the
     * store, store list and sections before fetching stores for the address.
     */
    fun reloadLayouts(forceReload: Boolean, retainExistingList: Boolean = false) = viewModelScope.launch {
        layoutSource?.cancel()
        if (currentAddressFlow.value == null) {
            errorVisibility.value = View.INVISIBLE
            return@launch
        }
        if (forceReload) {
            clearCacheInBackground()
        }
        loaderVisibility.value = View.VISIBLE
        aisleVisibility.value = View.VISIBLE
        errorVisibility.value = View.GONE
        storeSheetState.value = null
        if (!retainExistingList) {
            selectedStore.value = null
            stores.value = null
            groceriesList.value = null
        }
        groceryRepository.getStores(currentAddressFlow.value) { storeList, error ->
            loaderVisibility.value = View.GONE
            // Example: stores [A, B(default)] gives B, [A, C] with no default gives A, and an
            // empty list or an error shows the error view.
            val store = storeList?.firstOrNull { it.isDefault } ?: storeList?.firstOrNull()
            if (error != null || store == null) {
                errorVisibility.value = View.VISIBLE
            } else if (retainExistingList) {
                // Keeps the current selection and only reloads its sections.
                viewModelScope.launch { loadStoreLayouts(forceReload) }
            } else {
                selectStore(store)
            }
        }
    }

    /**
     * Runs on IO and is not awaited, so callers carry on before the cache is cleared. It also
     * marks layouts as not loaded.
     */
    private fun clearCacheInBackground() = viewModelScope.launch(Dispatchers.IO) {
        groceryRepository.clearCache()
        hasLoadedLayouts = false
    }

    /**
     * Example: with the last handled timestamp at 1000, a repository value of 1000 returns here,
     * while 1200 proceeds and stores 1200.
     */
    fun refreshSavedList() {
        if (GroceryRepository.instance.getLastSavedListUpdateAttemptTimestamp() <= lastSavedListUpdateTimestamp) return
        lastSavedListUpdateTimestamp =
            GroceryRepository.instance.getLastSavedListUpdateAttemptTimestamp()

        var savedListLayout =
            groceriesList.value?.firstOrNull { it.type == GroceriesLayoutDTO.LayoutType.SAVED_LIST.type }

        // When the section is missing, the cached saved-list section is added back and the list is
        // sorted by sortKey to restore section order.
        if (savedListLayout == null) {
            savedListLayout = saveListLayout
            if (savedListLayout != null) {
                val layouts = groceriesList.value?.toMutableList()
                layouts?.add(savedListLayout)
                layouts?.sortBy { it.sortKey }
                groceriesList.value = layouts
            }
        } else {
            // A section still showing loader placeholders is re-posted through refreshSaveList.
            if (savedListLayout.products?.firstOrNull()?.viewType == ProductViewType.LOADER) {
                refreshSaveList(saveList = savedListLayout)
            }
        }
        // Each GroceryFiltersDetailDTO section raises loadingLayoutCount before
        // loadLayoutProducts, and its completion raises completedLayoutCount. Both counts
        // therefore cover the same sections.
        viewModelScope.launch {
            var loadingLayoutCount = 0
            var completedLayoutCount = 0

            groceriesList.value?.firstOrNull { it.type == GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type }
                ?.let { buyAgainLayout ->
                    groceryRepository.getLayoutData(buyAgainLayout, false) { _, _ ->
                        if (buyAgainLayout.data is GroceryFiltersDetailDTO) {
                            loadingLayoutCount++
                            loadLayoutProducts(buyAgainLayout) { completedLayoutCount++ }
                        }
                    }
                }

            // When there is no saved-list section at all, the whole store layout is reloaded
            // instead.
            savedListLayout?.let { layout ->
                groceryRepository.getLayoutData(layout, false) { _, _ ->
                    if (layout.data is GroceryFiltersDetailDTO) {
                        loadingLayoutCount++
                        loadLayoutProducts(layout) { completedLayoutCount++ }
                    }
                }
            } ?: loadStoreLayouts(false)

            // Wait until every layout that started loading has finished
            while (loadingLayoutCount > completedLayoutCount) {
                // Polls every 100 ms until every started load has reported back.
                delay(100)
            }
            // Drops sections flagged hasError, both here and in the repository's list.
            groceriesList.value = groceriesList.value?.filter { !it.hasError }
            GroceryRepository.instance.getGroceriesList().value =
                groceriesList.value?.filter { !it.hasError }
        }
    }

    /**
     * Marks as default only the store with a matching storeID, and selecting it also triggers the
     * closing-time scheduling in init. The load runs on a new Main-dispatcher scope rather than
     * viewModelScope, so clearing the ViewModel does not cancel it.
     */
    fun selectStore(store: StoreDTO) {
        stores.value?.forEach { it.isDefault = it.storeID == store.storeID }
        selectedStore.value = store
        LorroNoRepository.instance.migrateCart()
        CoroutineScope(Dispatchers.Main).launch {
            loadStoreLayouts(true)
        }
    }

    /**
     * With no address, it reports not far, distance 0 and no close address. Otherwise it delegates
     * with 5L.
     */
    fun checkFarAwayLocation(callback: (farLocation: Boolean, distance: Float, closeLocation: AddressDTO?) -> Unit) = viewModelScope.launch {
        val address = currentAddressFlow.value
        if (address == null) callback(false, 0F, null)
        else farAwayLocationUseCase(address, 5L, callback)
    }

    /**
     * Skips the update when a stored address exists and has the same street address. A null stored
     * address is always replaced.
     */
    fun updateDeliveryAddress(address: AddressDTO?) {
        val existingAddress = _storeState.value.currentAddress

        if (existingAddress != null) {
            if (existingAddress.isSameStreetAddress(address)) {
                return
            }
        }

        _storeState.value = _storeState.value.copy(currentAddress = address)
    }

    fun setDeliveryTimeAvailable(available: Boolean) {
        // Create a new state with updated delivery time availability
        val updatedLoaderState = _storeState.value.loaderState.copy(
            isDeliveryTimeAvailable = available
        )
        // Update the StateFlow with new values
        _storeState.value = _storeState.value.copy(loaderState = updatedLoaderState)
    }

    /**
     * Shows the loader with the message. Other loader fields keep their values, and the copy is
     * taken before the coroutine applies it.
     */
    fun showFullScreenLoader(context: Context?, message: String?) {
        val loaderState = _storeState.value.loaderState.copy(
            visible = true,
            titleText = message
        )
        viewModelScope.launch {
            _storeState.value = _storeState.value.copy(loaderState = loaderState)
        }
    }

    /**
     * titleText defaults to null, so a call without it clears the title.
     */
    fun setLoaderState(
        context: Context? = null,
        visible: Boolean,
        titleText: String? = null
    ) {
        // Create a new state with updated loader settings
        val loaderState = _storeState.value.loaderState.copy(visible = visible, titleText = titleText)
        // Update the StateFlow with new values
        viewModelScope.launch {
            _storeState.value = _storeState.value.copy(loaderState = loaderState)
        }
    }

    /**
     * Does nothing without an activity. The button is inflated against the content root but not
     * attached, so the sheet can add it. commitAllowingStateLoss avoids an exception when the
     * state is already saved.
     */
    fun showInfoSheet(
        supportFragmentManager: FragmentManager,
        inflater: LayoutInflater,
        activity: FragmentActivity?
    ) {
        activity?.let { fragmentActivity ->

            val buttons = mutableListOf<View>()

            val saveButton = inflater.inflate(
                com.galvevo.food.R.layout.button_outline,
                fragmentActivity.findViewById<ViewGroup>(android.R.id.content),
                false
            ) as MaterialButton

            saveButton.text = fragmentActivity.getString(com.galvevo.food.R.string.add_update_delivery_location)
            saveButton.icon = ContextCompat.getDrawable(fragmentActivity, com.galvevo.food.R.drawable.ic_location)

            saveButton.setOnClickListener {
                onAddLocationClicked(fragmentActivity, supportFragmentManager, it)
            }

            buttons.add(saveButton)

            // Show the sheet
            val infoSheet = InfoSheetFragment.newInstance(
                InfoSheetFragment.Orientation.VERTICAL,
                null,
                null,
                fragmentActivity.getString(com.galvevo.food.R.string.delivery_options),
                fragmentActivity.getString(com.galvevo.food.R.string.delivery_options_sub),
                buttons,
            )
            supportFragmentManager.beginTransaction()
                .replace(com.galvevo.food.R.id.sheet_container, infoSheet)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Returns early while the last prompt event holds true; otherwise it posts a true event from a
     * coroutine.
     */
    fun showDeliveryOptionsIfNeeded(context: Context) {

        // If already shown → do nothing
        if (locationPromptState.value?.peekContent() == true) return

        viewModelScope.launch {
            locationPromptState.value = BooleanEvent(true)
        }
    }

    /**
     * A shown prompt is posted from a coroutine, while a hidden one is set at once.
     */
    fun onLocationPromptShown(visible: Boolean, context: Context) {
        if (visible) {
            viewModelScope.launch {
                locationPromptState.value = BooleanEvent(true)
            }
        } else {
            locationPromptState.value = BooleanEvent(false)
        }
    }

    /**
     * Runs in viewModelScope, so the callback is skipped if the ViewModel is cleared before the
     * delay ends.
     */
    fun runAfterDelay(delayMillis: Long, callback: () -> Unit) {
        viewModelScope.launch {
            delay(delayMillis)
            callback()
        }
    }

    /**
     * Returns false only when layoutSource has non-null current layouts equal to groceriesList. A
     * null layoutSource counts as changed.
     */
    fun hasLayoutsChanged(): Boolean {
        if (layoutSource?.currentLayouts() != null && layoutSource?.currentLayouts() == groceriesList.value) {
            return false
        }
        return true
    }

    /**
     * apply writes the flag in the background without blocking the caller.
     */
    fun markGroceriesViewed() {
        sharedPreferences.edit().putBoolean("viewed_groceries", true).apply()
    }
}
