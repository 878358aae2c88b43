/*
 * Shows a read-only address summary card that can optionally include a static map preview.
 * onCreate reads the showMap flag and a serialized AddressDTO into address2 from the arguments
 * that newInstance writes. The AddressFormFragment base calls onAddressChanged, which fills the
 * text views from the address it is given and, when showMap is set, attaches a Google or Huawei
 * map fragment depending on what DeviceRepository reports. Whichever onMapReady overload fires
 * places a non-interactive marker on address2's coordinates, zooms to 14, styles the map and fades
 * in the content frame 200 ms later. viewBinding is assigned in onViewCreated, so onAddressChanged
 * must not run before the view exists.
 */
package com.galvevo.food.presentation.orders.review

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.databinding.CardLayoutBinding
import app.ui2.applyGoogleMapStyle
import app.ui2.applyHuaweiMapStyle
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.areaAddress
import com.galvevo.domain.model.address.latLng
import com.galvevo.food.R
import com.galvevo.food.core.repositories.DeviceRepository
import app.model2.IconLoader

/**
 * Implements both SDKs' OnMapReadyCallback so the same instance can be handed to either
 * getMapAsync.
 */
class ReviewDetailsFragment : AddressFormFragment(R.layout.card_layout), com.google.android.gms.maps.OnMapReadyCallback,
    OnMapReadyCallback {

    /**
     * Taken from the arguments and used only for the map marker; the text views are filled from
     * the onAddressChanged parameter instead.
     */
    private var address2: AddressDTO? = null
    private lateinit var viewBinding: CardLayoutBinding
    /**
     * Defaults to false, in which case cardView is hidden and no map fragment is created.
     */
    private var showMap: Boolean = false

    override fun onAddressChanged(address: AddressDTO?) {

        if (!showMap)
            viewBinding.cardView.visibility = View.GONE
        else {
            // Google services are checked first, so a device reporting both uses Google Maps. If
            // neither is available, no map is attached and the content frame is never faded in.
            if (DeviceRepository.isGmsAvailable()) {
                com.google.android.gms.maps.MapsInitializer.initialize(requireContext())
                val mapFrag = com.google.android.gms.maps.SupportMapFragment()
                // commitAllowingStateLoss does not throw if the host state is already saved, but
                // this transaction may then be lost on restore.
                childFragmentManager.beginTransaction().replace(R.id.location_map, mapFrag)
                    .commitAllowingStateLoss()
                // Exceptions from getMapAsync are reported to Crashlytics and otherwise swallowed,
                // leaving the map area empty.
                try {
                    mapFrag.getMapAsync(this)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else if (DeviceRepository.isHmsAvailable()) {
                MapsInitializer.initialize(requireContext())
                val mapFrag = SupportMapFragment()
                childFragmentManager.beginTransaction().replace(R.id.location_map, mapFrag)
                    .commitAllowingStateLoss()
                try {
                    mapFrag.getMapAsync(this)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        viewBinding.subtitleText.text = address?.areaAddress
        if (!address?.buildingType.isNullOrBlank()) viewBinding.priceText.text =
            formatBuildingType(address.buildingType)
        else viewBinding.priceText.visibility = View.GONE
        if (!address?.complex.isNullOrBlank()) {
            viewBinding.ratingText.visibility = View.VISIBLE
            viewBinding.ratingText.text = address?.complex
        } else viewBinding.ratingText.visibility = View.GONE
        // Joins the number and name with a space, e.g. streetNumber "12" and streetName "Main St"
        // give "12 Main St".
        viewBinding.countText.text = "${address?.streetNumber} ${address?.streetName}"
    }

    /**
     * This summary never offers to save the address.
     */
    override fun canSaveAddress(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showMap = requireArguments().getBoolean("showMap")
        // API 33+ uses the typed getSerializable; older versions use the deprecated form with a
        // cast. Both yield null if the key is absent.
        address2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable("address", AddressDTO::class.java)
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            requireArguments().getSerializable("address") as AddressDTO?
        }
    }

    override fun onMapReady(googleMap: com.google.android.gms.maps.GoogleMap) {
        // Returns early if address2 or its coordinates are null, leaving the map unconfigured and
        // the content hidden.
        val lastLocation = address2?.latLng ?: return
        googleMap.getUiSettings().setMapToolbarEnabled(false)
        googleMap.getUiSettings().setAllGesturesEnabled(false)
        googleMap.setMapType(1)
        // The anchor (0.5, 0.8) puts the icon's horizontal centre, 80% of the way down, on the
        // point; the pin bitmap is loaded at 90 by 110.
        val markerOptions: MarkerOptions = MarkerOptions().position(lastLocation)
            .anchor(0.5f, 0.8f)
            .icon(
                com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                    IconLoader.loadIcon(
                        requireContext(),
                        R.drawable.location_pin,
                        90,
                        110
                    )
                )
            )
        googleMap.addMarker(markerOptions)
        val update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(lastLocation)
        val zUpdate = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(14f)
        // Two instant camera moves, centring first and then zooming, end at zoom 14 over the
        // address.
        googleMap.moveCamera(update)
        googleMap.moveCamera(zUpdate)
        googleMap.applyGoogleMapStyle(requireContext())
        scheduleFadeIn()
    }

    private fun scheduleFadeIn() {
        // Posts to the main looper so the fade begins 200 ms after the map has been configured.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            showContentWithFade()
        }, 200)
    }

    private fun showContentWithFade() {
        val transition = Fade(Fade.IN).apply {
            duration = 2000
        }
        // Starting a delayed transition on the parent makes the following visibility change
        // animate as a 2000 ms fade-in.
        TransitionManager.beginDelayedTransition(viewBinding.contentFrame.parent as ViewGroup, transition)
        viewBinding.contentFrame.visibility = View.VISIBLE
    }

    /**
     * Huawei counterpart: the nullable map is null-checked at every call, and it uses the default
     * marker with no anchor or map type set.
     */
    override fun onMapReady(map: HuaweiMap?) {
        val lastLocation = address2?.latLng ?: return
        map?.uiSettings?.isMapToolbarEnabled = false
        map?.uiSettings?.setAllGesturesEnabled(false)
        // Huawei uses its own LatLng class, so the domain coordinates are copied into it.
        val location = com.huawei.hms.maps.model.LatLng(lastLocation.latitude, lastLocation.longitude)
        map?.addMarker(com.huawei.hms.maps.model.MarkerOptions().position(location))
        map?.moveCamera(
            CameraUpdateFactory.newLatLng(
                com.huawei.hms.maps.model.LatLng(
                    lastLocation.latitude,
                    lastLocation.longitude
                )
            )
        )
        map?.moveCamera(CameraUpdateFactory.zoomTo(14f))
        map?.applyHuaweiMapStyle(requireContext())
        scheduleFadeIn()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = CardLayoutBinding.bind(view)
    }

    companion object {
        /**
         * dto may be null. The "address" and "showMap" keys must match those read in onCreate.
         */
        fun newInstance(dto: AddressDTO?, showMap: Boolean): ReviewDetailsFragment {
            // Provide new instance with arguments
            val f = ReviewDetailsFragment()
            f.arguments = Bundle().apply {
                putSerializable("address", dto)
                putBoolean("showMap", showMap)
            }
            return f
        }
    }
}
