/*
 * Backs a map-based address picker: it turns coordinates into an address, lists and prunes recent
 * addresses, looks up stores for an address, and reads or updates session and location flags. Work
 * that uses the use cases runs on the IO dispatcher inside viewModelScope. Results go back through
 * callbacks switched to the Main dispatcher, so callers can update views directly. Reverse
 * geocoding and store lookup go straight to repositories, whose callbacks arrive on whatever
 * thread those repositories use. Launched work is cancelled when the ViewModel is cleared, so a
 * pending callback may never run.
 */
package com.galvevo.food.ui.map.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetUserSessionUseCase
import com.google.android.gms.maps.model.LatLng
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.food.core.repositories.FirebaseFunctionsRepository
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import address.domain.DeleteRecentAddressUseCase
import address.domain.LoadRecentAddresses
import address.domain.SetUserCurrentLocationUseCase
import addresssession.GetAddressSessionUseCase
import search.AddressSearchResult

class MapViewModel(
    private val addressSessionUseCase: GetAddressSessionUseCase,
    private val getRecentAddressesUseCase: LoadRecentAddresses,
    private val deleteRecentAddressUseCase: DeleteRecentAddressUseCase,
    private val setUserCurrentLocationUseCase: SetUserCurrentLocationUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase,
    private val preferences: SharedPreferences
) : ViewModel() {

    // -------------------------------------------------------------
    // 1) Fetch Address from Lat/Lng
    // -------------------------------------------------------------
    fun fetchAddressesForLocation(
        latitude: Double,
        longitude: Double,
        callback: (AddressDTO?) -> Unit
    ) {
        // A new repository instance is built on every call, and the callback receives an
        // AddressDTO or null.
        com.galvevo.food.core.repositories
            .FirebaseFunctionsRepository()
            .getAddressListFromLatLng(
                LatLng(latitude, longitude),
                callback
            )
    }

    // -------------------------------------------------------------
    // 2) fetch recent addresses
    // -------------------------------------------------------------
    fun loadRecentAddresses(onResult: (List<AddressDTO>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // orEmpty turns a null result into an empty list, so onResult always gets a non-null
            // list.
            val addresses = getRecentAddressesUseCase.loadRecent().orEmpty()
            withContext(Dispatchers.Main) {
                onResult(addresses)
            }
        }
    }

    // -------------------------------------------------------------
    // 3) getting Stores for an address
    // -------------------------------------------------------------
    fun fetchStores(address: AddressDTO?, callback: (Any?, Any?) -> Unit) {
        // The address, even when null, and the untyped callback are passed through unchanged.
        GroceryRepository.instance.getStores(address, callback)
    }

    // -------------------------------------------------------------
    // 4) Search Results
    // -------------------------------------------------------------
    fun onAddressSelected(
        address: AddressDTO,
        callback: (AddressSearchResult) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the picked address matches the session's current one, nothing is deleted and
            // EmptyResult is sent. Otherwise the address is deleted; with three recent entries
            // that include it, the callback gets CountResult(2).
            val isSame = addressSessionUseCase().currentAddress.value.isSameStreetAddress(
                address,
                true
            )
            if (isSame) {
                withContext(Dispatchers.Main) { callback(AddressSearchResult.EmptyResult) }
                return@launch
            }
            // Removes the address from the recent list and reports how many remain
            deleteRecentAddressUseCase(address)
            // The list is reloaded after the delete, so the count reflects the removal.
            val count = getRecentAddressesUseCase.loadRecent().orEmpty().size
            withContext(Dispatchers.Main) { callback(AddressSearchResult.CountResult(count)) }
        }
    }

    /**
     * A fresh session is fetched from the use case on each call.
     */
    fun getCurrentLocation() = addressSessionUseCase().currentLocationAddress

    // -------------------------------------------------------------
    // User session
    // -------------------------------------------------------------
    fun isUserRegistered(): Boolean = getUserSessionUseCase().didRegister
    /**
     * Returns false when the key has never been stored.
     */
    fun isPlacesSearch(): Boolean = preferences.getBoolean("placesSearchExtra", false)
    fun isFromAddressDialog2(): Boolean = getUserSessionUseCase().isFromAddressDialog

    fun setShouldUseCurrentLocation(shouldUseCurrentLocation: Boolean) {
        // The write happens on the caller's thread, not on a dispatcher.
        addressSessionUseCase().shouldUseCurrentLocation.value = shouldUseCurrentLocation
    }

    fun setUserCurrentLocation(address: AddressDTO?) {
        // Runs without waiting, and no completion or failure is reported back to the caller.
        viewModelScope.launch(Dispatchers.IO) {
            setUserCurrentLocationUseCase(address)
        }
    }
}
