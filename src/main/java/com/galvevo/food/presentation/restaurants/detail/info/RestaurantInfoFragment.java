/*
 * Shows a restaurant's description, tag line, address and a small non-interactive map with a
 * marker at its location. The fragment is created from a restaurant id and reloads the restaurant
 * from the landing list repository in onCreate, then fills the text views in onViewCreated. When
 * the address has coordinates, onViewCreated starts the MapView and asks for the map, and
 * onMapReady places the marker and frames the camera. The same condition gates every MapView
 * lifecycle call, so the map view only gets start, resume, pause, stop and destroy when it was
 * created.
 */
package com.galvevo.food.presentation.restaurants.detail.info;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvevo.domain.model.address.AddressDTOExtensionsKt;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.presentation.BaseFragment;

public class RestaurantInfoFragment extends BaseFragment implements OnMapReadyCallback {
  /**
   * Bound by view binding; may be null where the layout lacks the map, which the lifecycle methods
   * check.
   */
  @BindView(2131362588)
  MapView mapView;
  @BindView(2131363143)
  TextView tvAddress;
  @BindView(2131363144)
  TextView tvDescription;
  /**
   * Kept from onAttach for MapsInitializer in onMapReady.
   */
  private Context context;
  GoogleMap googleMap;
  /**
   * Set in onCreate from the repository; the view methods read it without reloading.
   */
  private RestaurantDTO restaurant;

  // Narrow bounds along the location's latitude, with the location a third of the way from the west edge.
  private LatLngBounds computeBounds(LatLng latLng) {
    // Example: a location at (10, 20) gives a south-west corner at (10, 19.998) and a north-east
    // corner at (10, 20.004), a 0.006-degree span with zero height.
    return 
      new LatLngBounds(new LatLng(latLng.latitude, latLng.longitude - 0.0020000000949949026D), new LatLng(latLng.latitude, latLng.longitude + 0.004000000189989805D));
  }

  private void moveCamera(GoogleMap map, LatLng latLng) {
    // Zero padding fits the bounds edge to edge; a bounds-based camera update needs the map view
    // to have been laid out.
    map.moveCamera(CameraUpdateFactory.newLatLngBounds(computeBounds(latLng), 0));
  }

  /**
   * Only the id goes into the arguments, so the restaurant must be in LandingListRepository when
   * onCreate runs, including after the fragment is recreated.
   */
  public static RestaurantInfoFragment newInstance(RestaurantDTO restaurant) {
    RestaurantInfoFragment restaurantInfoFragment = new RestaurantInfoFragment();
    
    Bundle bundle  = new Bundle();
    bundle.putInt("restaurant_id", restaurant.getId());
    restaurantInfoFragment.setArguments(bundle);
    return restaurantInfoFragment;
  }

  /**
   * The marker and camera move happen only for a non-null location; the map type is set either
   * way. The camera move is posted to the UI thread and skipped when the fragment is detached.
   */
  private void showRestaurantLocation(final GoogleMap map, final LatLng latLng) {
    if (latLng != null) {
      MarkerOptions markerOptions  = new MarkerOptions();
      markerOptions.position(latLng);
      markerOptions.icon(BitmapDescriptorFactory.fromResource(2131231004));
      map.addMarker(markerOptions);
      Activity activity = getActivity();
      if (activity != null)
        activity.runOnUiThread(new Runnable() {
              public void run() {
                RestaurantInfoFragment.this.moveCamera(map, latLng);
              }
            }); 
    } 
    map.setMapType(1);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_restaurant_info;
  }

  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this fragment instance, and with it the loaded restaurant, across configuration
    // changes; onDestroyView still runs, so the map view is destroyed and recreated with each
    // view.
    setRetainInstance(true);
    // Without arguments the restaurant stays null.
    if (getArguments() != null)
      this.restaurant = LandingListRepository.Companion.getInstance().getRestaurant(getArguments().getInt("restaurant_id"));
  }

  // The map view only receives lifecycle calls when it was started in onViewCreated.
  private boolean isMapStarted() {
    return this.mapView != null && this.restaurant != null && this.restaurant.getAddress().hasLatLng();
  }

  /**
   * Start and resume are forwarded after the fragment's own callback; pause, stop and destroy are
   * forwarded before it, mirroring the order.
   */
  public void onStart() {
    super.onStart();
    if (isMapStarted())
      this.mapView.onStart();
  }

  public void onResume() {
    super.onResume();
    if (isMapStarted())
      this.mapView.onResume();
  }

  public void onPause() {
    if (isMapStarted())
      this.mapView.onPause();
    super.onPause();
  }

  public void onStop() {
    if (isMapStarted())
      this.mapView.onStop();
    super.onStop();
  }

  /**
   * The map view is destroyed with the fragment's view rather than in onDestroy, because the
   * retained fragment outlives its views.
   */
  public void onDestroyView() {
    if (isMapStarted())
      this.mapView.onDestroy();
    super.onDestroyView();
  }

  @Override
  public void onMapReady(GoogleMap map) {
    // Initializes the Maps SDK before BitmapDescriptorFactory builds the marker icon in
    // showRestaurantLocation.
    MapsInitializer.initialize(this.context);
    this.googleMap = map;
    // With all gestures off the map is a fixed preview framed only by moveCamera.
    map.getUiSettings().setAllGesturesEnabled(false);
    showRestaurantLocation(this.googleMap, AddressDTOExtensionsKt.getLatLng(this.restaurant.getAddress()));
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Trimming means a description of only spaces hides the view; the untrimmed text is what gets
    // shown.
    if (!TextUtils.isEmpty(this.restaurant.getDescription().trim())) {
      this.tvDescription.setText(this.restaurant.getDescription());
    } else {
      this.tvDescription.setVisibility(View.GONE);
    } 
    // An empty tag string leaves the tag view with whatever text the layout gives it.
    if (!TextUtils.isEmpty(this.restaurant.getTagString()))
      ((TextView)view.findViewById(R.id.tvTagString)).setText(this.restaurant.getTagString()); 
    this.tvAddress.setText(AddressDTOExtensionsKt.getMultiLineAddress(this.restaurant.getAddress()));
    if (this.mapView != null)
      if (this.restaurant.getAddress().hasLatLng()) {
        // Passes no saved state, so the map view starts fresh each time; getMapAsync later calls
        // onMapReady on this fragment.
        this.mapView.onCreate(null);
        this.mapView.getMapAsync(this);
      } else {
        // Hidden when the address has no coordinates; isMapStarted is then false, so no lifecycle
        // calls reach this map view.
        this.mapView.setVisibility(View.GONE);
      }  
  }
}
