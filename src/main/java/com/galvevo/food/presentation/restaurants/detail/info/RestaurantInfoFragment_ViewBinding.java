package com.galvevo.food.presentation.restaurants.detail.info;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.galvevo.food.R;

/**
 * Assigns the info fragment's map, address and description views from the given root; unbind()
 * clears those fields so they no longer hold the views.
 */
public class RestaurantInfoFragment_ViewBinding implements Unbinder {
  private RestaurantInfoFragment target;

  @UiThread
  public RestaurantInfoFragment_ViewBinding(RestaurantInfoFragment fragment, View view) {
    this.target = fragment;
    fragment.mapView = Utils.findRequiredViewAsType(view, R.id.mapView, "field 'mapView'", MapView.class);
    fragment.tvAddress = Utils.findRequiredViewAsType(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    fragment.tvDescription = Utils.findRequiredViewAsType(view, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    RestaurantInfoFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.mapView = null;
    target.tvAddress = null;
    target.tvDescription = null;
  }
}
