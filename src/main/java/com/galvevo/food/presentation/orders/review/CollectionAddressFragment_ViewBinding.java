/*
 * Fills the four view fields of a CollectionAddressFragment from its inflated layout and clears
 * them on unbind. The constructor keeps the target so unbind can reach it, and unbind sets it to
 * null first, so a second call throws IllegalStateException.
 */
package com.galvevo.food.presentation.orders.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.galvevo.food.R;

public class CollectionAddressFragment_ViewBinding implements Unbinder {
  private CollectionAddressFragment target;

  @UiThread
  public CollectionAddressFragment_ViewBinding(CollectionAddressFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class.
    target.tvRestaurantName = Utils.findRequiredViewAsType(source, R.id.tvCollectionRestaurantName, "field 'tvRestaurantName'", TextView.class);
    target.tvRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.tvRestaurantAddress, "field 'tvRestaurantAddress'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks these bindings as spent.
    this.target = null;

    target.tvRestaurantName = null;
    target.tvRestaurantAddress = null;
    target.ivLogo = null;
    target.mapView = null;
  }
}
