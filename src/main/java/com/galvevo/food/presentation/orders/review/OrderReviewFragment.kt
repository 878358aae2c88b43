/*
 * Shows the restaurant of one order. onCreate reads the order id from saved state or arguments and
 * asks the view model to load the order. The load callback stores the restaurant and renders again
 * on the UI thread. Rendering fills in the name, address and round logo, then adds a Google or
 * Huawei map fragment, and the matching onMapReady places a marker on a map that cannot be moved.
 * renderRestaurant returns early until both the binding and the restaurant exist, so whichever of
 * the two arrives last draws the view.
 */
package com.galvevo.food.presentation.orders.review

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.address.streetSuburbAddress
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.R
import app.model2.IconLoader
import app.databinding.ImageFrameBinding
import app.ui2.applyGoogleMapStyle
import app.ui2.applyHuaweiMapStyle
import app.ui2.toHuaweiLatLngFromGoogle
import app.viewmodel.OrderViewModel

class OrderReviewFragment : Fragment(R.layout.image_frame), com.google.android.gms.maps.OnMapReadyCallback, OnMapReadyCallback {
	companion object {
		/**
		 * Uses the same key that onCreate and onSaveInstanceState read and write.
		 */
		fun newInstance(orderId: Int): OrderReviewFragment {
			val fragment = OrderReviewFragment()
			val args = Bundle()
			args.putInt("state_order_id", orderId)
			fragment.arguments = args
			return fragment
		}
	}

	private val viewModel by viewModels<OrderViewModel>()
	/**
	 * Stays 0 when neither saved state nor arguments hold an id, and that 0 is still passed to
	 * loadOrder.
	 */
	private var orderId: Int = 0
	private var order: RestaurantOrderDTO? = null
	private var restaurant: RestaurantOrderDTO.OrderRestaurantDTO? = null
	/**
	 * Non-null only between onViewCreated and onDestroyView.
	 */
	private var binding: ImageFrameBinding? = null

	private fun renderRestaurant() {
		val b = binding ?: return
		val restaurant = this.restaurant ?: return

		b.subtitleView.text = restaurant.getDisplayName()

		b.titleView.text = restaurant.address.streetSuburbAddress

		Glide.with(this)
			.load(restaurant.getLogoUrl())
			.apply(
				RequestOptions.circleCropTransform()
					.placeholder(R.drawable.placeholder)
					.error(R.drawable.placeholder)
					.timeout(5_000)
			)
			.transition(DrawableTransitionOptions.withCrossFade(500))
			.into(b.imageView)

		// Google services are checked first; if neither service is available, no map is added and
		// the frame keeps its layout visibility.
		if (viewModel.isGmsAvailable()) {
			com.google.android.gms.maps.MapsInitializer.initialize(requireContext())
			val mapFragment = com.google.android.gms.maps.SupportMapFragment()
			// replace keeps a single map fragment in the container when rendering runs twice, and
			// commitAllowingStateLoss does not throw after state has been saved.
			childFragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commitAllowingStateLoss()
			try {
				// A failure is sent to Crashlytics, and the frame is still shown.
				mapFragment.getMapAsync(this)
			} catch (ex: Exception) {
				FirebaseCrashlytics.getInstance().recordException(ex)
			}
			b.frameView.isVisible = true
		} else if (viewModel.isHmsAvailable()) {
			MapsInitializer.initialize(requireContext())
			val mapFragment = com.huawei.hms.maps.SupportMapFragment()
			childFragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commitAllowingStateLoss()
			try {
				mapFragment.getMapAsync(this)
			} catch (ex: Exception) {
				FirebaseCrashlytics.getInstance().recordException(ex)
			}
			b.frameView.isVisible = true
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = ImageFrameBinding.bind(view)
		renderRestaurant()
	}

	override fun onMapReady(googleMap: GoogleMap) {
		// Returns without drawing when the restaurant or its coordinates are missing, which leaves
		// a plain map.
		val restaurant = this.restaurant ?: return
		val location = restaurant.address.latLng ?: return

		com.google.android.gms.maps.MapsInitializer.initialize(requireContext())
		googleMap.getUiSettings().setMapToolbarEnabled(false)
		googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

		val marker = MarkerOptions()
			.position(location)
			.anchor(0.5f, 0.8f)

		googleMap.addMarker(
			marker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
				IconLoader.loadIcon(requireContext(), R.drawable.new_marker_with_background, 90, 110)
			))
		)

		googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location))
		googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(14f))

		googleMap.applyGoogleMapStyle(requireContext())

		// With gestures off, the map works as a fixed preview.
		googleMap.getUiSettings().setAllGesturesEnabled(false)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (savedInstanceState != null) {
			// Saved state wins over arguments, so a restored fragment reloads the id it saved.
			orderId = savedInstanceState.getInt("state_order_id")
		} else if (arguments != null) {
			orderId = requireArguments().getInt("state_order_id")
		}
		// Loading starts before the view exists, so the result can arrive before or after
		// onViewCreated.
		viewModel.loadOrder(orderId) { response ->
			onOrderLoaded(response)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Clearing the binding makes later renders return instead of touching destroyed views.
		binding?.apply {
			binding = null
		}
	}

	override fun onMapReady(googleMap: HuaweiMap?) {
		val restaurant = this.restaurant ?: return
		val location = restaurant.address.latLng ?: return

		googleMap ?: return

		MapsInitializer.initialize(requireContext())
		googleMap.uiSettings.isMapToolbarEnabled = false

		val marker = com.huawei.hms.maps.model.MarkerOptions()
			.position(location.toHuaweiLatLngFromGoogle())
			.anchorMarker(0.5f, 0.8f)
		googleMap.addMarker(
			marker.icon(BitmapDescriptorFactory.fromBitmap(
				IconLoader.loadIcon(requireContext(), R.drawable.new_marker_with_background, 90, 110)
			))
		)

		googleMap.moveCamera(CameraUpdateFactory.newLatLng(location.toHuaweiLatLngFromGoogle()))
		googleMap.moveCamera(CameraUpdateFactory.zoomTo(14f))

		googleMap.applyHuaweiMapStyle(requireContext())
		googleMap.uiSettings.setAllGesturesEnabled(false)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putInt("state_order_id", orderId)
		super.onSaveInstanceState(outState)
	}

	/**
	 * A null order is stored, but the previous restaurant stays and nothing is rendered.
	 */
	private fun onOrderLoaded(order: RestaurantOrderDTO?) {
		this.order = order
		if (order != null) {
			restaurant = order.restaurant

			// The callback may arrive off the main thread
			if (isAdded) {
				// isAdded guards requireActivity, which throws once the fragment is detached.
				requireActivity().runOnUiThread {
					renderOnMain()
				}
			}
		}
	}

	private fun renderOnMain() {
		renderRestaurant()
	}
}
