/*
 * Lets the user pick an address on a map by panning it, searching with Places autocomplete or
 * choosing a recent address, then confirms it and either returns it to the caller or opens
 * LandingActivity. In onCreate it picks Google Play services first, then Huawei services, and
 * builds the matching map fragment, fused location client, settings client and callback, so only
 * one family of gms/hms fields is ever filled. When the camera settles, the map centre is reverse
 * geocoded after a one-second debounce into selectedAddress, and the bubble and Done button
 * reflect that value. Typed text is debounced by a Timer into autocomplete, and a tapped
 * prediction fetches coordinates before the camera moves. Getting the user's location runs a
 * settings check, then a permission request, then a single fused fix whose callback unregisters
 * itself.
 */
package com.galvevo.food.presentation.map

import kotlinx.coroutines.Dispatchers
import app.address.ui.AddressAdapter
import app.address.ui.SearchType
import app.analytics7.AnalyticsTracker
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.presentation.address.BubbleState
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationSettingsResponse
import com.huawei.hms.location.SettingsClient
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.address.streetAddress
import com.galvevo.domain.model.address.streetTownAddress
import com.galvevo.domain.model.address.isValidAddress
import com.galvevo.food.R
import com.galvevo.food.core.repositories.FirebaseFunctionsRepository
import com.galvevo.food.presentation.LandingActivity
import app.crypto.impl.CryptoConfig
import app.databinding.MapScreenBinding
import app.address.BaseActivity
import app.extensions.launchRepeatOnLifecycle
import geocoding.reverseGeocode
import app.model2.TaskRunner
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable
import app.ui2.addBackCallback
import app.ui2.applyGoogleMapStyle
import app.ui2.applyHuaweiMapStyle
import app.ui2.toGoogleLatLng
import app.ui2.toHuaweiLatLng
import app.ui2.toHuaweiLatLngFromGoogle
import app.address3.AddressViewModel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

class MapActivity : Hilt_MapActivity(), com.google.android.gms.maps.OnMapReadyCallback, OnMapReadyCallback {

    companion object

    /**
     * Read from the view model in onCreate; when true, finishLanding hands the address back
     * through setResult and finishes, instead of starting LandingActivity.
     */
    private var returnsSelectionResult: Boolean = false

    private lateinit var binding: MapScreenBinding
    /**
     * Only the onMapReady overload for the available services assigns one of gmsMap and hmsMap, so
     * every use checks isInitialized first; code that runs before the map callback sees neither
     * map.
     */
    private lateinit var gmsMap: com.google.android.gms.maps.GoogleMap
    private lateinit var hmsMap: HuaweiMap
    private lateinit var geocoder: Geocoder
    /**
     * The gms* clients, request and callback are assigned in onCreate only when Google Play
     * services is available, and the hms* ones only otherwise. checkLocationSettings and
     * startLocationUpdates branch on the same availability checks, so they reach only the family
     * that was set up.
     */
    private lateinit var gmsFusedLocationClient: com.google.android.gms.location.FusedLocationProviderClient
    private lateinit var hmsFusedLocationClient: FusedLocationProviderClient
    private lateinit var gmsFusedLocationCallback: com.google.android.gms.location.LocationCallback
    private lateinit var hmsFusedLocationCallback: LocationCallback
    private lateinit var gmsCameraPosition: CameraPosition
    private lateinit var hmsCameraPosition: com.huawei.hms.maps.model.CameraPosition
    /**
     * placesClient and searchToken are assigned only after Places initializes; requestAutocomplete
     * checks both before building a request.
     */
    private lateinit var placesClient: PlacesClient
    private lateinit var placesRequest: FindAutocompletePredictionsRequest
    private lateinit var gmsLocationSettingsRequest: LocationSettingsRequest
    private lateinit var hmsLocationSettingsRequest: com.huawei.hms.location.LocationSettingsRequest
    private lateinit var gmsSettingsClient: com.google.android.gms.location.SettingsClient
    private lateinit var hmsSettingsClient: SettingsClient


    /**
     * Holds the default coordinates set in onCreate until a fused location fix replaces it; the
     * first camera position and moveCameraToCurrentLocation both read it.
     */
    private var currentLocation = Location(LocationManager.GPS_PROVIDER)
    /**
     * Filled from reverse geocoding of the device location, or from the view model fallback when
     * that fails, and then passed to setSelectedAddressIfNoCart.
     */
    private lateinit var userLocationAddress: AddressDTO
    /**
     * The address that Done confirms. Map-centre geocoding, taps in the recent list and
     * autocomplete picks all write it, and isValidAddress on it decides whether Done is enabled.
     */
    private var selectedAddress = AddressDTO()
    private var cameraMovePending = false

    /**
     * Main-looper handler that debounces camera-idle geocoding; moveMapToLocation clears its queue
     * before posting, so only the latest settle point is geocoded.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var gmsLocationRequest: LocationRequest
    private lateinit var hmsLocationRequest: com.huawei.hms.location.LocationRequest
    private lateinit var searchToken: AutocompleteSessionToken
    private lateinit var mapAlertDialog: AlertDialog
    private lateinit var dialogView: View
    /**
     * Holds the latest scheduled autocomplete task so a new keystroke can cancel the previous one;
     * onCreate seeds it with an empty task so the first cancel() has a value.
     */
    private lateinit var searchAddressTimer: TimerTask
    /**
     * Holds the delayed zero-results analytics task so repeated empty searches replace rather than
     * stack it; onCreate seeds it the same way.
     */
    private lateinit var analyticsSearchResultTimer: TimerTask
    /**
     * Keeps the Timer behind the current autocomplete task so both the next keystroke and
     * onDestroy can cancel its thread.
     */
    private var searchTimer: Timer? = null

    private val viewModel: AddressViewModel by viewModels()

    /**
     * Fallback used when the device geocoder reports an error for the user's location: asks the
     * view model for an address at currentLocation and, if one comes back, stores it and passes it
     * to setSelectedAddressIfNoCart. A null result changes nothing.
     */
    private fun requestAddressForCurrentLocation() {
        viewModel.fetchAddressesByLatLng(
            currentLocation.latitude,
            currentLocation.longitude
        ) { address ->
            if (address != null) {
                userLocationAddress = address
                viewModel.setSelectedAddressIfNoCart(userLocationAddress)
            }
        }
    }

    /**
     * Fallback used when geocoding the map centre fails: looks the point up through
     * FirebaseFunctionsRepository and routes a non-null result through updateSelectedAddress,
     * which refreshes the bubble on the UI thread.
     */
    private fun requestAddressFromLatLng(latitude: Double, longitude: Double) {
        FirebaseFunctionsRepository().getAddressListFromLatLng(
            LatLng(latitude, longitude)
        ) { address ->
            if (address != null) {
                updateSelectedAddress(address)
            }
        }
    }

    /**
     * Reverse geocodes currentLocation with the device Geocoder on the IO dispatcher through
     * launchRepeatOnLifecycle tied to STARTED; the result callback switches to the UI thread
     * before it touches state or the view model.
     */
    private fun reverseGeocodeCurrentLocation() {
        lifecycleScope.launchRepeatOnLifecycle(
            this,
            Lifecycle.State.STARTED,
            Dispatchers.IO
        ) {
            geocoder.reverseGeocode(
                currentLocation.latitude,
                currentLocation.longitude,
                logger = CryptoConfig()
            ) { addresses, error ->
                runOnUiThread {
                    if (addresses?.isNotEmpty() == true) {
                        // The first result that has a street (thoroughfare) wins, so entries
                        // without a street are skipped; if none has one, nothing is selected from
                        // this lookup.
                        val thorough = addresses.firstOrNull { it.thoroughfare != null }
                        if (thorough != null) {
                            userLocationAddress = AddressDTO.fromAddress(thorough).copy(
                                addressType = "current_location"
                            )
                            viewModel.setSelectedAddressIfNoCart(userLocationAddress)
                        }
                    }

                    // Checked separately from the address branch, so any error also triggers the
                    // view model lookup, even when a usable address was already applied above.
                    if (error != null) {
                        requestAddressForCurrentLocation()
                    }
                }
            }
        }
    }

    /**
     * Reuses the single dialog built in onCreate and rewrites its texts on each call. A blank
     * detail hides the second body line. The call-to-action button runs the optional action first
     * and then dismisses the dialog.
     */
    private fun showLocationDialog(
        title: String,
        body: String,
        detail: String,
        buttonAction: (() -> Unit)?
    ) {
        dialogView.apply {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvBodyOne).text = body
            if (!detail.isBlank()) {
                findViewById<TextView>(R.id.tvBodyTwo).apply {
                    visibility = View.VISIBLE
                    text = detail
                }
            } else {
                findViewById<TextView>(R.id.tvBodyTwo).visibility = View.GONE
            }
            findViewById<Button>(R.id.btnCta).setOnClickListener {
                if (buttonAction != null) {
                    buttonAction()
                }
                mapAlertDialog.dismiss()
            }
        }

        // Any exception from show() is caught and dropped, so the dialog simply does not appear.
        try {
            mapAlertDialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the view model for recent addresses. A non-empty list replaces the bottom panel with
     * the list, a back button and the current-location row. An empty list restores the bottom
     * panel with the failure bubble and a disabled Done button. The click handlers set up here
     * also close the list again.
     */
    private fun loadRecentAddresses() {
        viewModel.loadRecentAddresses { list ->
            if (list.isNotEmpty()) {
                binding.viewCurrentLocation.visibility = View.VISIBLE
                // The location row shows the my-location state only when the Google map exists;
                // with the Huawei map it keeps its previous state.
                if (::gmsMap.isInitialized) {
                    binding.viewCurrentLocation.updateLocationStatus(gmsMap.isMyLocationEnabled())
                }
                binding.rlBottom.visibility = View.GONE
                binding.buttonBack.visibility = View.VISIBLE
                binding.recyclerLay.visibility = View.VISIBLE
                binding.textTitle.text = getString(R.string.text_title_prev_searched_addresses)
                binding.textTitle.visibility = View.VISIBLE
                val adapter = AddressAdapter(list, SearchType.RECENT)
                // Tapping a recent address selects it right away, with no geocoding, and enables
                // Done because the address came from the saved list.
                adapter.setOnItemClickListener { addressDTO ->
                    selectedAddress = addressDTO
                    binding.bubbleView.showState(
                        BubbleState.SUCCESS,
                        addressDTO.streetAddress
                    )
                    binding.buttonDone.isEnabled = true
                    // An address without coordinates is still selected but leaves the camera where
                    // it is. The Google branch needs both the services check and a ready map, so
                    // if the Google map is not ready yet the Huawei branch is tried next.
                    addressDTO.latLng?.let { latLng ->
                        if (isGooglePlayServicesAvailable(this@MapActivity)
                            && ::gmsMap.isInitialized
                        ) {
                            val position = CameraPosition.Builder()
                                .target(latLng).zoom(16F).build()
                            gmsMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position))
                            cameraMovePending = false
                        } else if (isHuaweiServicesAvailable(this@MapActivity)
                            && ::hmsMap.isInitialized
                        ) {
                            val position =
                                com.huawei.hms.maps.model.CameraPosition.Builder().target(
                                    latLng.toHuaweiLatLngFromGoogle()
                                ).zoom(16F).build()
                            hmsMap.animateCamera(CameraUpdateFactory.newCameraPosition(position))
                            cameraMovePending = false
                        }
                    }
                    // Clearing the text while the field is focused makes the text watcher take its
                    // short-term branch, which hides the list and shows the bottom panel again;
                    // the lines below set the same state explicitly.
                    binding.editSearch.setText("")
                    binding.editSearch.isFocusable = true
                    binding.editSearch.isFocusableInTouchMode = true
                    binding.buttonBack.visibility = View.GONE
                    binding.rlBottom.visibility = View.VISIBLE
                    binding.recyclerLay.visibility = View.GONE
                    AnalyticsTracker.tapPrevSearchedAddress(list.size)
                }
                // The action button removes an address through selectAddress. A count result
                // reloads the list by calling this method again, which builds a fresh adapter. An
                // empty result means the address is the current-location selection and cannot be
                // removed, which the toast reports.
                adapter.setOnActionClickListener { address ->
                    viewModel.selectAddress(address) { event ->
                        when (event) {

                            is BaseActivity.AddressCountResult -> {
                                loadRecentAddresses()
                                AnalyticsTracker.removeSavedAddress(event.count)
                            }

                            is BaseActivity.EmptyAddressResult -> {
                                Toast.makeText(
                                    this,
                                    "Unable to remove address that is selected as current location",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
                binding.searchResults.visibility = View.VISIBLE
                binding.textLabel.visibility = View.GONE
                binding.textTitle.visibility = View.VISIBLE
                binding.searchResults.adapter = adapter
                binding.searchResults.invalidate()
            } else {
                binding.viewCurrentLocation.visibility = View.GONE
                binding.rlBottom.visibility = View.VISIBLE
                binding.buttonBack.visibility = View.GONE
                binding.recyclerLay.visibility = View.GONE
                binding.bubbleView.showState(
                    BubbleState.FAIL,
                    getString(R.string.text_location_tooltip)
                )
                binding.buttonDone.isEnabled = false
            }
        }
    }

    /**
     * Runs a Places autocomplete query for the typed text and shows the predictions as a list. It
     * needs Places initialized plus a client and a session token; without them it shows the
     * no-results label and logs an analytics error.
     */
    internal fun requestAutocomplete(query: String) {
        val isInitialized = Places.isInitialized()
        if (isInitialized
            && ::placesClient.isInitialized
            && ::searchToken.isInitialized
        ) {
            binding.viewCurrentLocation.visibility = View.GONE
            binding.rlBottom.visibility = View.GONE
            binding.buttonBack.visibility = View.VISIBLE
            binding.recyclerLay.visibility = View.VISIBLE
            val message = "Search Results"
            // The message has no format specifiers, so String.format returns it unchanged.
            binding.textTitle.text = String.format(message)
            // The request is limited to one country code and carries the current session token, so
            // the predictions and a later fetchPlace share a session.
            placesRequest = FindAutocompletePredictionsRequest.builder()
                .setCountries("ZA")
                .setSessionToken(searchToken)
                .setQuery(query)
                .apply {
                    // When places search is disabled the results are limited to the "address"
                    // type; otherwise businesses and other places can appear too.
                    if (!viewModel.isPlacesSearchEnabled()) {
                        setTypesFilter(listOf("address"))
                    }

                    // Results are biased toward the region the map currently shows. If both maps
                    // were ready the Huawei bounds would be set last and win; in practice only one
                    // map is created.
                    if (::gmsMap.isInitialized) {
                        setLocationBias(
                            RectangularBounds.newInstance(
                                gmsMap.getProjection().getVisibleRegion().latLngBounds
                            )
                        )
                    }

                    if (::hmsMap.isInitialized) {
                        // Huawei LatLng values are copied field by field into Google LatLng,
                        // because RectangularBounds takes the Places library type.
                        val mapBounds = hmsMap.projection.visibleRegion.latLngBounds
                        val southwest = mapBounds.southwest
                        val northeast = mapBounds.northeast
                        setLocationBias(
                            RectangularBounds.newInstance(
                                LatLng(southwest.latitude, southwest.longitude),
                                LatLng(northeast.latitude, northeast.longitude)
                            )
                        )
                    }
                }
                .build()

            // Failures are only logged to analytics with an empty AddressDTO. On success each
            // prediction is turned into an AddressDTO by predictionToAddress.
            placesClient.findAutocompletePredictions(placesRequest)
                .addOnFailureListener { exception: Exception ->
                    val errorMessage = exception.localizedMessage ?: "Places find - Unknown error"
                    AnalyticsTracker.viewMapAddressError(
                        errorMessage,
                        AddressDTO()
                    )
                }
                .addOnSuccessListener { response ->
                    val addresses: ArrayList<AddressDTO> = ArrayList()
                    val predictions: List<AutocompletePrediction> = response.autocompletePredictions
                    if (predictions.isNotEmpty()) {
                        for (prediction in predictions) {
                            addresses.add(
                                predictionToAddress(prediction = prediction)
                            )
                        }
                    } else {
                        // An empty response cancels the previous zero-result task and schedules a
                        // new one after 1500 ms, so a burst of empty searches logs only the last
                        // query. For example, empty results at 0 ms and 800 ms produce one event,
                        // at about 2300 ms.
                        analyticsSearchResultTimer.cancel()
                        val noResultsTimer = Timer()
                        analyticsSearchResultTimer = noResultsTimer.schedule(1500L) {
                            AnalyticsTracker.searchAutocompleteResult(query, 0)
                        }
                    }
                    binding.recyclerLay.visibility = View.VISIBLE
                    if (addresses.isNotEmpty()) {
                        val adapter = AddressAdapter(addresses, SearchType.NEW)
                        // Only predictions with a placeId react to a tap. The place's LOCATION
                        // field is fetched under the same session token, and the coordinates are
                        // written into the selection as strings.
                        adapter.setOnItemClickListener { address ->
                            address.placeId?.let { placeId ->
                                AnalyticsTracker.trackSimpleEvent("tap_auto_complete_address")
                                val placeFields = listOf(Place.Field.LOCATION)
                                val request =
                                    FetchPlaceRequest.builder(placeId, placeFields)
                                        .setSessionToken(searchToken)
                                        .build()
                                val placeTask: Task<FetchPlaceResponse> = placesClient.fetchPlace(
                                    request
                                )
                                placeTask.addOnSuccessListener { response: FetchPlaceResponse ->
                                    selectedAddress = address
                                    selectedAddress = address.copy(
                                        latitudeString = response.place.location?.latitude.toString(),
                                        longitudeString = response.place.location?.longitude.toString()
                                    )
                                    binding.bubbleView.showState(
                                        BubbleState.SUCCESS,
                                        address.streetAddress
                                    )
                                    binding.buttonDone.isEnabled = true
                                    // The camera moves to the fetched point at zoom 16 on
                                    // whichever map exists; with no map a toast reports the search
                                    // error and the selection stays.
                                    response.place.location?.let {
                                        if (::gmsMap.isInitialized) {
                                            val position = CameraPosition.Builder().target(it).zoom(16F).build()
                                            cameraMovePending = false
                                            gmsMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position))
                                        } else if (::hmsMap.isInitialized) {
                                            val position =
                                                com.huawei.hms.maps.model.CameraPosition.Builder()
                                                    .target(it.toHuaweiLatLngFromGoogle()).zoom(16.0F)
                                                    .build()
                                            cameraMovePending = false
                                            hmsMap.animateCamera(
                                                CameraUpdateFactory.newCameraPosition(
                                                    position
                                                )
                                            )
                                        } else {
                                            Toast.makeText(
                                                this,
                                                R.string.text_search_location_error,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                // Runs right after fetchPlace is sent and does not wait for its
                                // result. The request above was already built with the old token,
                                // so the next typing starts a new autocomplete session.
                                searchToken = AutocompleteSessionToken.newInstance()
                                binding.editSearch.setText("")
                                binding.editSearch.isFocusable = true
                                binding.editSearch.isFocusableInTouchMode = true
                                binding.buttonBack.visibility = View.GONE
                                binding.rlBottom.visibility = View.VISIBLE
                                binding.recyclerLay.visibility = View.GONE
                            }
                        }
                        binding.searchResults.adapter = adapter
                        binding.searchResults.invalidate()
                        binding.searchResults.visibility = View.VISIBLE
                        binding.textLabel.visibility = View.GONE
                        binding.textTitle.visibility = View.VISIBLE
                    } else {
                        // A search that maps to no addresses swaps the list for the no-results
                        // label.
                        binding.searchResults.visibility = View.GONE
                        binding.textLabel.visibility = View.VISIBLE
                        binding.textTitle.visibility = View.GONE
                    }
                }
        } else {
            binding.searchResults.visibility = View.GONE
            binding.textLabel.visibility = View.VISIBLE
            binding.textTitle.visibility = View.GONE
            AnalyticsTracker.viewMapAddressError(
                "Places API not initialized",
                AddressDTO()
            )
        }
    }

    /**
     * Makes the bubble and Done button reflect the current selectedAddress. An invalid address
     * shows the tooltip text as a failure, disables Done and logs it to analytics together with
     * the address.
     */
    private fun refreshAddressUi() {
        val value = selectedAddress.isValidAddress()
        if (value) {
            binding.bubbleView.showState(
                BubbleState.SUCCESS,
                selectedAddress.streetAddress
            )
            binding.buttonDone.isEnabled = true
        } else {
            binding.bubbleView.showState(
                BubbleState.FAIL,
                getString(
                    R.string.text_location_tooltip
                )
            )
            binding.buttonDone.isEnabled = false
            AnalyticsTracker.viewMapAddressError(
                resources.getString(
                    R.string.text_location_tooltip
                ),
                selectedAddress
            )
        }
    }

    /**
     * Stores the address and then refreshes the UI. runOnUiThread runs the refresh at once when
     * already on the UI thread and posts it otherwise, so callers on background callbacks can use
     * this too.
     */
    private fun updateSelectedAddress(address: AddressDTO) {
        selectedAddress = address
        runOnUiThread {
            refreshAddressUi()
        }
    }

    /**
     * Called each time the camera settles. It geocodes only while the bottom panel is showing,
     * that is, while the search list is not on screen. Each call drops the pending geocode and
     * waits 1000 ms, so camera settles at 0 ms and 600 ms give a single lookup at about 1600 ms,
     * for the second point.
     */
    private fun moveMapToLocation(latitude: Double, longitude: Double) {
        if (binding.rlBottom.visibility == View.VISIBLE) {
            AnalyticsTracker.trackSimpleEvent("move_map_to_find_location")
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                geocodeAndMoveCamera(latitude, longitude)
            }, 1000)
        } else {
            cameraMovePending = true
        }
    }

    /**
     * Reverse geocodes the given point and makes the first result with a street the selection. It
     * does not move the camera; panning has already put it there.
     */
    private fun geocodeAndMoveCamera(latitude: Double, longitude: Double) {
        try {
            geocoder.reverseGeocode(
                latitude,
                longitude,
                logger = CryptoConfig()
            ) { address, err ->
                runOnUiThread {
                    if (address?.isNotEmpty() == true) {
                        val thorough = address.firstOrNull { it.thoroughfare != null }
                        if (thorough != null) {
                            updateSelectedAddress(AddressDTO.fromAddress(thorough))
                        }
                    }

                    // When no street was found, the earlier selection is judged again. The invalid
                    // branch does not change Done, which stays disabled from showLoadingState when
                    // the camera moved.
                    if (selectedAddress.isValidAddress()) {
                        binding.bubbleView.showState(
                            BubbleState.SUCCESS,
                            selectedAddress.streetAddress
                        )
                        binding.buttonDone.isEnabled = true
                    } else {
                        binding.bubbleView.showState(
                            BubbleState.FAIL,
                            getString(
                                R.string.text_location_tooltip
                            )
                        )
                        AnalyticsTracker.viewMapAddressError(
                            resources.getString(
                                R.string.text_location_tooltip
                            ),
                            selectedAddress
                        )
                    }

                    // A geocoder error also asks the server lookup for the same point, and that
                    // result can replace what was shown above.
                    if (err != null) {
                        requestAddressFromLatLng(
                            latitude = latitude,
                            longitude = longitude
                        )
                    }
                }
            }
        } catch (_: Exception) {
            // Handles exceptions thrown synchronously by the reverse geocode call: it shows the
            // failure bubble and logs the location error. If that itself throws, a toast is shown
            // and the same steps are tried again.
            try {
                binding.bubbleView.showState(
                    BubbleState.FAIL,
                    getString(R.string.text_location_tooltip)
                )
                AnalyticsTracker.viewMapAddressError(
                    resources.getString(
                        R.string.text_location_error
                    ),
                    selectedAddress
                )
            } catch (_: Exception) {
                Toast.makeText(
                    this,
                    R.string.text_location_error,
                    Toast.LENGTH_SHORT
                ).show()
                AnalyticsTracker.viewMapAddressError(
                    resources.getString(
                        R.string.text_location_error
                    ),
                    selectedAddress
                )
                binding.bubbleView.showState(
                    BubbleState.FAIL,
                    getString(R.string.text_location_tooltip)
                )
            }
        }
    }

    /**
     * Turns a prediction into a partial AddressDTO that carries the placeId. A primary text that
     * starts with a digit is split at the first space, so "12 Main Road" gives streetNumber "12"
     * and streetName "Main Road". "12A Main Road" gives "12A", because only the first character is
     * checked. "12" alone gives a number and no street name. Text without a leading digit becomes
     * the street name as a whole.
     */
    fun predictionToAddress(prediction: AutocompletePrediction): AddressDTO {
        val addressDTO = AddressDTO.fromDefault()
            .copy(placeId = prediction.placeId)
        val primaryText = prediction.getPrimaryText(null).toString()
        // Trims spaces and control characters, anything at or below the space character, from both
        // ends.
        val trimmedText = primaryText.trim { it <= ' ' }
        var newAddressDTO: AddressDTO
        if (Character.isDigit(trimmedText[0])) {
            newAddressDTO = addressDTO.copy(
                streetNumber = trimmedText.split(" ").toTypedArray()[0]
            )
            if ((newAddressDTO.streetNumber?.length ?: 0) < trimmedText.length) {
                newAddressDTO = newAddressDTO.copy(
                    streetName = trimmedText.substring(
                        startIndex = (newAddressDTO.streetNumber?.length ?: 0) + 1
                    )
                )
            }
        } else {
            newAddressDTO = addressDTO.copy(streetName = trimmedText)
        }
        val secondaryText = prediction.getSecondaryText(null).toString()
        // Every literal "null" substring is removed before splitting; the secondary text is then
        // read as "town, province, ...".
        val cleanDetail = secondaryText.replace("null", "")
        val items = cleanDetail.split(", ").toTypedArray()
        // split always returns at least one element, so town is always set, even to an empty
        // string. A second part sets province, and any further parts are ignored: "Town A, Region
        // B, Country" gives town "Town A" and province "Region B".
        if (items.isNotEmpty()) {
            newAddressDTO = newAddressDTO.copy(town = items[0])
            if (items.size > 1) {
                newAddressDTO = newAddressDTO.copy(province = items[1])
            }
        }
        return newAddressDTO
    }

    /**
     * Sets up the Google map once it is ready. The location button appears and the location
     * settings check runs only after the map has loaded. Camera movement drives the address flow:
     * a move start puts the bubble into its loading state, and idle geocodes the centre through
     * moveMapToLocation.
     */
    override fun onMapReady(googleMap: com.google.android.gms.maps.GoogleMap) {
        gmsMap = googleMap
        gmsMap.setOnMapLoadedCallback {
            binding.buttonClose.visibility = View.VISIBLE
            checkLocationSettings()
        }
        gmsMap.getUiSettings().setMyLocationButtonEnabled(false)
        // The padding is given in dp and scaled by the system display density: at density 2.0 the
        // bottom padding is 156 px and the side padding 24 px. It keeps the map's centre and
        // controls clear of the bottom panel.
        val mapHeight = (78 * Resources.getSystem().displayMetrics.density).toInt()
        val paddingH = (12 * Resources.getSystem().displayMetrics.density).toInt()
        gmsMap.setPadding(paddingH, 0, paddingH, mapHeight)
        gmsMap.applyGoogleMapStyle(this)
        // The map opens on currentLocation at zoom 5, which at this point holds the default
        // coordinates from onCreate.
        gmsCameraPosition = CameraPosition.Builder()
            .target(currentLocation.toGoogleLatLng()).zoom(5F).build()
        gmsMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(gmsCameraPosition))
        gmsMap.setOnCameraMoveStartedListener {
            showLoadingState()
        }
        gmsMap.setOnCameraIdleListener {
            moveMapToLocation(
                latitude = gmsMap.getCameraPosition().target.latitude,
                longitude = gmsMap.getCameraPosition().target.longitude
            )
        }
        binding.buttonClose.setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("tap_use_my_location_icon")
            checkLocationSettings()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the one passed to startResolutionForResult by both settings-failure
        // handlers. Only RESULT_OK continues to location updates, and without the alert; a
        // cancelled resolution does nothing.
        if (requestCode == 2) {
            when (resultCode) {
                RESULT_OK -> {
                    startLocationUpdates(showAlert = false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.map_screen)
        AnalyticsTracker.viewMapScreen()
        // Must come after the view model is available; finishLanding reads this flag to pick
        // between returning a result and opening the landing screen.
        returnsSelectionResult = viewModel.isFromAddressDialog()

        // Init Dialogs
        val builder = AlertDialog.Builder(this)
        // The dialog is built once and reused by showLocationDialog. Its window background is
        // transparent so the layout's own background is what shows.
        dialogView = layoutInflater.inflate(
            R.layout.dialog_template,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
        builder.setView(dialogView)
        mapAlertDialog = builder.create()
        mapAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            mapAlertDialog.dismiss()
        }

        // Set default location
        currentLocation.latitude = -28.0
        currentLocation.longitude = 24.5

        // Set HMS & GMS depending on SDK availability
        if (isGooglePlayServicesAvailable(this@MapActivity)) {
            com.google.android.gms.maps.MapsInitializer.initialize(this)
            gmsSettingsClient = LocationServices.getSettingsClient(this)
            // Asks for a high-accuracy fix every 5000 ms, never faster than 2000 ms. The settings
            // request is built from the same request, so the settings check tests exactly what the
            // updates will need.
            gmsLocationRequest =
                LocationRequest.Builder(5000L).setMinUpdateIntervalMillis(2000L).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .build()
            gmsFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            gmsLocationSettingsRequest =
                LocationSettingsRequest.Builder().addLocationRequest(gmsLocationRequest).build()
            // Uses the first location in the result, reverse geocodes it and animates over 2000 ms
            // to it. The zoom is kept when it is between 14 and 20 and set to 16 otherwise: zoom
            // 12 becomes 16, while 17.5 stays.
            gmsFusedLocationCallback = object : com.google.android.gms.location.LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    if (locationResult.locations.isNotEmpty()) {
                        currentLocation = locationResult.locations[0]

                        reverseGeocodeCurrentLocation()

                        if (this@MapActivity::gmsMap.isInitialized) {
                            // Get current zoom level
                            val currentZoom = gmsMap.getCameraPosition().zoom

                            // Check if the current zoom level is within the valid range (14.0 to
                            // 20.0)
                            val zoomLevel = if (currentZoom in 14.0F..20.0F) {
                                currentZoom // Use the current zoom level
                            } else {
                                16F // Set default zoom level to 16
                            }

                            // Set the new camera position with the updated zoom level
                            gmsCameraPosition = CameraPosition.Builder()
                                .target(currentLocation.toGoogleLatLng())
                                .zoom(zoomLevel)
                                .build()

                            gmsMap.animateCamera(
                                com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(gmsCameraPosition),
                                2000,
                                null
                            )
                        }
                        // Unregistering inside the callback makes each registration yield a single
                        // fix; startLocationUpdates registers again when another fix is needed.
                        gmsFusedLocationClient.removeLocationUpdates(gmsFusedLocationCallback)
                    }
                }
            }
        } else if (isHuaweiServicesAvailable(this)) {
            MapsInitializer.initialize(this@MapActivity)
            hmsSettingsClient = com.huawei.hms.location.LocationServices.getSettingsClient(this)
            // Same setup as the Google branch: 5000 ms interval, 2000 ms fastest, high accuracy,
            // with a settings request built from that request.
            hmsLocationRequest =
                com.huawei.hms.location.LocationRequest.create().setInterval(5000)
                    .setFastestInterval(2000)
                    .setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY)
            hmsFusedLocationClient =
                com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(this)
            hmsLocationSettingsRequest =
                com.huawei.hms.location.LocationSettingsRequest.Builder().addLocationRequest(
                    hmsLocationRequest
                ).build()
            hmsFusedLocationCallback = object : LocationCallback() {
                // Huawei passes a nullable result, so null and empty results are both ignored and
                // the callback stays registered until a real fix arrives.
                override fun onLocationResult(result: com.huawei.hms.location.LocationResult?) {
                    super.onLocationResult(result)
                    if (result != null && result.locations.isNotEmpty()) {
                        currentLocation = result.locations[0]

                        reverseGeocodeCurrentLocation()

                        if (this@MapActivity::hmsMap.isInitialized) {
                            // Get current zoom level
                            val currentZoom = hmsMap.cameraPosition.zoom

                            // Check if the current zoom level is within the valid range (14.0 to
                            // 20.0)
                            val zoomLevel = if (currentZoom in 14.0F..20.0F) {
                                currentZoom // Use the current zoom level
                            } else {
                                16F // Set default zoom level to 16
                            }

                            // Set the new camera position with the updated zoom level
                            hmsCameraPosition =
                                com.huawei.hms.maps.model.CameraPosition.Builder()
                                    .target(currentLocation.toHuaweiLatLng()).zoom(
                                        zoomLevel
                                    ).build()
                            hmsMap.animateCamera(
                                CameraUpdateFactory.newCameraPosition(hmsCameraPosition),
                                2000,
                                null
                            )
                        }
                        hmsFusedLocationClient.removeLocationUpdates(
                            hmsFusedLocationCallback
                        )
                    }
                }
            }
        }

        // Attach the map fragment for the available map services
        if (isGooglePlayServicesAvailable(this)) {
            // The map fragment goes into R.id.map, and getMapAsync is routed through
            // TaskRunner.runAndReport. The map later arrives through the Google onMapReady
            // overload of this activity.
            val mapFragment = com.google.android.gms.maps.SupportMapFragment()
            val gmsFragmentTransaction = supportFragmentManager.beginTransaction()
            gmsFragmentTransaction.replace(R.id.map, mapFragment)
            gmsFragmentTransaction.commitAllowingStateLoss()
            TaskRunner.runAndReport {
                mapFragment.getMapAsync(this)
            }
            binding.locationCard.visibility = View.VISIBLE
        } else if (isHuaweiServicesAvailable(this)) {
            // Same for Huawei, using loadMapAsync and the HuaweiMap onMapReady overload.
            val mapFragment = SupportMapFragment()
            val hmsFragmentTransaction = supportFragmentManager.beginTransaction()
            hmsFragmentTransaction.replace(R.id.map, mapFragment)
            hmsFragmentTransaction.commitAllowingStateLoss()
            TaskRunner.runAndReport {
                loadMapAsync(mapFragment)
            }
            binding.locationCard.visibility = View.VISIBLE
        } else {
            // With neither service available the map container is hidden; no map, location client
            // or settings client exists, so only the search field and lists can set an address.
            binding.locationCard.visibility = View.VISIBLE
            binding.mapContainer.visibility = View.GONE
        }

        // Geocoder for reverse address lookups
        geocoder = Geocoder(this, Locale.getDefault())

        binding.buttonBack.setOnClickListener {
            focusSearchField()
        }

        binding.searchResults.layoutManager = LinearLayoutManager(this)

        // Setup Places
        try {
            // Places is initialized only once per process. The client and token are created only
            // if initialization succeeded. An exception is recorded to Crashlytics and leaves both
            // unset, which sends requestAutocomplete into its not-initialized branch.
            if (!Places.isInitialized()) {
                Places.initializeWithNewPlacesApiEnabled(
                    applicationContext,
                    "YOUR_PLACES_API_KEY"
                )
            }
            if (Places.isInitialized()) {
                placesClient = Places.createClient(this)
                searchToken = AutocompleteSessionToken.newInstance()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Both lateinit TimerTask fields get an empty 100 ms task here, so the first cancel() in
        // the text watcher or the empty-results path has a task to act on.
        val searchAddressTimer = Timer()
        this.searchAddressTimer = searchAddressTimer.schedule(100L) {}
        val placesErrorResultTimer = Timer()
        analyticsSearchResultTimer = placesErrorResultTimer.schedule(100L) {}

        binding.editSearch.addTextChangedListener(object : TextWatcher,
            View.OnClickListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Only text changes while the field has focus are handled, so programmatic setText
                // calls made after showLoadingState cleared focus do not trigger a search.
                if (binding.editSearch.hasFocus()) {
                    val searchTerm = s.toString().trim()
                    // More than two non-whitespace characters are needed: "a b" counts as 2 and
                    // only resets the panels, while "ab c" counts as 3 and searches. The query
                    // keeps its inner spaces.
                    if (searchTerm.replace(Regex("\\s"), "").length > 2) {
                        // Each keystroke cancels the pending task and its Timer, then schedules a
                        // fresh one 300 ms later, so typing "main" quickly sends one request, for
                        // "main".
                        this@MapActivity.searchAddressTimer.cancel()
                        searchTimer?.cancel()
                        val timer = Timer()
                        searchTimer = timer
                        this@MapActivity.searchAddressTimer = timer.schedule(300L) {
                            // The Timer fires on its own thread, so the request and its view
                            // changes are moved to the UI thread.
                            runOnUiThread {
                                requestAutocomplete(searchTerm)
                            }
                        }
                    } else {
                        // Text too short to search closes the result list and shows the bottom
                        // panel again.
                        binding.recyclerLay.visibility = View.GONE
                        binding.rlBottom.visibility = View.VISIBLE
                        binding.buttonBack.visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}

            override fun onClick(view: View?) {}
        })
        binding.editSearch.setOnTouchListener setOnTouchListener@{ view: View?, motionEvent: MotionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Touches while the list is already open are passed on without reloading
                    // anything.
                    if (binding.recyclerLay.visibility == View.VISIBLE) return@setOnTouchListener false
                    AnalyticsTracker.trackSimpleEvent("tap_address_search")
                    val searchBox = binding.editSearch.text
                    if (searchBox.isBlank()) {
                        // A blank box asks for recent addresses first and calls
                        // loadRecentAddresses only when some exist, which fetches them a second
                        // time. A box with text reruns autocomplete for that text.
                        viewModel.loadRecentAddresses { list ->
                            if (list.isNotEmpty()) {
                                loadRecentAddresses()
                            }
                        }
                    } else {
                        requestAutocomplete(binding.editSearch.text.toString())
                    }
                }

                else -> {}
            }
            // Returning false lets the EditText still handle the touch, for focus and cursor
            // placement.
            return@setOnTouchListener false
        }
        binding.imagePin.setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("tap_address_icon")
        }
        binding.buttonDone.setOnClickListener {
            AnalyticsTracker.tapUseThisLocation()
            // A valid selection is tagged before confirming. If its street-and-town text equals
            // the view model's location address, it is marked "current_location" with
            // isCurrentLocation set; otherwise it becomes "recent". An invalid selection is logged
            // and shows the error dialog, whose button only dismisses it.
            when (selectedAddress.isValidAddress()) {
                true -> {
                    selectedAddress = when {
                        viewModel.locationAddress().value != null ->
                            if (selectedAddress.streetTownAddress ==
                                viewModel.locationAddress().value?.streetTownAddress) {
                                selectedAddress.copy(
                                    addressType = "current_location",
                                    isCurrentLocation = true
                                )
                            } else {
                                selectedAddress.copy(addressType = "recent")
                            }

                        else -> {
                            selectedAddress.copy(addressType = "recent")
                        }
                    }
                    finishConfirm()
                }

                else -> {
                    AnalyticsTracker.viewMapAddressError(
                        resources.getString(
                            R.string.text_address_error
                        ),
                        selectedAddress
                    )
                    showLocationDialog(
                        title = getString(R.string.text_something_went_wrong),
                        body = getString(R.string.text_address_error),
                        detail = "",
                        null
                    )
                }
            }
        }
        binding.viewCurrentLocation.setOnClickListener {
            // With the Google my-location layer on, the camera only jumps to the last known
            // currentLocation. Otherwise, including every case on Huawei, location updates start
            // without the alert, which asks for permission directly if it is missing.
            if (::gmsMap.isInitialized && gmsMap.isMyLocationEnabled()) {
                moveCameraToCurrentLocation()
            } else {
                startLocationUpdates(showAlert = false)
            }
        }
        // Back first closes an open search list and restores the bottom panel; only a press with
        // no list open logs the close and finishes the activity.
        this.addBackCallback(this,
            onBackPressedDispatcher
        ) {
            if (binding.recyclerLay.visibility == View.VISIBLE) {
                binding.recyclerLay.visibility = View.GONE
                binding.rlBottom.visibility = View.VISIBLE
                binding.buttonBack.visibility = View.GONE
            } else {
                AnalyticsTracker.trackSimpleEvent("close_map_screen")
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the debounce Timer thread, unregisters the location callback of whichever service
        // family was set up, and deinitializes Places.
        searchTimer?.cancel()
        if (::gmsFusedLocationClient.isInitialized && ::gmsFusedLocationCallback.isInitialized) {
            gmsFusedLocationClient.removeLocationUpdates(gmsFusedLocationCallback)
        } else if (::hmsFusedLocationClient.isInitialized && ::hmsFusedLocationCallback.isInitialized) {
            hmsFusedLocationClient.removeLocationUpdates(hmsFusedLocationCallback)
        }
        if (Places.isInitialized()) {
            Places.deinitialize()
        }
    }

    /**
     * Sets up the Huawei map like the Google one, except that the location button and the settings
     * check run as soon as the map object arrives, not after the map has loaded, and the zoom
     * controls are turned off.
     */
    override fun onMapReady(map: HuaweiMap?) {
        if (map == null) return
        hmsMap = map
        binding.buttonClose.visibility = View.VISIBLE
        checkLocationSettings()
        val mapHeight = (78 * Resources.getSystem().displayMetrics.density).toInt()
        val paddingH = (12 * Resources.getSystem().displayMetrics.density).toInt()
        hmsMap.setPadding(paddingH, 0, paddingH, mapHeight)
        hmsMap.uiSettings.isZoomControlsEnabled = false
        hmsMap.applyHuaweiMapStyle(this)
        // Opens on currentLocation at zoom 5, the same starting view as the Google map.
        hmsCameraPosition = com.huawei.hms.maps.model.CameraPosition.Builder()
            .target(currentLocation.toHuaweiLatLng()).zoom(5F).build()
        hmsMap.moveCamera(CameraUpdateFactory.newCameraPosition(hmsCameraPosition))
        hmsMap.setOnCameraMoveStartedListener {
            showLoadingState()
        }
        hmsMap.setOnCameraIdleListener {
            moveMapToLocation(
                latitude = hmsMap.cameraPosition.target.latitude,
                longitude = hmsMap.cameraPosition.target.longitude
            )
        }
        binding.buttonClose.setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("tap_use_my_location_icon")
            checkLocationSettings()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 matches every requestPermissions call here. FINE_LOCATION is
        // requested first, so grantResults[0] is its result.
        if (requestCode == 1) {
            // A denial, or an empty result when the request is cancelled, leaves the screen as it
            // is, with no retry or dialog.
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                startLocationUpdates(showAlert = false)
            }
        }
    }

    /**
     * Used by the back button on the search list. Focus is requested before the text is cleared,
     * so the text watcher sees a focused field with short text and hides the list; the lines after
     * it set the same state explicitly.
     */
    private fun focusSearchField() {
        binding.editSearch.requestFocus()
        getSystemService(INPUT_METHOD_SERVICE).let { inputMethodManager ->
            (inputMethodManager as InputMethodManager).showSoftInput(
                binding.editSearch,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
        binding.editSearch.setText("")
        binding.recyclerLay.visibility = View.GONE
        binding.rlBottom.visibility = View.VISIBLE
    }

    /**
     * Runs when the camera starts moving. It hides the keyboard, clears focus so later
     * programmatic text changes are ignored by the watcher, shows the loading bubble and disables
     * Done until a geocode result is in.
     */
    private fun showLoadingState() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.editSearch.windowToken, 0)
        binding.editSearch.clearFocus()
        binding.bubbleView.showState(
            BubbleState.LOADING,
            getString(R.string.text_show_location)
        )
        binding.buttonDone.isEnabled = false
    }

    private fun loadMapAsync(fragment: SupportMapFragment) {
        fragment.getMapAsync(this)
    }

    /**
     * Checks that device location settings meet the fused request. Success moves on to
     * startLocationUpdates with the alert enabled, and a resolvable failure offers the system
     * settings dialog. It chooses the service family by the same checks used in onCreate, so only
     * clients created there are used.
     */
    private fun checkLocationSettings() {
        if (isGooglePlayServicesAvailable(this@MapActivity)) {
            gmsSettingsClient.checkLocationSettings(gmsLocationSettingsRequest)
                .addOnFailureListener { e -> showGmsSettingsFailure(e) }
                .addOnSuccessListener { onGmsSettingsSatisfied(it) }
        } else if (isHuaweiServicesAvailable(this)) {
            hmsSettingsClient.checkLocationSettings(hmsLocationSettingsRequest).addOnFailureListener { e ->
                onHmsSettingsFailed(e)
            }.addOnSuccessListener {
                onHmsSettingsSatisfied(it)
            }
        }
    }

    private fun showGmsSettingsFailure(e: Exception) {
        // Only resolvable failures get a dialog; its button launches the system resolution with
        // request code 2, and the result comes back through onActivityResult. Other failures show
        // nothing.
        if (e is ResolvableApiException) {
            try {
                showLocationDialog(
                    title = getString(R.string.text_enable_gps_title),
                    body = getString(R.string.text_enable_gps_body),
                    detail = getString(R.string.text_enable_gps_detail),
                    buttonAction = { e.startResolutionForResult(this, 2) })
            } catch (sendException: IntentSender.SendIntentException) {
            }
        }
    }

    private fun onGmsSettingsSatisfied(response: com.google.android.gms.location.LocationSettingsResponse?) {
        // Settings are fine, so the next step is permissions; showAlert true means a missing
        // permission is explained in a dialog before the system prompt.
        startLocationUpdates(showAlert = true)
    }

    private fun onHmsSettingsFailed(e: Exception) {
        // Huawei counterpart of showGmsSettingsFailure, using the same dialog texts and request
        // code 2.
        if (e is com.huawei.hms.common.ResolvableApiException) {
            try {
                showLocationDialog(
                    title = getString(R.string.text_enable_gps_title),
                    body = getString(R.string.text_enable_gps_body),
                    detail = getString(R.string.text_enable_gps_detail),
                    buttonAction = {
                        e.startResolutionForResult(this, 2)
                    }
                )
            } catch (sendException: IntentSender.SendIntentException) {
            }
        }
    }

    private fun onHmsSettingsSatisfied(response: LocationSettingsResponse?) {
        startLocationUpdates(showAlert = true)
    }

    /**
     * Both fine and coarse location must already be granted. Then the map shows the user's state:
     * Google turns on its my-location layer, Huawei only reports its current flag. The camera goes
     * to currentLocation, which may still hold the default or an earlier fix, and a single new fix
     * is requested.
     */
    private fun startLocationUpdates(showAlert: Boolean) {
        if (ContextCompat.checkSelfPermission(
                this@MapActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this@MapActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            if (::gmsMap.isInitialized) {
                gmsMap.setMyLocationEnabled(true)
                binding.viewCurrentLocation.updateLocationStatus(gmsMap.isMyLocationEnabled())
                moveCameraToCurrentLocation()
            } else if (::hmsMap.isInitialized) {
                binding.viewCurrentLocation.updateLocationStatus(hmsMap.isMyLocationEnabled)
                moveCameraToCurrentLocation()
            }
            if (isGooglePlayServicesAvailable(this)) {
                // Looper.myLooper() is the main looper on these call paths, so the location
                // callback runs on the UI thread and can touch the map.
                gmsFusedLocationClient.requestLocationUpdates(
                    gmsLocationRequest,
                    gmsFusedLocationCallback, Looper.myLooper()
                )
            } else if (isHuaweiServicesAvailable(this)) {
                hmsFusedLocationClient.requestLocationUpdates(
                    hmsLocationRequest,
                    hmsFusedLocationCallback,
                    Looper.myLooper()
                )
            }
        } else {
            // Without the permissions, showAlert true puts the request behind the dialog's button,
            // while false requests at once. Both use request code 1, and a grant re-enters here
            // with showAlert false through onRequestPermissionsResult.
            if (showAlert) {
                showLocationDialog(
                    title = getString(R.string.text_enable_gps_title),
                    body = getString(R.string.text_enable_gps_body),
                    detail = getString(R.string.text_enable_gps_detail),
                    buttonAction = {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ), 1
                        )
                    })
            } else {
                ActivityCompat.requestPermissions(
                    this@MapActivity,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    1
                )
            }
        }
    }

    /**
     * Animates to currentLocation at zoom 16 on whichever map exists, then closes any search list.
     * The text is cleared only when there is some, which avoids an extra text watcher call.
     */
    private fun moveCameraToCurrentLocation() {
        if (::gmsMap.isInitialized) {
            gmsCameraPosition = CameraPosition.Builder()
                .target(currentLocation.toGoogleLatLng()).zoom(16F).build()
            gmsMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(gmsCameraPosition))
        } else if (::hmsMap.isInitialized) {
            hmsCameraPosition =
                com.huawei.hms.maps.model.CameraPosition.Builder().target(
                    currentLocation.toHuaweiLatLng()
                ).zoom(16F)
                    .build()
            hmsMap.animateCamera(CameraUpdateFactory.newCameraPosition(hmsCameraPosition))
        }
        binding.buttonBack.visibility = View.GONE
        binding.rlBottom.visibility = View.VISIBLE
        binding.recyclerLay.visibility = View.GONE
        if (binding.editSearch.text.isNotEmpty()) {
            binding.editSearch.setText("")
        }
        binding.editSearch.isFocusableInTouchMode = true
    }

    /**
     * Passes the address to setSelectedAddressIfNoCart, then turns Done into a progress indicator
     * by blanking its text and icon. Registered users load stores for the address before
     * finishing, and their callback results are ignored. Others finish at once.
     */
    private fun finishConfirm() {
        viewModel.setSelectedAddressIfNoCart(selectedAddress)
        binding.resultsProgressBar.visibility = View.VISIBLE
        binding.buttonDone.text = ""
        binding.buttonDone.icon = null

        if(viewModel.isRegistered()) {
            viewModel.loadStores(
                selectedAddress
            ) { _, _ ->
                binding.resultsProgressBar.visibility = View.GONE
                finishLanding()
            }
        } else {
            finishLanding()
        }
    }

    /**
     * When opened for a result, the selected address is added to the incoming intent as
     * "selected_address", but only when there is an active cart. The intent is returned with
     * RESULT_OK either way. Otherwise LandingActivity is started without its splash: CLEAR_TOP and
     * SINGLE_TOP reuse an existing instance in the task and clear the activities above it.
     */
    private fun finishLanding() {
        if (returnsSelectionResult) {
            if (viewModel.hasActiveCart()) {
                intent?.let { intent ->
                    val bundle = Bundle().apply {
                        putSerializable("selected_address", selectedAddress)
                    }
                    intent.putExtras(bundle)
                }
            }
            setResult(RESULT_OK, intent)
            finish()
        } else {
            val intent = Intent(this, LandingActivity::class.java).apply {
                putExtra("landing_skip_splash", true)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
        }
    }
}
