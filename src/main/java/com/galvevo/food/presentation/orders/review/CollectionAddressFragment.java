/*
 * Shows the restaurant an order is collected from: its name, street and suburb address, a round
 * logo, and a static map with a pin on its coordinates. The order id travels in the arguments from
 * newInstance and is written back on state save. onCreate uses it to look up the Order and keep
 * its restaurant, which onViewCreated and onMapReady read later. onViewCreated fills the text and
 * logo, creates the MapView and asks for the map with this fragment as callback, and the other
 * lifecycle methods forward each event to the MapView.
 */
package com.galvevo.food.presentation.orders.review;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvevo.food.R;
import com.galvevo.domain.model.address.AddressDTOExtensionsKt;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.model.Order;
import com.galvevo.food.presentation.BaseFragment;

public class CollectionAddressFragment extends BaseFragment implements OnMapReadyCallback {
    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.tvCollectionRestaurantName)
    TextView tvRestaurantName;

    @BindView(R.id.tvRestaurantAddress)
    TextView tvRestaurantAddress;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    RestaurantDTO restaurant;
    int orderId;

    /**
     * One key for both the arguments and the saved state, so onCreate reads the id the same way
     * from either.
     */
    private static String orderIdKey = "state_order_id";

    public static CollectionAddressFragment newInstance(int orderId) {
        CollectionAddressFragment fragment = new CollectionAddressFragment();
        Bundle args = new Bundle();
        args.putInt(orderIdKey, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_address;
    }

    @Override
    public void onMapReady(GoogleMap mapboxMap) {
        // Without coordinates nothing is set up, and the map keeps its default view with no pin.
        if (restaurant.getAddress().hasLatLng()) {
            MapsInitializer.initialize(getContext());
            // All gestures are off, so the user cannot pan or zoom away from the pin.
            mapboxMap.getUiSettings().setAllGesturesEnabled(false);
            mapboxMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            MarkerOptions pinMarkerOptions = new MarkerOptions();
            pinMarkerOptions.position(AddressDTOExtensionsKt.getLatLng(restaurant.getAddress()));
            mapboxMap.addMarker(pinMarkerOptions);
            // Centres on the pin first, then zooms to level 14 around that centre.
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(AddressDTOExtensionsKt.getLatLng(restaurant.getAddress())));
            mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments; if neither holds the key, getInt yields 0.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getInt(orderIdKey);
        } else if (getArguments() != null) {
            orderId = getArguments().getInt(orderIdKey);
        }

        // restaurant must be set here, because onViewCreated and onMapReady run after onCreate and
        // read it without checks.
        Order order = Order.findById(orderId);
        restaurant = order.getRestaurant();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt(orderIdKey, orderId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvRestaurantName.setText(restaurant.getDisplayName());
        tvRestaurantAddress.setText(restaurant.getStreetSuburbAddress());

        // Round-cropped logo with the launcher background shown while loading and on failure; the
        // load times out after 5000 ms and fades in over 500 ms.
        Glide.with(this)
                .load(restaurant.getLogoUrl())
                .apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.ic_launcher_background)
                    .error(R.drawable.ic_launcher_background)
                    .timeout(5000))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(ivLogo);

        // Passing null means no earlier map state is restored.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * On the way down, map events go before super, mirroring the way up where they go after super.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    /**
     * The map belongs to the view, so it is destroyed with the view and not in onDestroy.
     */
    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }
}
