/*
 * Runs the delivery-address picker. It keeps one DeliveryInfoState in a StateFlow for the UI and
 * fills it from an address session, the saved user, recent addresses and the grocery repository.
 * Screen actions enter through refreshAddresses, fetchAddressAndNotify and
 * handleDeliveryInfoEvent. These launch coroutines in viewModelScope and answer by passing
 * AddressDialogEvent values to a caller-supplied callback, usually after switching to
 * Dispatchers.Main. Two plain flags, set from outside, carry GPS-dialog and pending-permission
 * context between calls. Location-settings requests for both location APIs are built on demand for
 * the caller to check.
 */
package app.address4

import address.domain.ClearAddressSession
import address.domain.LoadRecentAddresses
import address.domain.SelectAddress
import address.domain.SessionAddressFactory
import address.location.AddressResolver
import address.location.LocationObserver
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.action.AddressAction
import app.address.events.AddressDialogEvent
import app.address.events.AddressEvent
import app.analytics7.AnalyticsTracker
import app.analytics7.GroceryAnalyticsTracker
import app.delivery.DeliveryInfoState
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.fetch.FetchState
import app.util2.hasAnyLocationPermission
import app.util2.hasCoarseLocationPermission
import app.util2.hasFineLocationPermission
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each injected dependency is used through a single call: observeAddresses, selectAddress,
 * loadRecent, createSession, observeLocation, clear, getSavedUser and getUserSession. The Context
 * is used only for location-permission checks.
 */
internal class AddressViewModel(
    private val context: Context,
    private val setSelectedAddressAsCurrentLocationUseCase: AddressResolver,
    private val setSelectedAddressUseCase: SelectAddress,
    private val getRecentAddressesUseCase: LoadRecentAddresses,
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getIsLocationEnabledUseCase: LocationObserver,
    private val clearLocationUseCase: ClearAddressSession,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase
) : ViewModel() {

    /**
     * When this is true and no location permission is held, the next fetchAddressAndNotify emits
     * RequestLocationPermission instead of HandleAddresses. It then resets the flag to false, so
     * the request happens once per setting.
     */
    private var hasPendingAddressCheck = false
    /**
     * Only stored and returned here; no logic in this class reads it.
     */
    private var isFromGpsDialog = false

    internal fun setIsFromGpsDialog(fromDialog: Boolean) {
        isFromGpsDialog = fromDialog
    }

    internal fun setHasPendingAddressCheck(hasPending: Boolean) {
        hasPendingAddressCheck = hasPending
    }

    internal fun getIsFromGpsDialog(): Boolean = isFromGpsDialog

    internal fun getHasPendingAddressCheck(): Boolean = hasPendingAddressCheck

    private val groceryRepository: GroceryRepository = GroceryRepository.instance
    private val lorroNoRepository: LorroNoRepository = LorroNoRepository.instance

    /**
     * Created once at construction and read by init and refreshAddresses. fetchAddressAndNotify
     * and handleDeliveryInfoEvent create a fresh session on every call instead.
     */
    private val addressSession = getAddressSessionUseCase.createSession()

    private val locationAddressFlow = addressSession.location

    private val _uiState = MutableStateFlow(DeliveryInfoState())
    /**
     * Read-only view for the UI; every write goes through a copy of _uiState.value.
     */
    internal val uiState: StateFlow<DeliveryInfoState>
        get() = _uiState.asStateFlow()

    init {
        // Offer every newly resolved location address for confirmation
        viewModelScope.launch {
            // collectLatest drops handling of an older value when a new one arrives. Null values
            // are skipped, so a cleared location does not reset currentLocationAddress from here.
            addressSession.locationAddress.collectLatest { locationAddress ->
                if (locationAddress != null) {
                    setConfirmAddress(locationAddress)
                }
            }
        }
    }

    /**
     * Loads the saved user on IO and delivers the result on Main. A user whose firstName is null
     * is reported as null, the same as no user. Callers ignore the returned Job.
     */
    private fun launchUserWithCallback(onUserResult: (UserDTO?) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.getSavedUser()
            if (user == null || user.firstName == null) {
                withContext(Dispatchers.Main) { onUserResult(null) }
                return@launch
            }
            withContext(Dispatchers.Main) { onUserResult(user) }
        }
    }

    private fun loadSavedAddresses() {
        viewModelScope.launch(Dispatchers.IO) {
            val recent = getRecentAddressesUseCase.loadRecent()
            // A null or empty result leaves the previous recentAddresses untouched rather than
            // clearing them.
            if (!recent.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { _uiState.value = _uiState.value.copy(recentAddresses = recent) }
            }
        }
    }

    /**
     * Maps an address type to an analytics source label, e.g. "work" tracks "my_desk". A null or
     * unknown type tracks nothing.
     */
    private fun trackAddressToggle(addressType: String?) {
        when (addressType) {
            "recent" -> AnalyticsTracker.trackSourceTypeEvent(
                "address_toggle",
                "recent_search",
                "tap_address"
            )

            "home" -> AnalyticsTracker.trackSourceTypeEvent(
                "address_toggle",
                "my_couch",
                "tap_address"
            )

            "other" -> AnalyticsTracker.trackSourceTypeEvent(
                "address_toggle",
                "my_second_home",
                "tap_address"
            )

            "work" -> AnalyticsTracker.trackSourceTypeEvent(
                "address_toggle",
                "my_desk",
                "tap_address"
            )

            "current_location" -> AnalyticsTracker.trackSourceTypeEvent(
                "address_toggle",
                "current_location",
                "tap_address"
            )
        }
    }

    /**
     * Without any location permission the incoming address is dropped. For example, with
     * permission revoked a non-null address still yields currentLocationAddress = null and
     * isGPSEnabled = false.
     */
    private fun setConfirmAddress(confirmAddress: AddressDTO?) {
        val isGPSEnabled = context.hasAnyLocationPermission()
        val finalConfirmAddress = if (isGPSEnabled) confirmAddress else null
        _uiState.value = _uiState.value.copy(
            currentLocationAddress = finalConfirmAddress,
            isGPSEnabled = isGPSEnabled
        )
    }

    private fun setSelectedStore(store: StoreDTO?) {
        _uiState.value = _uiState.value.copy(store = store)
    }

    /**
     * Looks for the user's saved address on the same street as currentAddress and prefers that
     * saved entry as selectedAddress; otherwise currentAddress is used as given. With no user,
     * userAddresses is null and the else branch runs.
     */
    private fun syncSavedAddress(currentAddress: AddressDTO?) {
        launchUserWithCallback { user ->
            val userAddresses = user?.savedAddresses
            val savedAddress = userAddresses?.firstOrNull {
                it.isSameStreetAddress(
                    currentAddress
                )
            }

            if (savedAddress != null) {
                _uiState.value = _uiState.value.copy(selectedAddress = savedAddress)
                // The receiver here is currentLocationAddress, which may be null, so the
                // isSameStreetAddress extension is called on a nullable value.
                val isMatchingCurrentLocation =
                    _uiState.value.currentLocationAddress.isSameStreetAddress(
                        currentAddress
                    )

                // If the chosen saved address also matches the resolved location address, the
                // separate GPS-location option is hidden.
                if (isMatchingCurrentLocation) {
                    _uiState.value = _uiState.value.copy(showGPSLocationSelection = false)
                }
            } else {
                _uiState.value = _uiState.value.copy(selectedAddress = currentAddress)
            }
        }
    }

    internal suspend fun checkLocationEnabled(): Boolean {
        // Takes the first emitted value; null counts as disabled because of the == true
        // comparison.
        return getIsLocationEnabledUseCase.observeLocation().first() == true
    }

    /**
     * Rebuilds the picker state. It snapshots the session, may start a location fetch, optionally
     * shows the store picker, syncs the selected address, and then reloads saved and recent
     * addresses.
     */
    internal fun refreshAddresses(
        loadGroceryStoreFragment: Boolean,
        onEvent: (AddressDialogEvent) -> Unit
    ): Job {
        return viewModelScope.launch {
            val isGPSEnabled = context.hasAnyLocationPermission()

            // first() reads the session's current values once rather than observing them.
            val locationAddress = addressSession.locationAddress.first()
            val selectedAddress = addressSession.selectedAddress.first()

            val selectedStore = groceryRepository.getSelectedStore().value

            // Permission is held but no location address has been resolved yet, so an attempt is
            // made to resolve one.
            val shouldShowGPSDisableNotification =
                locationAddress == null && isGPSEnabled

            if (shouldShowGPSDisableNotification) {
                // This launches its own job; refreshAddresses does not wait for it before
                // continuing.
                fetchAddressAndNotify { onEvent(it) }
            }

            if (loadGroceryStoreFragment) {
                _uiState.value = _uiState.value.copy(showStorePicker = true)
                setSelectedStore(selectedStore)
            }

            // syncSavedAddress and the following callback each load the saved user separately.
            syncSavedAddress(selectedAddress)
            launchUserWithCallback { user ->
                _uiState.value = _uiState.value.copy(
                    savedAddresses = user?.savedAddresses?.filter { address ->
                        val addressType = address.addressType
                        // Keeps only typed addresses that are neither location-derived nor recent.
                        // For example, "home" and "work" stay, while "recent", "current_location"
                        // and untyped addresses are dropped.
                        addressType != null &&
                                addressType != "current_location" &&
                                addressType != "current_location_no_gps" &&
                                addressType != "recent"
                    } ?: emptyList()
                )

                // Without permission, this overrides anything the init collector stored for the
                // current location.
                if (!isGPSEnabled) {
                    _uiState.value = _uiState.value.copy(
                        currentLocationAddress = null,
                        isGPSEnabled = false
                    )
                }

                // Recent addresses are loaded only after the saved-user callback has run.
                loadSavedAddresses()
            }
        }
    }

    /**
     * Decides what the dialog should do next. It either reports existing addresses, starts
     * resolving the current location, or asks for permission. The optional 500 ms delay is applied
     * before anything is read.
     */
    internal fun fetchAddressAndNotify(shouldDelay: Boolean = false, onEvent: (AddressDialogEvent) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (shouldDelay) delay(500L)

            val isLocationEnabled = getIsLocationEnabledUseCase.observeLocation().first()
            val sessionResult = getAddressSessionUseCase.createSession().locationAddress.first()

            // If an address already exists, or location services report false or null, the result
            // is HandleAddresses and nothing else runs.
            if (sessionResult != null || isLocationEnabled != true) {
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.HandleAddresses) }
                return@launch
            }

            val isFineLocationAllowed = context.hasFineLocationPermission()
            val isCoarseLocationAllowed = context.hasCoarseLocationPermission()

            // With either permission granted, resolving starts only if the state has no
            // currentLocationAddress yet. The resolver callback toggles the loader and emits
            // LoadLandingItems once the result is Fetched. The method returns either way, so no
            // HandleAddresses event is sent on this path.
            if (isFineLocationAllowed || isCoarseLocationAllowed) {
                if (_uiState.value.currentLocationAddress == null) {
                    setSelectedAddressAsCurrentLocationUseCase.observeAddresses(
                        viewModelScope
                    ) { result ->
                        when (result) {
                            is FetchState.Loading -> setLoading(true)
                            is FetchState.Fetched -> {
                                setLoading(false)
                                onEvent(AddressDialogEvent.LoadLandingItems)
                            }

                            else -> setLoading(false)
                        }
                    }
                }
                return@launch
            }

            // No permission is held: the pending-check flag chooses between showing addresses and
            // requesting permission.
            if (!hasPendingAddressCheck) {
                withContext(Dispatchers.Main) {
                    onEvent(AddressDialogEvent.HandleAddresses)
                }
            } else {
                hasPendingAddressCheck = false
                withContext(Dispatchers.Main) {
                    onEvent(AddressDialogEvent.RequestLocationPermission)
                }
            }
        }
    }

    /**
     * Evaluates the repository's current cart response value.
     */
    fun isCartActive(): Boolean {
        return lorroNoRepository.isCartActive(
            lorroNoRepository.cartResponse.value
        )
    }

    /**
     * Reports the selected store id and the store count, using 0 when the repository holds no
     * store list.
     */
    fun trackGroceryLanding(): Job {
        return viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackStoreSelectionModal(
                groceryRepository.getSelectedStore().value?.storeID,
                null,
                groceryRepository.getStores().value?.size ?: 0,
                "grocery_landing"
            )
        }
    }

    /**
     * Reduces the event to three values (address, GPS flag, is-location) and then picks exactly
     * one outcome in branch order. For example, CurrentLocationSelected with a null address and
     * isGPSEnabled false skips the first three branches and reaches HandleGPSFlow. A non-Confirm
     * dialog interaction keeps all defaults and ends in Dismiss.
     */
    internal fun handleDeliveryInfoEvent(
        deliveryInfoEvent: AddressEvent,
        onEvent: (AddressDialogEvent) -> Unit
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            var finalConfirmAddress: AddressDTO? = null
            var finalIsGPSEnabled = false
            var finalIsLocationAddress = false

            when (deliveryInfoEvent) {
                is AddressEvent.AddressSelected -> {
                    finalConfirmAddress = deliveryInfoEvent.address
                }

                is AddressEvent.CurrentLocationSelected -> {
                    finalConfirmAddress = deliveryInfoEvent.address
                    finalIsGPSEnabled = deliveryInfoEvent.isGPSEnabled
                    finalIsLocationAddress = true
                }

                is AddressEvent.ConfirmDialogInteraction -> {
                    when (deliveryInfoEvent.interaction) {
                        AddressAction.Confirm -> {
                            finalConfirmAddress = deliveryInfoEvent.confirmAddress
                            finalIsGPSEnabled = deliveryInfoEvent.isGPSEnabledOnConfirm
                            finalIsLocationAddress = deliveryInfoEvent.isLocationAddress
                        }
                        else -> {
                        }
                    }
                }

                else -> Unit
            }

            // A fresh session's selected address, compared with == below, so re-picking the
            // already selected address just dismisses.
            val selectedAddress = getAddressSessionUseCase.createSession().selectedAddress.first()

            if (finalConfirmAddress == null && !finalIsLocationAddress) {
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.Dismiss) }

            } else if (finalConfirmAddress == null && finalIsGPSEnabled) {
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.Dismiss) }

            } else if (finalConfirmAddress == selectedAddress && finalConfirmAddress != null) {
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.Dismiss) }

            } else if (finalIsLocationAddress && !finalIsGPSEnabled) {
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.HandleGPSFlow) }

            } else if (finalConfirmAddress != null) {
                // Order matters: the address is stored in the session first, then mirrored into
                // uiState by syncSavedAddress, then the landing items load and the choice is
                // tracked.
                setSelectedAddressUseCase.selectAddress(finalConfirmAddress)
                syncSavedAddress(finalConfirmAddress)
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.LoadLandingItems) }
                trackAddressToggle(finalConfirmAddress.addressType)

            } else {
                withContext(Dispatchers.Main) { onEvent(AddressDialogEvent.Dismiss) }
            }
            // Runs after every branch and records whether the event concerned a location address.
            withContext(Dispatchers.Main) { _uiState.value = _uiState.value.copy(hasSelectedLocationAddress = finalIsLocationAddress) }
        }
    }

    /**
     * Writes all four dialog fields together. Because of the defaults, calling with only isShow =
     * false also clears confirmAddress and both flags.
     */
    internal fun showAddressDialog(
        isShow: Boolean,
        confirmAddress: AddressDTO? = null,
        isGPSEnabledForDialog: Boolean = false,
        isLocationAddress: Boolean = false
    ) {
        _uiState.value = _uiState.value.copy(
            showAddressConfirmDialog = isShow,
            confirmAddress = confirmAddress,
            isGPSEnabledOnConfirm = isGPSEnabledForDialog,
            isLocationAddress = isLocationAddress
        )
    }

    /**
     * Compares list sizes only, so a recent list of the same size but with different entries is
     * not applied. A null load becomes an empty list and can clear the state, unlike
     * loadSavedAddresses.
     */
    fun refreshStoresIfChanged(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val oldSize = _uiState.value.recentAddresses.size
            val recent = getRecentAddressesUseCase.loadRecent() ?: emptyList()
            if (oldSize != recent.size) {
                withContext(Dispatchers.Main) {
                    _uiState.value = _uiState.value.copy(recentAddresses = recent)
                }
            }
        }
    }

    fun setFromAddressDialog6(isFromAddressDialog: Boolean) {
        // Sets the flag on the object returned by getUserSession.
        getUserSessionUseCase.getUserSession().isFromAddressDialog = isFromAddressDialog
    }

    internal fun setLoading(isLoading: Boolean) {
        _uiState.value = _uiState.value.copy(showLocationLoader = isLoading)
    }

    internal fun clearLocation() {
        clearLocationUseCase.clear()
    }

    fun trackAddLocationTap() {
        AnalyticsTracker.trackSourcedEvent("address_toggle", "tap_add_location")
    }

    fun trackViewAddressToggle(): Unit? =
        AnalyticsTracker.trackRawEvent("view_address_toggle")


    /**
     * Interval of 5000 ms with updates no more often than every 2000 ms; the priority value is
     * passed through as given.
     */
    fun buildLocationSettingsRequest(): LocationSettingsRequest {
        val locationRequest = LocationRequest.Builder(
            5000L,
        ).apply {
            setMinUpdateIntervalMillis(2000L)
            setPriority(100)
        }.build()

        val builder = LocationSettingsRequest.Builder().apply {
            addLocationRequest(locationRequest)
        }
        return builder.build()
    }

    /**
     * Uses the same intervals and priority as buildLocationSettingsRequest with the HMS location
     * classes, and also calls setAlwaysShow(true), which the other builder does not.
     */
    fun buildHuaweiLocationSettings() : com.huawei.hms.location.LocationSettingsRequest {
        val locationRequest = com.huawei.hms.location.LocationRequest.create().apply {
            setInterval(5000L)
            setFastestInterval(2000L)
            setPriority(100)
        }

        val builder = com.huawei.hms.location.LocationSettingsRequest.Builder().apply {
            addLocationRequest(locationRequest)
            setAlwaysShow(true)
        }
        return builder.build()
    }
}
