/*
 * Shows an address summary card with a static map preview and a title and icon chosen by building
 * type. onAddressChanged ignores a null address; otherwise setupMap attaches a Google or Huawei
 * map fragment and bindAddress fills the text views, finishing with bindBuildingType. Both
 * onMapReady overloads read their coordinates from selectedAddress rather than from the
 * onAddressChanged parameter. Each overload draws a fixed, gesture-free map at zoom 14, styles it,
 * and fades the content frame in after 200 ms. binding is assigned in onViewCreated, so
 * onAddressChanged must not run before the view exists.
 */
package com.galvevo.food.presentation.orders.review

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.databinding.SummaryCardViewBinding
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

class ReviewMapFragment : AddressFormFragment(R.layout.summary_card), com.google.android.gms.maps.OnMapReadyCallback,
    OnMapReadyCallback {

    /**
     * Assigned in onViewCreated; accessing it earlier throws because it is lateinit.
     */
    private lateinit var binding: SummaryCardViewBinding

    override fun onAddressChanged(address: AddressDTO?) {
        // A null address returns before any map or text work, so previously bound content stays as
        // it was.
        address ?: return
        setupMap()
        bindAddress(address)
    }

    private fun setupMap() {
        // Google services take priority; with neither service available, no map is attached and
        // the content frame stays hidden.
        if (DeviceRepository.isGmsAvailable()) {
            com.google.android.gms.maps.MapsInitializer.initialize(requireContext())
            val mapFrag = com.google.android.gms.maps.SupportMapFragment()
            // commitAllowingStateLoss avoids an exception after state is saved, at the cost that
            // the map fragment may not survive a restore.
            childFragmentManager.beginTransaction().replace(R.id.location_map, mapFrag)
                .commitAllowingStateLoss()
            // getMapAsync failures are sent to Crashlytics and otherwise ignored.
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

    private fun bindAddress(address: AddressDTO) {
        binding.subtitleText.text = address.areaAddress
        // Visibility is set back to VISIBLE explicitly, so a view hidden by an earlier blank
        // address reappears when a later one has a value.
        if (!address.buildingType.isNullOrBlank()) {
            binding.valueText.visibility = View.VISIBLE
            binding.valueText.text = formatBuildingType(address.buildingType)
        } else
            binding.valueText.visibility = View.GONE
        if (!address.complex.isNullOrBlank()) {
            binding.captionText.visibility = View.VISIBLE
            binding.captionText.text = address.complex
        } else
            binding.captionText.visibility = View.GONE
        // E.g. streetNumber "7" and streetName "Oak Rd" give "7 Oak Rd"; the two fields are joined
        // with a single space.
        binding.footerText.text = "${address.streetNumber} ${address.streetName}"
        bindBuildingType(address)
    }

    private fun bindBuildingType(address: AddressDTO) {
        // Matching is exact and case-sensitive: "Home", null or any value other than "home",
        // "work" or "other" leaves the title and icon unchanged.
        when (address.buildingType) {
            "home" -> {
                binding.titleText.text = getString(R.string.home_des)
                binding.iconImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.home_pin
                    )
                )
            }
            "work" -> {
                binding.titleText.text = getString(R.string.work_des)
                binding.iconImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.work_pin
                    )
                )
            }
            "other" -> {
                binding.titleText.text = getString(R.string.other_des)
                binding.iconImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.other_pin
                    )
                )
            }
        }
    }

    override fun onMapReady(googleMap: com.google.android.gms.maps.GoogleMap) {
        // Returns early if selectedAddress or its coordinates are null, so no marker is drawn and
        // the content is not faded in.
        val latLng = selectedAddress?.latLng ?: return
        googleMap.getUiSettings().setMapToolbarEnabled(false)
        googleMap.getUiSettings().setAllGesturesEnabled(false)
        googleMap.setMapType(1)
        // The anchor (0.5, 0.8) pins the icon at its horizontal centre, 80% down; the bitmap is
        // loaded at 90 by 110.
        val markerOptions: MarkerOptions = MarkerOptions().position(latLng)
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
        val update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng)
        val zUpdate = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(14f)
        // Centring and zooming are separate instant moves that end at zoom 14 on the address.
        googleMap.moveCamera(update)
        googleMap.moveCamera(zUpdate)
        googleMap.applyGoogleMapStyle(requireContext())
        scheduleFadeIn()
    }

    private fun scheduleFadeIn() {
        // Runs on the main looper 200 ms after the map is configured.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            showContentWithFade()
        }, 200)
    }

    private fun showContentWithFade() {
        val transition = Fade(Fade.IN).apply {
            duration = 2000
        }
        // The delayed transition on the parent animates the visibility change that follows as a
        // 2000 ms fade-in.
        TransitionManager.beginDelayedTransition(binding.contentFrame.parent as ViewGroup, transition)
        binding.contentFrame.visibility = View.VISIBLE
    }

    /**
     * Huawei version: every call on the nullable map is null-checked, and the default marker icon
     * is used.
     */
    override fun onMapReady(map: HuaweiMap?) {
        val latLng = selectedAddress?.latLng ?: return
        map?.uiSettings?.isMapToolbarEnabled = false
        map?.uiSettings?.setAllGesturesEnabled(false)
        // Huawei has its own LatLng type, so the latitude and longitude are copied across.
        val location = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
        map?.addMarker(com.huawei.hms.maps.model.MarkerOptions().position(location))
        map?.moveCamera(
            CameraUpdateFactory.newLatLng(
                com.huawei.hms.maps.model.LatLng(
                    latLng.latitude,
                    latLng.longitude
                )
            )
        )
        map?.moveCamera(CameraUpdateFactory.zoomTo(14f))
        map?.applyHuaweiMapStyle(requireContext())
        scheduleFadeIn()
    }

    /**
     * This fragment only displays the address and never allows saving it.
     */
    override fun canSaveAddress(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SummaryCardViewBinding.bind(view)
    }

    companion object {
        /**
         * Stores only the "address" key; unlike the details card, there is no showMap flag because
         * this fragment always attaches a map.
         */
        fun newInstance(dto: AddressDTO?): ReviewMapFragment {
            // Provide new instance with arguments
            val f = ReviewMapFragment()
            f.arguments = Bundle().apply {
                putSerializable("address", dto)
            }
            return f
        }
    }
}
