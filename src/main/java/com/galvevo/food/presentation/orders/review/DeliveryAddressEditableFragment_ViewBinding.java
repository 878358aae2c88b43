/*
 * Binds the editable fragment's two address-type views on top of the fields the read-only binding
 * fills, and clears both sets on unbind.
 */
package com.galvevo.food.presentation.orders.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

public class DeliveryAddressEditableFragment_ViewBinding extends
		DeliveryAddressReadOnlyFragment_ViewBinding {
	private DeliveryAddressEditableFragment fragment;

	@UiThread
	public DeliveryAddressEditableFragment_ViewBinding(
			DeliveryAddressEditableFragment fragment, View source) {
		// The parent constructor runs first and binds the shared fields from the same root view.
		super(fragment, source);

		this.fragment = fragment;
		fragment.ivAddressType = butterknife.internal.Utils.findRequiredViewAsType(source, 2131362854, "field 'ivAddressType'", ImageView.class);
		fragment.tvAddressType = butterknife.internal.Utils.findRequiredViewAsType(source, 2131363875, "field 'tvAddressType'", TextView.class);
	}

	@Override
	public void unbind() {
		DeliveryAddressEditableFragment fragment = this.fragment;
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.fragment = null;
			fragment.ivAddressType = null;
			fragment.tvAddressType = null;
			// Clearing this level before calling super releases the shared fields too; a second
			// unbind throws here before reaching the parent.
			super.unbind();
		}
	}
}
