/*
 * Fills text views with a delivery address and, when the layout has a map card, embeds a Google or
 * Huawei map centred on that address. bindAddress sets the texts, hides the map frame and adds a
 * map fragment for the map service the device offers. The matching onMapReady callback places a
 * marker, zooms, styles the map and then fades the frame in after a short delay. The callbacks use
 * the address field read from the arguments in onViewCreated, not the parameter passed to
 * bindAddress.
 */
package com.galvevo.food.presentation.orders.review;

import theme.MapStyleSupport;
import ai.MarkerIconFactory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.domain.model.address.AddressDTOExtensionsKt;
import com.galvevo.food.R;
import com.galvevo.food.core.repositories.DeviceRepository;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;

/**
 * Implements both services' ready callbacks, so the same instance can be handed to either map
 * fragment.
 */
public class DeliveryAddressReadOnlyFragment extends BaseAddressFragment implements com.google.android.gms.maps.OnMapReadyCallback, OnMapReadyCallback {

	@BindView(R.id.tvStreetName)
	protected TextView tvStreetName;
	@BindView(R.id.tvArea)
	protected TextView tvArea;
	@BindView(R.id.tvBuildingType)
	protected TextView tvBuildingType;
	@BindView(R.id.tvComplex)
	protected TextView tvComplex;
	/**
	 * The binding looks both map views up optionally, leaving null where the layout lacks them;
	 * bindAddress skips the map when cvMap is null.
	 */
	@Nullable
	@BindView(R.id.address_map_layout)
	FrameLayout mapFrameLayout;
	@Nullable
	@BindView(R.id.cvMap)
	CardView cvMap;

	/**
	 * Set from the fragment arguments in onViewCreated; both onMapReady callbacks read it to place
	 * the marker.
	 */
	AddressDTO address;

	private Context context;

	public static DeliveryAddressReadOnlyFragment newInstance(AddressDTO address) {
		DeliveryAddressReadOnlyFragment fragment = new DeliveryAddressReadOnlyFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", address);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_delivery_address_read_only;
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Assumes arguments were set, as newInstance does; without them getArguments returns null
		// and this throws.
		address = (AddressDTO) getArguments().getSerializable("address");
	}

	@Override
	protected void bindAddress(AddressDTO address) {
		tvArea.setText(AddressDTOExtensionsKt.getAreaAddress(address));
		// The frame starts hidden so the map appears only after a map is ready and the delayed
		// fade runs; with no map service or no coordinates it stays hidden.
		if (mapFrameLayout != null)
			mapFrameLayout.setVisibility(View.GONE);
		// TextUtils.isEmpty treats null and an empty string alike, so either one hides the row.
		if (TextUtils.isEmpty(address.buildingType)) {
			tvBuildingType.setVisibility(View.GONE);
		} else {
			tvBuildingType.setText(getBuildingTypeLabel(address.buildingType));
		}
		if (TextUtils.isEmpty(address.complex)) {
			tvComplex.setVisibility(View.GONE);
		}else {
			tvComplex.setVisibility(View.VISIBLE);
			tvComplex.setText(address.complex);
		}

		// show map
		if (cvMap != null) {
			// Google services take priority; the Huawei map is used only when Google services are
			// missing and Huawei services are present, and with neither no map fragment is added.
			if (DeviceRepository.Companion.isGmsAvailable()) {

				com.google.android.gms.maps.SupportMapFragment mapFragment = new com.google.android.gms.maps.SupportMapFragment();

				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.address_map_layout, mapFragment);
				// commitAllowingStateLoss lets the transaction run even after the fragment's state
				// was saved, at the cost of losing it on restore.
				transaction.commitAllowingStateLoss();

				// A failure to request the map is recorded in Crashlytics rather than thrown,
				// leaving the map frame hidden.
				try {
					mapFragment.getMapAsync(this);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}else if (DeviceRepository.Companion.isHmsAvailable()) {
				SupportMapFragment mapFragment = new SupportMapFragment();

				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.address_map_layout, mapFragment);
				transaction.commitAllowingStateLoss();

				try {
					mapFragment.getMapAsync(this);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}

		// Street number and name are joined with one space; a null part is printed as "null".
		tvStreetName.setText(address.getStreetNumber()+" "+address.streetName);
	}

	/**
	 * Picks the dark or light raw style from the theme flag and applies it to the map argument
	 * that is non-null, checking the Google map first.
	 */
	private void applyMapStyle(GoogleMap googleMap, HuaweiMap huaweiMap) {
		if (MapStyleSupport.INSTANCE.isDarkMode()) {
			if (googleMap != null)
				googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.minimal_map_style_hms_dark));
			else if (huaweiMap != null)
				huaweiMap.setMapStyle(com.huawei.hms.maps.model.MapStyleOptions
						.loadRawResourceStyle(getContext(),
								R.raw.minimal_map_style_hms_dark));
		} else {
			if (googleMap != null)
				googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.minimal_map_style_hms));
			else if (huaweiMap != null)
				huaweiMap.setMapStyle(com.huawei.hms.maps.model.MapStyleOptions
						.loadRawResourceStyle(getContext(),
								R.raw.minimal_map_style_hms));
		}
	}

	private void showMapWithFade() {
		// The 2000 ms fade is started on the frame's parent, so the frame's change from GONE to
		// VISIBLE is animated.
		Transition transition = new Fade(Fade.IN);
		transition.setDuration(2000);
		TransitionManager.beginDelayedTransition(
				(ViewGroup) mapFrameLayout.getParent(),
				transition
		);
		mapFrameLayout.setVisibility(View.VISIBLE);
	}

	private void scheduleMapReveal() {
		// The reveal runs 200 ms after the map is set up, on the looper of the calling thread.
		new Handler().postDelayed(this::showMapWithFade, 200);
	}

	@Override
	public void onMapReady(GoogleMap mapWrapper) {
		// Without coordinates the map is left unconfigured and the frame is never revealed.
		LatLng latLng = AddressDTOExtensionsKt.getLatLng(address);
		if (latLng != null) {
			MapsInitializer.initialize(context);
			mapWrapper.getUiSettings().setMapToolbarEnabled(false);
			mapWrapper.setMapType(1);
			// The marker bitmap is built from a drawable at size 90 by 110, and anchor (0.5, 0.8)
			// puts the map point at the horizontal centre, 80 percent of the way down the icon.
			mapWrapper.addMarker(new MarkerOptions()
					.position(latLng)
					.anchor(0.5f, 0.8f)
					.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(MarkerIconFactory.INSTANCE.createMarkerBitmap(requireContext(), R.drawable.ic_map_marker_24, 90, 110))));
			mapWrapper.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
			mapWrapper.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(14.0f));

			applyMapStyle(mapWrapper, null);
			scheduleMapReveal();
		}
	}

	@Override
	public void onMapReady(HuaweiMap huaweiMap) {
		// The address coordinates are Google LatLng values, so they are copied into Huawei LatLng
		// objects for the marker and camera.
		LatLng latLng = AddressDTOExtensionsKt.getLatLng(address);
		if (latLng != null) {
			huaweiMap.getUiSettings().setMapToolbarEnabled(false);
			huaweiMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
					.position(new com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude))
			);
			huaweiMap.moveCamera(CameraUpdateFactory.newLatLng(new com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)));
			huaweiMap.moveCamera(CameraUpdateFactory.zoomTo(14));

			applyMapStyle(null, huaweiMap);
			scheduleMapReveal();
		}
	}
}
