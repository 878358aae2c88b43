/*
 * Fills the read-only address fragment's text views and its optional map views from a root view,
 * and nulls them all on unbind. The four text views are required, so a layout missing one fails at
 * bind time. The map card and map frame are optional and stay null when the layout lacks them,
 * which the fragment checks before touching the map.
 */
package com.galvevo.food.presentation.orders.review;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import com.galvevo.food.R;

import butterknife.Unbinder;

public class DeliveryAddressReadOnlyFragment_ViewBinding implements Unbinder {
	private DeliveryAddressReadOnlyFragment fragment;

	@UiThread
	public DeliveryAddressReadOnlyFragment_ViewBinding(
			DeliveryAddressReadOnlyFragment fragment, View source) {
		this.fragment = fragment;
		fragment.tvStreetName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvStreetName, "field 'tvStreetName'", TextView.class);
		fragment.tvArea = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
		fragment.tvBuildingType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvBuildingType, "field 'tvBuildingType'", TextView.class);
		fragment.tvComplex = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvComplex, "field 'tvComplex'", TextView.class);
		// Optional lookups return null instead of throwing when the id is absent.
		fragment.cvMap = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.cvMap, "field 'cvMap'", CardView.class);
		fragment.mapFrameLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.address_map_layout, "field 'mapFrameLayout'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		DeliveryAddressReadOnlyFragment fragment = this.fragment;
		// A second unbind throws, because the first one cleared the stored fragment.
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.fragment = null;
			fragment.tvStreetName = null;
			fragment.tvArea = null;
			fragment.tvBuildingType = null;
			fragment.tvComplex = null;
			fragment.cvMap = null;
			fragment.mapFrameLayout = null;
		}
	}
}
