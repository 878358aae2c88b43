/*
 * Picks and publishes the app's current delivery address and keeps a capped list of recent
 * addresses stored as JSON in shared preferences. getFendeLia is the main entry: for a signed-in
 * user it sends the last viewed tab and optional device coordinates to the API, classifies the
 * response into an AddressState, and each branch ends in setCurrentAddress, either directly,
 * through a saved-address label, or after reverse geocoding through setUserCurrentLocation.
 * Failures fall back through handleFailedCall to the device location, then saved, then recent
 * addresses. setCurrentAddress updates the LiveData and StateFlow, records the address as recent,
 * reports to the stored callback and writes to Room while didSetAddressInDB is false.
 */
package com.galvevo.food.core.repositories

import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.FendeLiaResponseDTO
import com.galvevo.domain.model.address.enums.AddressState
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.address.isSavedAddress
import com.galvevo.domain.model.address.streetTownAddress
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.room.MrdRoomDatabase
import java.util.Date
import java.util.Locale
import java.util.UUID
import fendelia.FendeLiaEntity
import app.network2.ApiClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import address.toAddress
import app.crypto.impl.CryptoConfig
import geocoding.reverseGeocode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The private constructor and the companion's instance give one object per process, so every
 * caller shares the LiveData fields, the stored callback and the Room flag below.
 */
@Deprecated("use AddressContext instead. Introduce 'AddressContext' to solve user/auto_address updates concurrence, and also to have just a source of truth for the address. Furtherly the use cases should get the user AND address context, update each of them (depending on sign-in state and other conditions) and when fetching both.")
class AddressRepository private constructor() {

    companion object {
        /**
         * The cap applies to the raw stored list. New entries go in at index 0, so trimming from
         * the tail drops the entry pushed back furthest.
         */
        private const val MAX_ADDRESSES = 20
        /**
         * The decision trees in getFendeLia treat an orderedTimeStamp equal to this value as no
         * order time.
         */
        private const val EMPTY_TIMESTAMP = -1
        /**
         * Created eagerly, so the preferences and roomDB initialisers run at class load and need
         * MrDApp.getInstance() to be ready by then.
         */
        private val instance = AddressRepository()

        fun getInstance() : AddressRepository {
            return instance
        }
    }

    /**
     * Set together with currentAddressFlow only in setCurrentAddress, so both always carry the
     * same value.
     */
    val currentAddress = MutableLiveData<AddressDTO>()
    val currentAddressFlow = MutableStateFlow<AddressDTO?>(null)
    /**
     * Reverse-geocoded address of a device or response location, tagged through addressType with
     * its origin ("current_location", "current_location_no_gps" or "recent").
     */
    val currentLocationAddress = MutableLiveData<AddressDTO>()
    /**
     * handleFailedCall reads this to retry from GPS. It clears the value when geocoding fails,
     * which ends that retry loop.
     */
    val currentLocation = MutableLiveData<Location>()
    /**
     * Reset to false on each successful API response and set to true by the branches that end up
     * using a GPS-derived address.
     */
    val shouldUseCurrentLocation = MutableLiveData<Boolean>(false)

    /**
     * Keys used here are "addresses", "last_viewed_tab" and "aa_cache_time".
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
    private val roomDB = MrdRoomDatabase.getDatabase()
    /**
     * Assigned only in the signed-in path of getFendeLia and read by setCurrentAddress.
     */
    private var onResult: ((AddressDTO?, ErrorResponseDTO?) -> Unit)? = null
    /**
     * Gates saveFendeLiaInDB so that at most one Room insert happens while it stays true.
     * getLastActiveCartAddressFromDB also sets it.
     */
    var didSetAddressInDB = false

    /**
     * Replaces the first stored entry on the same street as addressToCheck, keeping its position,
     * or prepends addressToSave if none matches. Example: [A, B] with B' matching B gives [A, B'].
     * A new C gives [C, A, B].
     */
    private fun getUpdatedRecentAddress(addressToCheck: AddressDTO, addressToSave: AddressDTO) : MutableList<AddressDTO> {
        val retList = getRecentAddressesNonFiltered().toMutableList()
        val indexToInsert = retList.indexOfFirst { it.isSameStreetAddress(addressToCheck, true) }
        if (indexToInsert >= 0) {
            retList[indexToInsert] = addressToSave
        } else {
            retList.add(0, addressToSave)
        }
        return retList
    }

    /**
     * Fallback chain: geocode the last device location; if that yields nothing, clear it and
     * recurse into the saved or recent branch. With no user, no address is set.
     */
    private fun handleFailedCall() {
        val latLng = currentLocation.value
        if (latLng != null) {
            // The result arrives asynchronously on the main thread, so the outcome is applied
            // after this method returns.
            getAddressFromLatLon(latLng.latitude, latLng.longitude) {
                if (it != null) {
                    currentLocationAddress.value = it
                    shouldUseCurrentLocation.value = true
                    setUserCurrentLocation(it)
                } else {
                    // Clearing before recursing makes the second call take the else branch, so the
                    // recursion goes at most one level deep.
                    currentLocation.value = null
                    handleFailedCall()
                }
            }
        } else {
            val user = UserRepository.instance.user
            if (user != null) {
                if (!user.savedAddresses.isNullOrEmpty()) {
                    // Only the first saved address is considered here.
                    setCurrentAddress(user.savedAddresses?.get(0))
                } else {
                    setRecentAddressIfAny()
                }
            }
        }
    }

    /**
     * Stamps missing createdDate values with the current time so that the newest-first sort in
     * getFendeLia's RECENT_WITH_TIME_FLOW has a date to compare. apply() writes to disk
     * asynchronously.
     */
    private fun saveRecentAddresses(recentAddresses: List<AddressDTO>) {
        val addresses = recentAddresses.map {
            if (it.createdDate == null) {
                it.copy(createdDate = Date())
            } else it
        }

        // Written as an array so getRecentAddressesNonFiltered can read it back with fromJson into
        // Array<AddressDTO>.
        val serializedAddresses = Gson().toJson(addresses.toTypedArray())
        preferences.edit().putString("addresses", serializedAddresses).apply()
    }

    /**
     * The label is matched case-insensitively against addressType, so "Home" finds a saved address
     * typed "home". No user or no match falls back to handleFailedCall.
     */
    private fun setCurrentAddressUsingSavedLabel(savedAddressLabel: String) {
        val address = UserRepository.instance.user?.savedAddresses?.firstOrNull {
            it.addressType.equals(savedAddressLabel, true)
        }
        if (address != null) {
            setCurrentAddress(address)
        } else handleFailedCall()
    }

    /**
     * Copies through fromAddressDTO and overrides only addressType, which marks where the location
     * address came from.
     */
    private fun setCurrentLocationValue(it: AddressDTO, addressType: String?) {
        currentLocationAddress.value = AddressDTO.fromAddressDTO(it).copy(addressType = addressType)
    }

    /*
        Sets the first saved address of the user as current if there is one,
        otherwise the first filtered recent address,
        otherwise no address.
     */
    private fun setRecentAddressIfAny() {
        val user = UserRepository.instance.user

        if (user != null && !user.savedAddresses.isNullOrEmpty()) {
            // Use the saved address
            setCurrentAddress(user.savedAddresses?.get(0))
            return
        }

        // No user or saved addresses - proceed with recent address
        val recentAddresses = getRecentAddressesFiltered()
        if (recentAddresses.isNotEmpty()) {
            setCurrentAddress(recentAddresses[0])
        } else {
            // With null, currentAddress and the flow are cleared, saveRecentAddress and the Room
            // write are skipped, but the stored callback is still called with null.
            setCurrentAddress(null)
        }
    }

    /**
     * The LiveData resets run on the caller's thread, while the two Room tables are emptied later
     * on an IO coroutine. The recent list in preferences is left as is.
     */
    fun clearAddresses() {
        currentAddress.value = null
        currentLocation.value = null
        currentLocationAddress.value = null
        CoroutineScope(Dispatchers.IO).launch {
            roomDB.getCacheDao().deleteAll()
            roomDB.getActiveCartDao().deleteAll()
        }
    }

    /**
     * Only removes the key. This class never reads "aa_cache_time" itself.
     */
    fun clearFendeLiaTTL(){
        preferences.edit().remove("aa_cache_time").apply()
    }

    /**
     * Writes an empty JSON array, so later reads return an empty list rather than failing to
     * parse.
     */
    fun deleteAllRecentAddresses(){
        val retList = getRecentAddressesNonFiltered().toMutableList()
        retList.clear()
        saveRecentAddresses(retList)
    }

    /**
     * Removes only the first entry on the same street. A null address or no match leaves the
     * stored list unwritten.
     */
    fun deleteRecentAddress(address: AddressDTO?) {
        if (address != null) {
            val retList = getRecentAddressesNonFiltered().toMutableList()
            val indexToRemove = retList.indexOfFirst { it.isSameStreetAddress(address, true) }
            if (indexToRemove >= 0) {
                retList.removeAt(indexToRemove)
                saveRecentAddresses(retList)
            }
        }
    }

    /**
     * If either coordinate is null the callback is never called. The device geocoder always uses
     * an English/South Africa locale, and the lookup starts from an IO coroutine while the result
     * is handed back on Main.
     */
    fun getAddressFromLatLon(lat: Double?, lon: Double?, onResult: (AddressDTO?) -> Unit) {
        if (lat != null && lon != null) {
            val geocoder = Geocoder(MrDApp.getInstance(), Locale("en", "ZA"))
            CoroutineScope(Dispatchers.IO).launch {
                geocoder.reverseGeocode(lat, lon, logger = CryptoConfig()) { addresses, error ->
                    // Results are delivered on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        val address = addresses?.firstOrNull()
                        // When the device lookup gives no address and reports an error, the
                        // API lookup supplies the single result instead.
                        if (address != null) {
                            onResult(AddressDTO.fromAddress(address))
                        } else if (error != null) {
                            reverseGeocodeUsingAPI(lat, lon, onResult)
                        } else {
                            // No address and no error means the lookup found nothing, so the API
                            // fallback is not tried.
                            onResult(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Signed-out users get the saved or recent fallback with no network call.
     * setRecentAddressIfAny sets currentAddress synchronously, so the value passed here is the one
     * it just chose.
     */
    fun getFendeLia(location: Location?, onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit) {
        val isSignedIn = UserRepository.instance.isSignedIn
        if (!isSignedIn) {
            this.setRecentAddressIfAny()
            onResult(currentAddress.value, null)

            return
        }

        // Both are stored before the request because handleFailedCall reads currentLocation later.
        // For signed-in users the result reaches the caller only through setCurrentAddress calling
        // the stored onResult.
        this.currentLocation.value = location
        this.onResult = onResult

        // Retrofit's enqueue runs these callbacks on the Android main thread by default, which the
        // LiveData .value assignments below depend on.
        ApiClientFactory.apiInterface.getFendeLia(
            location?.latitude,
            location?.longitude,
            getLastViewedTab()).enqueue(object :
            Callback<FendeLiaResponseDTO> {
            override fun onResponse(call: Call<FendeLiaResponseDTO>,
                                    response: Response<FendeLiaResponseDTO>
            ) {
                // A non-2xx status or an empty body is handled like a network failure.
                if (!response.isSuccessful || response.body() == null) {
                    handleFailedCall()
                } else {
                    val fendeLiaResponse = response.body()
                    // The returned vertical is stored as a tab id, so the next request's
                    // getLastViewedTab sends it back. Other values keep the previous tab.
                    when (fendeLiaResponse?.vertical) {
                        "grocery" -> {
                            preferences.edit().putInt("last_viewed_tab", R.id.ic_grocery).apply()
                        }
                        "restaurant" -> {
                            preferences.edit().putInt("last_viewed_tab", R.id.ic_restaurant).apply()
                        }
                        else -> {
                            // Stays using last viewed tab
                        }
                    }

                    shouldUseCurrentLocation.value = false

                    if (fendeLiaResponse != null) {
                        // When current location has value, we don't need to check this.
                        if (location == null) {
                            // The conditions are checked in order. For example, no timestamp, no
                            // label and no geolocation gives RECENT_FLOW. A timestamp with no
                            // label gives RECENT_WITH_TIME_FLOW, as does a non-blank label with a
                            // timestamp. A non-blank label with no timestamp gives SAVED_FLOW. No
                            // timestamp, no label and a geolocation gives RESPONSE_LOCATION_FLOW.
                            // A blank label "" with no timestamp matches none of these and falls
                            // to RECENT_FLOW.
                            when (fendeLiaResponse.let {
                                if (
                                    it.orderedTimeStamp == EMPTY_TIMESTAMP
                                    && it.savedAddressLabel == null
                                    && it.fendeLiaGeoLocation == null
                                ) {
                                    it.copy(state = AddressState.RECENT_FLOW)
                                } else if (
                                    it.orderedTimeStamp != EMPTY_TIMESTAMP
                                    && it.savedAddressLabel == null
                                ) {
                                    it.copy(state = AddressState.RECENT_WITH_TIME_FLOW)
                                } else if (
                                    !it.savedAddressLabel.isNullOrBlank()
                                    && it.orderedTimeStamp != EMPTY_TIMESTAMP){
                                    it.copy(state = AddressState.RECENT_WITH_TIME_FLOW)
                                }  else if (
                                    !it.savedAddressLabel.isNullOrBlank()
                                    && it.orderedTimeStamp == EMPTY_TIMESTAMP){
                                    it.copy(state = AddressState.SAVED_FLOW)
                                } else if (
                                    it.orderedTimeStamp == EMPTY_TIMESTAMP
                                    && it.savedAddressLabel == null
                                    && it.fendeLiaGeoLocation != null) {
                                    it.copy(state = AddressState.RESPONSE_LOCATION_FLOW)
                                } else it.copy(state = AddressState.RECENT_FLOW)
                            }?.state) {
                                AddressState.SAVED_FLOW -> {
                                    fendeLiaResponse.savedAddressLabel?.let {
                                        setCurrentAddressUsingSavedLabel(it)
                                    }
                                }
                                // The newest recent address wins only if it was created after the
                                // order time. Example: if its createdDate.time is 2000 and
                                // orderedTimeStamp is 1500, it is used. If orderedTimeStamp is
                                // 2500, the saved label is tried, then the response geolocation,
                                // then null.
                                AddressState.RECENT_WITH_TIME_FLOW -> {
                                    val recentAddresses = getRecentAddressesFiltered().toMutableList()
                                    val recentAddress = if (recentAddresses.isNotEmpty()) {
                                        // Sorts by createdDate.time descending so index 0 holds
                                        // the newest entry.
                                        recentAddresses.sortWith { o1, o2 ->
                                            if (o1.createdDate == null || o2.createdDate == null) 1
                                            else if (o1.createdDate!!.time > o2.createdDate!!.time) -1 else 1
                                        }
                                        val recentAddress = recentAddresses[0]
                                        val createdDate = recentAddress.createdDate
                                        if (createdDate != null && createdDate.time > fendeLiaResponse.orderedTimeStamp) {
                                            recentAddresses[0]
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }

                                    if (recentAddress != null) {
                                        // Set as current the recent one
                                        setCurrentAddress(recentAddress)
                                    } else if (!fendeLiaResponse.savedAddressLabel.isNullOrBlank()) {
                                        fendeLiaResponse.savedAddressLabel?.let {
                                            setCurrentAddressUsingSavedLabel(it)
                                        }
                                    } else if (fendeLiaResponse.fendeLiaGeoLocation != null) {
                                        // The response's coordinates are geocoded and passed to
                                        // setUserCurrentLocation, which swaps in a matching saved
                                        // or recent address when there is one.
                                        getAddressFromLatLon(fendeLiaResponse.fendeLiaGeoLocation!!.lat, fendeLiaResponse.fendeLiaGeoLocation!!.lon) { address ->
                                            if (address != null) {
                                                this@AddressRepository.setUserCurrentLocation(address)
                                            } else handleFailedCall()
                                        }
                                    } else {
                                        setCurrentAddress(null)
                                    }
                                }
                                AddressState.RESPONSE_LOCATION_FLOW -> {
                                    // location CURRENT_LOCATION flow
                                    fendeLiaResponse.fendeLiaGeoLocation?.let {
                                        getAddressFromLatLon(it.lat, it.lon) { address ->
                                            if (address != null) {
                                                this@AddressRepository.setUserCurrentLocation(address)
                                            } else handleFailedCall()
                                        }
                                    }
                                }
                                else -> {
                                    // Covers RECENT_FLOW, which the classification above uses as
                                    // its default.
                                    setRecentAddressIfAny()
                                }
                            }
                        } else {
                            // With a device location, "current_location" and
                            // "current_location_no_gps" labels count as no saved label. Example:
                            // label "work" gives SAVED_FLOW. No label and no timestamp gives
                            // CURRENT_GPS_FLOW. No label, a timestamp and a geolocation gives
                            // RESPONSE_LOCATION_FLOW. A "current_location" label falls to the
                            // final CURRENT_GPS_FLOW.
                            when (fendeLiaResponse.let {
                                if (
                                    it.savedAddressLabel != null
                                    && it.savedAddressLabel != "current_location"
                                    && it.savedAddressLabel != "current_location_no_gps"
                                ) {
                                    it.copy(state = AddressState.SAVED_FLOW)
                                } else if (
                                    it.savedAddressLabel == null
                                    && it.orderedTimeStamp == EMPTY_TIMESTAMP
                                ) {
                                    it.copy(state = AddressState.CURRENT_GPS_FLOW)
                                } else if (
                                    it.savedAddressLabel == null
                                    && it.orderedTimeStamp != EMPTY_TIMESTAMP
                                    && it.fendeLiaGeoLocation != null
                                ) {
                                    it.copy(state = AddressState.RESPONSE_LOCATION_FLOW)
                                } else it.copy(state = AddressState.CURRENT_GPS_FLOW)
                            }?.state) {
                                AddressState.SAVED_FLOW -> {
                                    // Saved address flow
                                    getAddressFromLatLon(location.latitude, location.longitude) {
                                        if (it != null) {
                                            currentLocationAddress.value = it.copy(addressType = "current_location")
                                        } else {
                                            currentLocationAddress.value = null
                                        }
                                    }
                                    fendeLiaResponse.savedAddressLabel?.let {
                                        setCurrentAddressUsingSavedLabel(it)
                                    }
                                }

                                // setCurrentLocationValue runs first so that
                                // setUserCurrentLocation finds the same street in
                                // currentLocationAddress and can look it up in the recent list.
                                AddressState.RESPONSE_LOCATION_FLOW -> {
                                    // location CURRENT_LOCATION flow
                                    fendeLiaResponse.fendeLiaGeoLocation?.let {
                                        getAddressFromLatLon(it.lat, it.lon) {
                                            if (it != null) {
                                                setCurrentLocationValue(
                                                    it,
                                                    addressType = "recent"
                                                )
                                                this@AddressRepository.setUserCurrentLocation(it)
                                            } else handleFailedCall()
                                        }
                                    }
                                }
                                // The flag is raised before geocoding, so it stays true even if
                                // geocoding fails and handleFailedCall picks a saved or recent
                                // address.
                                AddressState.CURRENT_GPS_FLOW -> {
                                    // no location CURRENT_LOCATION flow
                                    shouldUseCurrentLocation.value = true
                                    getAddressFromLatLon(location.latitude, location.longitude) {
                                        if (it != null) {
                                            setCurrentLocationValue(it, addressType = "current_location_no_gps")
                                            this@AddressRepository.setUserCurrentLocation(it)
                                        } else {
                                            handleFailedCall()
                                        }
                                    }
                                }
                                else -> {
                                    // Same as the GPS flow except that the location address is
                                    // tagged "current_location".
                                    shouldUseCurrentLocation.value = true
                                    getAddressFromLatLon(location.latitude, location.longitude) {
                                        if (it != null) {
                                            setCurrentLocationValue(it, addressType = "current_location")
                                            this@AddressRepository.setUserCurrentLocation(it)
                                        } else {
                                            handleFailedCall()
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        handleFailedCall()
                    }
                }
            }

            // Network errors take the same fallback path as bad responses.
            override fun onFailure(call: Call<FendeLiaResponseDTO>, t: Throwable) {
                handleFailedCall()
            }

        })
    }

    /**
     * Reads from an IO coroutine, and the callback also runs on that IO thread, so callers must
     * switch threads before touching LiveData. No rows gives (null, null) and leaves
     * didSetAddressInDB unchanged.
     */
    fun getLastActiveCartAddressFromDB(onResult: (AddressDTO?, String?) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val storedAddresses = roomDB.getCacheDao().getAll()

            if(storedAddresses.isNullOrEmpty()) {
                onResult(null, null)

            } else {
                // When several rows exist, the row with the latest timestamp is used.
                val storedAddress = storedAddresses.maxByOrNull { it.timestamp }
                // Once a stored row is found, later setCurrentAddress calls skip inserting a new
                // one.
                didSetAddressInDB = true

                onResult(
                    if (storedAddress != null) {
                        storedAddress.toAddress()
                    } else {
                        null
                    },

                    storedAddress?.cartType
                )
            }
        }
    }

    /*
        Given an address, checks if is same as any of user repository address.
        Useful as given an address from recent list, or with missing addressType,
        if it is user saved address, it should have the type value.
     */
    fun getMatchingSavedAddress(address: AddressDTO?): AddressDTO? {
        // Returns null whenever there is no user or no savedAddresses list, even for an address
        // that isSavedAddress() would accept. Example: a recent entry on the same street as the
        // saved "home" returns that saved entry, carrying its addressType.
        UserRepository.instance.user?.savedAddresses?.run {
            if (address == null) {
                return null
            } else if (address.isSavedAddress()) {
                return address
            } else {
                return this.find {
                    it.isSameStreetAddress(address)
                }
            }
        }

        return null
    }

    /*
        Returns the stored recent addresses without the ones that are or match user saved addresses.
        Addresses typed as saved that no longer match a user saved address, or marked with "_DELETE_ME_",
        get the "recent" addressType.
     */
    fun getRecentAddressesFiltered(): List<AddressDTO> {
        // Retyping only changes the returned copy. The stored JSON is not rewritten. Retyping also
        // happens only when the user has saved addresses. Example: with saved [X], stored [X, Y,
        // Z], where Y passes isSavedAddress() but matches no saved address and Z is typed
        // "_DELETE_ME_", the result is [Y as "recent", Z as "recent"].
        val retList = getRecentAddressesNonFiltered().toMutableList()
        val user = UserRepository.instance.user

        val savedAddresses = user?.savedAddresses ?: listOf()
        if (savedAddresses.isNotEmpty()) {
            retList.forEachIndexed { index, recentAddress ->
                val saved = savedAddresses.any {
                    it.isSameStreetAddress(recentAddress, true)
                }

                if (recentAddress.isSavedAddress() && !saved) {
                    retList[index] = recentAddress.copy(addressType = "recent")
                } else if (recentAddress.addressType == "_DELETE_ME_") {
                    retList[index] = recentAddress.copy(addressType = "recent")
                }
            }
        }

        // Drop saved addresses and addresses matching a saved one
        return retList.filter { recentAddress ->
            !recentAddress.isSavedAddress() && savedAddresses.none { it.isSameStreetAddress(recentAddress, true) }
        }.toMutableList()
    }

    /**
     * A missing or blank value gives an empty list, as does a parse failure.
     */
    fun getRecentAddressesNonFiltered() : List<AddressDTO> {
        val serializedAddresses = preferences.getString("addresses", null)
        return if (!serializedAddresses.isNullOrBlank()) {
            try {
                val addresses = Gson().fromJson(serializedAddresses, Array<AddressDTO>::class.java)
                    .toList()
                addresses
            } catch (e: Exception) {
                // The failure is reported to Crashlytics together with the raw stored string, and
                // callers get an empty list.
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable("Unable to serialize address string: $serializedAddresses", e)
                )

                listOf()
            }
        } else listOf()
    }

    /*
        Adds the given address to the recent addresses (not the current one), replacing the recent address
        on the same street as its matching saved address, or as itself if there is none,
        and keeps at most MAX_ADDRESSES.
     */
    fun saveRecentAddress(address: AddressDTO?) {
        // When the address matches a saved one, the saved address is the key used to find the
        // entry to replace, but the given address is what gets stored.
        if (address != null) {
            val currentAddresses = getRecentAddressesNonFiltered().toMutableList()
            val savedAddress = getMatchingSavedAddress(address)
            val retList =
                if (savedAddress != null) {
                    getUpdatedRecentAddress(savedAddress, address).toMutableList()
                } else {
                    getUpdatedRecentAddress(address, address).toMutableList()
                }

            // Example: 20 stored entries plus a new one at index 0 makes 21, and the last entry is
            // removed.
            while (retList.size > MAX_ADDRESSES) {
                retList.removeAt(retList.size - 1)
            }

            saveRecentAddresses(retList)
        }
    }

    /**
     Sets the current address. The address should have a proper addressType if saved address, or "recent" if not saved.
     If saveToRecent is set, first saves it to recent addresses (check 'saveRecentAddress' doc).
    */
    fun setCurrentAddress(address: AddressDTO?, saveToRecent: Boolean = true) {

        // If matches a user address, use it.
        val retAddress = getMatchingSavedAddress(address) ?: address


        if (saveToRecent) {
            saveRecentAddress(retAddress)
        }

        currentAddress.value = retAddress
        currentAddressFlow.value = retAddress
        // onResult is only assigned in getFendeLia and is never cleared. Every later
        // setCurrentAddress call, from any caller, reports to the last callback given.
        onResult?.let { onResult ->
            onResult(retAddress, null)
        }

        // Only the first non-null address is written while the flag is false. Nothing in this
        // class resets it to false.
        if (retAddress != null && !didSetAddressInDB) {
            didSetAddressInDB = true
            saveFendeLiaInDB(retAddress)
        }
    }

    // We replace the address with address from repository, to have proper information of the user
    // address such as address type.
    fun setUserCurrentLocation(userAddress: AddressDTO) {
        // Priority is: a saved address on the same street, then a recent match for the current
        // location address, then currentLocationAddress itself when its street matches, and
        // finally userAddress. setCurrentAddress then runs the saved-address match again.
        val user = UserRepository.instance.user


        /*
            Replace with matched saved address from user if we have them
         */
        var retUserAddress =
            if (user != null && !user.savedAddresses.isNullOrEmpty()) {
                // Have to search for address comparing street addresses as there could be differences
                // in match level and formatting.
                user.savedAddresses?.run {
                    // If several saved addresses share the street, the last one in the list wins.
                    lastOrNull {
                        it.streetTownAddress.equals(userAddress.streetTownAddress, true)
                    }
                }
            } else {
                /*
                    We have user and user.savedAddresses is null or empty |
                    or we don't have an user
                 */
                null
            }

        /*
            We first look for matched saved address, and then look for matched recent address.
            We will match more precisely for the recent address case.
         */
        if (retUserAddress == null && currentLocationAddress.value != null) {
            // The recent-list lookup only happens when the given address is on the same street as
            // the current location address.
            if (userAddress.streetTownAddress.equals(currentLocationAddress.value?.streetTownAddress, true)) {
                // Have to search for address comparing street addresses as there could be differences
                // in match level and formatting
                retUserAddress = getRecentAddressesFiltered().firstOrNull {
                    it.isSameStreetAddress(currentLocationAddress.value, true)
                }?.let { filteredAddress ->
                    if (filteredAddress.addressType != null) {
                        // A recent entry with a type means the GPS address stands in for a known
                        // place, so the flag is raised and the type is copied over.
                        shouldUseCurrentLocation.value = true
                        currentLocationAddress.value?.copy(addressType = filteredAddress.addressType)
                    } else {
                        currentLocationAddress.value
                    }
                } ?: currentLocationAddress.value
            }
        }

        setCurrentAddress(retUserAddress ?: userAddress)
    }

    /**
     * The location is stored at once, while the address arrives later on Main. A failed lookup
     * sets currentLocationAddress to null. currentAddress is not touched.
     */
    fun updateCurrentGPSLocation(location: Location) {
        currentLocation.value = location
        getAddressFromLatLon(location.latitude, location.longitude) {
            currentLocationAddress.value = it?.copy(addressType = "current_location")
        }
    }

    /**
     * With no stored value the restaurant tab is assumed. An unrecognised id sends an empty string
     * as the vertical.
     */
    private fun getLastViewedTab() : String {
        val selectedId = preferences.getInt("last_viewed_tab", R.id.ic_restaurant)
        val verticalKey =
            when(selectedId) {
                R.id.ic_grocery -> "grocery"
                R.id.ic_restaurant -> "restaurant"
                else -> ""
            }

        return verticalKey
    }

    /**
     * Creates a new FirebaseFunctionsRepository for each call and passes the caller's callback
     * straight through.
     */
    private fun reverseGeocodeUsingAPI(lat: Double, lon: Double, onResult: (AddressDTO?) -> Unit) {
        FirebaseFunctionsRepository().getAddressListFromLatLng(LatLng(lat, lon), onResult)
    }

    /**
     * Each call inserts a new row with a random UUID key, the address as JSON and the current time
     * in milliseconds. The insert runs on an IO coroutine, after setCurrentAddress has returned.
     */
    private fun saveFendeLiaInDB(address: AddressDTO) {
        CoroutineScope(Dispatchers.IO).launch {
            roomDB.getActiveCartDao().insert(
                FendeLiaEntity(
                    UUID.randomUUID().toString(),
                    Gson().toJson(address),
                    System.currentTimeMillis()
                )
            )

        }
    }

}
