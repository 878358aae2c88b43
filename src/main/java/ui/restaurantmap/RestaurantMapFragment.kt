/*
 * Shows a restaurant's location as a small static map inside a card, using Google Maps when Google
 * services are present and Huawei Maps otherwise. onCreateView binds the layout and fetches the
 * activity-scoped landing view model, and onViewCreated then places the matching map fragment into
 * the container and asks it for its map. That fragment calls back into one of the two onMapReady
 * overloads, which read the restaurant's coordinates from the view model and share addMapMarker
 * and applyMapStyle, with a null passed for the provider not in use. The view model must therefore
 * be set before either callback runs.
 */
package ui.restaurantmap

import com.galvevo.food.presentation.BaseFragment
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.databinding.LinearFrameTextBinding
import app.model2.dpToPx
import app.model2.IconLoader
import app.model2.TaskRunner
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.galvevo.food.R
import com.galvevo.food.core.repositories.DeviceRepository
import landing.RestaurantLandingViewModel

/**
 * Implements both providers' OnMapReadyCallback, so the fragment itself is passed as the callback
 * to whichever map fragment is created.
 */
class RestaurantMapFragment : BaseFragment(), com.google.android.gms.maps.OnMapReadyCallback, OnMapReadyCallback {

    /**
     * Assigned in onCreateView, so it must not be read before that runs.
     */
    private lateinit var binding: LinearFrameTextBinding
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance as in any other
     * component scoped to that activity.
     */
    private lateinit var restaurantAndShopDetailViewModel: RestaurantLandingViewModel

    // Bounds spanning a small longitude range around the centre, used to frame the marker
    private fun boundsAround(mapCentre: LatLng): LatLngBounds {
        // Both corners keep the centre's latitude, and the longitude runs from 0.002 west to 0.004
        // east, so the centre sits a third of the way across. For example, a centre at longitude
        // 10.0 gives a span from 9.998 to 10.004.
        return LatLngBounds(
            LatLng(mapCentre.latitude, mapCentre.longitude.minus(0.002.toFloat())),
            LatLng(mapCentre.latitude, mapCentre.longitude.plus(2 * 0.002.toFloat()))
        )
    }

    /**
     * Does nothing when latLng is null. When both maps are given, the Google branch wins and no
     * Huawei marker is added.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun addMapMarker(
        googleMap: com.google.android.gms.maps.GoogleMap?,
        huaweiMap: HuaweiMap?,
        latLng: LatLng?,
    ) {
        latLng?.let { ll ->
            if (googleMap != null) {
                // An anchor of (0.5, 0.8) puts the point 80% of the way down the icon, at its
                // horizontal centre, on the location.
                val markerOptions =
                    MarkerOptions()
                        .position(ll)
                        .anchor(0.5f, 0.8f)
                        .icon(
                            com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                                IconLoader.loadIcon(
                                    requireContext(),
                                    R.drawable.ic_mark_logo,
                                    160,
                                    200
                                )
                            ),
                        )
                googleMap.addMarker(markerOptions)
                // runOnUiThread runs the block at once on the main thread and posts it otherwise.
                // If the fragment has no activity, this bounds move is skipped.
                activity?.runOnUiThread {
                    moveCameraToBounds(googleMap, this, ll)
                }
            } else if (huaweiMap != null) {
                huaweiMap.addMarker(
                    com.huawei.hms.maps.model.MarkerOptions()
                        .anchor(0.5f, 0.8f)
                        .position(
                            com.huawei.hms.maps.model.LatLng(
                                ll.latitude,
                                ll.longitude
                            )
                        )
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                IconLoader.loadIcon(
                                    requireContext(),
                                    R.drawable.ic_mark_logo,
                                    160,
                                    200
                                )
                            ),
                        )
                )
            }
            // After framing by bounds, the camera animates to zoom 16 on the same point.
            googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(ll, 16f))
            // setMapType yields Unit, which is not null, so the elvis branch runs only when
            // googleMap is null. In that case the Huawei map gets the same zoom-16 animation.
            googleMap?.setMapType(1)
                ?: huaweiMap?.animateCamera(
                    com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(
                        com.huawei.hms.maps.model.LatLng(
                            ll.latitude,
                            ll.longitude
                        ), 16f
                    )
                )
        }
    }

    private fun

            /**
             * Sizes the bounds to the full screen width and a height of 170 dp with no padding.
             * Passing explicit dimensions lets newLatLngBounds work before the map view has its
             * own size.
             */
            moveCameraToBounds(googleMap: com.google.android.gms.maps.GoogleMap, fragment: RestaurantMapFragment, ll: LatLng) {
        googleMap.moveCamera(
            com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                fragment.boundsAround(ll),
                fragment.resources.displayMetrics.widthPixels,
                170.dpToPx(),
                0
            )
        )
    }

    private fun applyMapStyle(
        googleMap: com.google.android.gms.maps.GoogleMap?,
        huaweiMap: HuaweiMap?,
    ) {
        // Only an explicit MODE_NIGHT_YES picks the night style, so follow-system and unspecified
        // modes get the light style.
        val currentMode = AppCompatDelegate.getDefaultNightMode()
        val isNightMode = currentMode == AppCompatDelegate.MODE_NIGHT_YES
        // setMapStyle returns a non-null Boolean, so the Huawei branch after the elvis runs only
        // when googleMap is null.
        googleMap?.let {
            val mapStyle = if (isNightMode) {
                R.raw.mapstyle_night
            } else
                R.raw.mapstyle_light
            it.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), mapStyle))
        } ?: huaweiMap?.run {
            val mapStyle = if (isNightMode) {
                R.raw.mapstyle_night
            } else R.raw.mapstyle_light
            setMapStyle(
                com.huawei.hms.maps.model.MapStyleOptions
                    .loadRawResourceStyle(
                        requireContext(),
                        mapStyle
                    )
            )
        }
    }

    @SuppressLint("PotentialBehaviorOverride", "MissingPermission")
    override fun onMapReady(googleMap: com.google.android.gms.maps.GoogleMap) {
        // Initialising again here uses the context only if the fragment is still attached.
        context?.also { com.google.android.gms.maps.MapsInitializer.initialize(it) }
        googleMap.getUiSettings().setMapToolbarEnabled(false)
        // With every gesture off, the map cannot be panned or zoomed by the user.
        googleMap.getUiSettings().setAllGesturesEnabled(false)
        // Yields null if the live data has no value or the address or geolocation is missing, and
        // addMapMarker then adds nothing.
        val ll = restaurantAndShopDetailViewModel.restaurantLiveData.value?.address?.geoLocation?.let {
            LatLng(
                it.lat.toDouble(),
                it.lon.toDouble()
            )
        }
        addMapMarker(googleMap, null, ll)
        applyMapStyle(googleMap, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LinearFrameTextBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        restaurantAndShopDetailViewModel = requireActivity().run {
            ViewModelProvider(this)[RestaurantLandingViewModel::class.java]
        }
        binding.setViewModel(restaurantAndShopDetailViewModel)
        return binding.root
    }

    /**
     * Huawei counterpart of the Google callback. Here the map itself may be null, and every step
     * then becomes a no-op.
     */
    override fun onMapReady(map: HuaweiMap?) {
        map?.uiSettings?.isMapToolbarEnabled = false
        map?.uiSettings?.setAllGesturesEnabled(false)
        map?.uiSettings?.isZoomControlsEnabled = false

        // Builds a Google LatLng even for the Huawei map, because addMapMarker converts it to the
        // Huawei type.
        val ll2 = restaurantAndShopDetailViewModel.restaurantLiveData.value?.address?.geoLocation?.let {
            LatLng(
                it.lat.toDouble(),
                it.lon.toDouble()
            )
        }
        addMapMarker(null, map, ll2)
        applyMapStyle(null, map)
    }

    private fun attachMapCallback(
        mapFragment: com.google.android.gms.maps.SupportMapFragment,
        callback: com.google.android.gms.maps.OnMapReadyCallback,
    ) {
        mapFragment.getMapAsync(callback)
    }

    private fun requestHuaweiMap(
        hmsMapFragment: SupportMapFragment,
        callback: OnMapReadyCallback,
    ) {
        hmsMapFragment.getMapAsync(callback)
    }

    /**
     * Sets up a map only when the restaurant reports coordinates. If neither map service is
     * available, the container's visibility is left unchanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hasLatLon = restaurantAndShopDetailViewModel.restaurantLiveData.value?.hasLatLon == true
        if (hasLatLon) {
            // Google services are checked first, and the return keeps the Huawei branch from also
            // running.
            if (DeviceRepository.isGmsAvailable()) {
                com.google.android.gms.maps.MapsInitializer.initialize(requireContext())
                val mapFragment = com.google.android.gms.maps.SupportMapFragment()
                // The map fragment is placed into mFragment. commitAllowingStateLoss lets the
                // commit proceed even after the state has been saved.
                childFragmentManager.beginTransaction()
                    .replace(R.id.mFragment, mapFragment)
                    .commitAllowingStateLoss()
                // The getMapAsync request is handed to TaskRunner rather than made inline.
                TaskRunner.execute {
                    attachMapCallback(mapFragment, this)
                }
                binding.mContainer.isVisible = true
                return
            }

            if (DeviceRepository.isHmsAvailable()) {
                MapsInitializer.initialize(requireContext())
                val hmsMapFragment = SupportMapFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.mFragment, hmsMapFragment)
                    .commitAllowingStateLoss()
                TaskRunner.execute {
                    requestHuaweiMap(hmsMapFragment, this)
                }
                binding.mContainer.isVisible = true
            }
        }
    }
}
