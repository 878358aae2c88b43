/*
 * Backs the delivery-address picker by keeping one DeliveryInfoUiState in a StateFlow that every
 * public method updates by copying it with changed fields. It reads and writes the shared address
 * session (current location, current address, the shouldUseCurrentLocation flag) and asks the
 * location service for fixes, permissions and GPS state. A typical path runs from
 * openAddressSelector, which fills saved and recent lists, through ensureLocationAvailable and
 * handleLocationResult, which turn a fix into a geocoded current-location address, to
 * selectAddress, which commits the choice and reports back through AddressDialogEvent callbacks.
 * It also builds Google and Huawei location-settings requests and logs address and store
 * analytics.
 */
package com.galvevo.food.ui.address_management.viewmodel

import addresssession.GetAddressSessionUseCase
import address.domain.GetGeoLocationAddressUseCase
import address.domain.FetchUserAddress
import address.domain.LoadRecentAddresses
import address.domain.SetCurrentAddressUseCase
import address.domain.SetUserCurrentLocationUseCase
import app.analytics7.AnalyticsTracker
import analytics.AppSessionHolder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import address.domain.GetFendeLiaUseCase
import com.google.android.gms.location.LocationRequest as GoogleLocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationRequest as HuaweiLocationRequest
import com.huawei.hms.location.LocationSettingsRequest as HuaweiLocationSettingsRequest
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.address.isSavedAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import app.address.events.AddressDialogEvent
import deliverystate.DeliveryInfoUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locationservice.GetLocationServiceUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase

class DeliveryInfoViewModel(
    private val getMatchingSaveAddressUseCase: FetchUserAddress,
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val setUserCurrentLocationUseCase: SetUserCurrentLocationUseCase,
    private val setCurrentAddressUseCase: SetCurrentAddressUseCase,
    private val getRecentAddressesUseCase: LoadRecentAddresses,
    private val getGeoLocationAddressUseCase: GetGeoLocationAddressUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val getFendeLiaUseCase: GetFendeLiaUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase
) : ViewModel() {

    private val groceryRepository = GroceryRepository.instance
    private val lorroNoRepository = LorroNoRepository.instance

    /**
     * Set only through setAddressDialogShown and read back by isAddressDialogShown; nothing else
     * in this class reads it.
     */
    private var addressDialogShown: Boolean = false
    /**
     * Set from outside through setPermissionRequestPending. ensureLocationAvailable reads it and
     * resets it once it asks for permission, so one pending flag produces at most one
     * RequestLocationPermission event.
     */
    private var permissionRequestPending: Boolean = false


    // Single immutable state
    private val _uiState = MutableStateFlow(DeliveryInfoUiState())

    /**
     * Each read calls the location service again and wraps the flow it returns as read-only, so
     * collectors cannot push values through this property.
     */
    val locationFlow: Flow<Location?>
        get() = getLocationServiceUseCase().getLocationFlow().asStateFlow()

    val uiStateFlow = _uiState.asStateFlow()

    private val locationStateFlow: Flow<AddressDTO?>
        get() = getLocationServiceUseCase().getLocationAddressFlow().asStateFlow()

    init {
        // zip pairs the nth emission of each flow, so the selected address changes only after both
        // a location and an address have emitted again. The location value itself is ignored.
        locationFlow
            .zip(locationStateFlow) { _, address ->
                updateSelectedAddress(address)
            }
            .launchIn(viewModelScope)
    }


    /**
     * Returns the launched Job, or null without loading anything when the session has no current
     * address.
     */
    private fun loadRecentAddresses() = if (getAddressSessionUseCase().currentAddress.value != null) {
        viewModelScope.launch(Dispatchers.IO) {
            val recent = getRecentAddressesUseCase.loadRecent().orEmpty()
            if (recent.isNotEmpty()) {
                val currentLoc = getLocationServiceUseCase().getLocationAddressFlow().value
                // Keeps only entries typed "recent" that are not saved addresses and are not on
                // the same street as the current location address, so the current spot is not
                // listed twice.
                val filteredRecent = recent.filter { recentAddr ->
                    val matchesCurrent = currentLoc != null && currentLoc.isSameStreetAddress(recentAddr, true)
                    recentAddr.addressType == "recent" && !recentAddr.isSavedAddress() && !matchesCurrent
                }
                // State is written on Main. When the loaded list is empty, the previous
                // recentAddresses stay as they were.
                withContext(Dispatchers.Main) {
                    _uiState.value = _uiState.value.copy(recentAddresses = filteredRecent)
                }
            }
        }
    } else null


    /** Logs a tap on an address of the given type. */
    private fun trackAddressTypeTap(addressType: String?) {
        // Only these five types are logged. Any other type, and null, logs nothing.
        when (addressType) {
            "recent" -> AnalyticsTracker.trackSourceTypeEvent("address_toggle","recent_search","tap_address")
            "home"   -> AnalyticsTracker.trackSourceTypeEvent("address_toggle","my_couch","tap_address")
            "work"   -> AnalyticsTracker.trackSourceTypeEvent("address_toggle","my_desk","tap_address")
            "other"  -> AnalyticsTracker.trackSourceTypeEvent("address_toggle","my_second_home","tap_address")
            "current_location" -> AnalyticsTracker.trackSourceTypeEvent("address_toggle","current_location","tap_address")
        }
    }
    private fun updateSelectedAddress(address: AddressDTO?) {
        // With GPS off, the selection is cleared even when an address arrived.
        val validAddress = if (isGpsEnabled()) address else null
        _uiState.value = _uiState.value.copy(
            selectedAddress = validAddress,
            isGPSEnabled = isGpsEnabled()
        )
    }

    private fun updateSelectedStore(store: StoreDTO?) {
        _uiState.value = _uiState.value.copy(
            selectedStore = store
        )
    }

    private fun updateCurrentAddressState(address: AddressDTO?) {
        _uiState.value = _uiState.value.copy(
            currentAddress = address
        )
    }

    fun openAddressSelector(
        showStorePicker: Boolean,
        onEvent: (AddressDialogEvent) -> Unit
    ) {
        // These three values are read before anything else, so later changes in this call do not
        // affect them.
        val currentLocation      = getAddressSessionUseCase().currentLocationAddress.value
        val currentAddress   = getAddressSessionUseCase().currentAddress.value
        val existingStore    = groceryRepository.getSelectedStore().value
        // Lookup starts only when no current-location address exists and GPS is on. Otherwise the
        // ensureLocationAvailable events are not sent from here.
        if (currentLocation == null && isGpsEnabled()) ensureLocationAvailable(onEvent)

        if(showStorePicker){
            // open the store picker with the selected store
            _uiState.value = _uiState.value.copy(isSelectorOpen = true)
            updateSelectedStore(existingStore)
        }

        // current address for restoring selection
        updateCurrentAddressState(currentAddress)

        // saved addresses from user profile
        loadUserProfile { user ->

            // keep addresses whose type is set and is not current_location, current_location_no_gps or recent
            val filteredAddresses = user?.savedAddresses?.filter {
                it.addressType != null && it.addressType != "current_location" && it.addressType != "current_location_no_gps" && it.addressType != "recent"
            } ?: emptyList()

            _uiState.value = _uiState.value.copy(savedAddresses = filteredAddresses)

            // clear the selection when location is unavailable or GPS is off
            if (!getLocationServiceUseCase().isLocationEnabled() || !isGpsEnabled()) {
                _uiState.value = _uiState.value.copy(selectedAddress = null, isGPSEnabled = false)
            }

            // Recent addresses are loaded after the saved list is set, and only when the session
            // already has a current address.
            loadRecentAddresses()
        }
    }


    fun trackAddLocationTap() {
        AnalyticsTracker.trackSourcedEvent("address_toggle", "tap_add_location")
    }

    fun trackViewAddressToggle() = AnalyticsTracker.trackRawEvent("view_address_toggle")

    /**
     * Logs the store list view with the selected store id and the number of stores.
     */
    fun trackStoresViewed() {
        // Example: no stores loaded gives totalStores 0, and no selection passes a null id.
        val selectedStoreId = groceryRepository
            .getSelectedStore().value
            ?.storeID
        val totalStores = groceryRepository
            .getStores().value
            ?.size
            ?: 0
        AppSessionHolder.getInstance().logStoresViewEvent(selectedStoreId, totalStores)
    }

    fun setLocationAddressMode(isLocationAddress: Boolean) {
        _uiState.value = _uiState.value.copy(isLocationAddressMode = isLocationAddress)
    }

    fun showConfirmAddressDialog(
        show: Boolean,
        confirmAddress: AddressDTO? = null,
        isGPSEnabledForDialog: Boolean = false,
        isLocationAddress: Boolean = false
    ) {
        // Every field is overwritten, so showConfirmAddressDialog(false) also clears
        // confirmAddress and resets both GPS and location flags to false.
        _uiState.value = _uiState.value.copy(
            confirmAddress         = confirmAddress,
            isAddressDialogPending = show,
            isGPSEnabledForDialog  = isGPSEnabledForDialog,
            isLocationAddress      = isLocationAddress
        )
    }

    fun setLoading(loading: Boolean) {
        _uiState.value = _uiState.value.copy(isLoading = loading)
    }

    fun ensureLocationAvailable(onEvent: (AddressDialogEvent) -> Unit) {
        val current = getAddressSessionUseCase().currentLocation.value
        // A stored location, or GPS being off, both lead straight to HandleAddresses. No
        // permission check or location request follows.
        if (current != null || !isGpsEnabled()) {
            if (current != null && isGpsEnabled()) onEvent(AddressDialogEvent.HandleAddresses)
            else onEvent(AddressDialogEvent.HandleAddresses)
            return
        }

        // Without any location permission either hand over to the address list or ask for permission
        val missingFine = !getLocationServiceUseCase().hasFineLocationPermission()
        val missingCoarse = !getLocationServiceUseCase().hasCoarseLocationPermission()
        // The request path runs only when both fine and coarse permissions are missing. With
        // either one granted, it falls through to the location request.
        if (missingFine && missingCoarse) {
            if (!permissionRequestPending) {
                onEvent(AddressDialogEvent.HandleAddresses)
            } else {
                permissionRequestPending = false
                onEvent(AddressDialogEvent.RequestLocationPermission)
            }
            return
        }


        // Request a fresh location if no new address has been retrieved
        setLoading(true)
        // The fix from the update is passed to getFendeLiaUseCase with an empty callback, so this
        // path adds no state change of its own. handleLocationResult is the method here that turns
        // loading off.
        if (uiStateFlow.value.newAddressRetrieved == null) {
            getLocationServiceUseCase().requestLocationUpdate(true, false) { location ->
                getFendeLiaUseCase(
                    viewModelScope,
                    location
                ) { _, _ -> }
            }
        }
    }

    fun buildGoogleSettingsRequest(): LocationSettingsRequest {
        // Asks for high-accuracy updates every 5 s, but no more often than every 2 s.
        // buildHuaweiSettingsRequest uses the same numbers for Huawei devices.
        val locationRequest = GoogleLocationRequest.Builder(5_000L)
            .setMinUpdateIntervalMillis(2_000L)
            .setPriority(GoogleLocationRequest.PRIORITY_HIGH_ACCURACY)
            .build()
        return LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()

    }

    fun buildHuaweiSettingsRequest(): HuaweiLocationSettingsRequest {
        val locationRequest = HuaweiLocationRequest.create()
            .setInterval(5_000L)
            .setFastestInterval(2_000L)
            .setPriority(HuaweiLocationRequest.PRIORITY_HIGH_ACCURACY)
        return HuaweiLocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
    }

    fun handleLocationResult(
        manager: LocationManager?,
        locationListener: LocationListener,
        location: Location?,
        onEvent: (AddressDialogEvent) -> Unit
    ) {
        val currentLoc = getAddressSessionUseCase().currentLocation.value

        // A fix is kept only once. After the first one is stored, every later fix takes this
        // branch, which clears loading and stops the listener.
        if (location == null || currentLoc != null) {
            // Nothing to resolve without a new fix or when one is already stored
            setLoading(false)
            if (location != null) manager?.removeUpdates(locationListener)
            return
        }

        // We have a fresh fix
        getAddressSessionUseCase().currentLocation.value = location

        // Loading is cleared whether or not the geocode succeeds. On a null address, the location
        // stays stored and the listener is removed when the next fix arrives.
        getGeoLocationAddressUseCase(location.latitude, location.longitude) { fullAddress ->
            setLoading(false)
            if (fullAddress != null) {
                // The session copy is retyped as "current_location". The currentAddress set below
                // keeps the geocoder's own addressType.
                getAddressSessionUseCase().currentLocationAddress.value =
                    fullAddress.copy(addressType = "current_location")
                manager?.removeUpdates(locationListener)

                // The new address becomes the current delivery address only when the dialog was
                // opened with GPS enabled. Otherwise it is just stored as the location address.
                if (uiStateFlow.value.isGPSEnabledForDialog) {
                    getAddressSessionUseCase().shouldUseCurrentLocation.value =
                        true
                    getAddressSessionUseCase().currentAddress.value =
                        fullAddress
                    viewModelScope.launch {
                        setUserCurrentLocationUseCase(fullAddress)
                    }
                    onEvent(AddressDialogEvent.LoadLandingItems)
                }
            }
        }
    }

    fun selectAddress(
        selectedAddress: AddressDTO?,
        isGPSEnabled: Boolean,
        onEvent: (AddressDialogEvent) -> Unit
    ) {
        // same tapped address with GPS on → just dismiss
        if (selectedAddress == getAddressSessionUseCase().currentAddress.value && isGPSEnabled) {
            onEvent(AddressDialogEvent.Dismiss)
            return
        }

        // GPS off → hand over to the GPS flow
        if (!isGPSEnabled) {
            onEvent(AddressDialogEvent.HandleGPSFlow)
            return
        }

        // update session flag
        getAddressSessionUseCase().shouldUseCurrentLocation.value =
            selectedAddress?.addressType == "current_location"

        viewModelScope.launch(Dispatchers.IO) {
            // if they picked "current_location", try to match a saved address
            var finalAddr = selectedAddress

            if (getAddressSessionUseCase().shouldUseCurrentLocation.value == true) {
               // When a saved address matches the picked current location, that saved address is
               // committed instead. If nothing matches, the pick is kept as it is.
               getMatchingSaveAddressUseCase(selectedAddress)?.let { finalAddr = it }
            }


            setCurrentAddressUseCase(finalAddr, false)
            // This event is sent from the IO dispatcher, before the UI state on Main shows the new
            // current address.
            onEvent(AddressDialogEvent.LoadLandingItems)
            withContext(Dispatchers.Main) { updateCurrentAddressState(finalAddr) }

           // The type comes from the final address. For example, a current-location pick matched
           // to a saved "home" address is logged as my_couch, not current_location.
           trackAddressTypeTap(finalAddr?.addressType)
        }
    }



    private fun loadUserProfile(onResult: (UserDTO?) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val user = getSavedUserUseCase()
        // A user without a first name counts as no user, so openAddressSelector shows an empty
        // saved list.
        if (user == null || user.firstName == null) {
            withContext(Dispatchers.Main) { onResult(null) }

        } else {
            withContext(Dispatchers.Main) { onResult(user) }

        }
    }

    /**
     * Recomputed from the repository's latest cart response on every read.
     */
    val isCartActive: Boolean
        get() = lorroNoRepository.isCartActive(lorroNoRepository.cartResponse.value)

    fun isAddressDialogShown(): Boolean = addressDialogShown

    fun setAddressDialogShown(value: Boolean) {
        addressDialogShown = value
    }

    fun isGpsEnabled(): Boolean = getLocationServiceUseCase().isGpsEnabled()

    fun stopLocationUpdates() { getLocationServiceUseCase().stopLocationUpdates() }

    fun setPermissionRequestPending(value: Boolean) { permissionRequestPending = value }

    fun setFromAddressDialog(isFromAddressDialog: Boolean) { getUserSessionUseCase().isFromAddressDialog = isFromAddressDialog }

    fun clearCurrentLocation() { getAddressSessionUseCase().currentLocation.value = null }

    /**
     * Only list sizes are compared. For example, 3 shown and 4 loaded replaces the list with all 4
     * unfiltered entries, while a same-size change is not applied. Unlike loadRecentAddresses,
     * this has no current-address precondition and no filtering.
     */
    fun refreshRecentAddresses() = viewModelScope.launch(Dispatchers.IO) {
        val currentAddresses = _uiState.value.recentAddresses
        val updatedAddresses = getRecentAddressesUseCase.loadRecent().orEmpty()
        if (currentAddresses.size != updatedAddresses.size) withContext(Dispatchers.Main) {
            _uiState.value = _uiState.value.copy(recentAddresses = updatedAddresses)
        }
    }



}
