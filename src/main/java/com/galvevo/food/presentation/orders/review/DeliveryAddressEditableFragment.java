/*
 * Shows a delivery address as the read-only variant does, but with its own layout and an extra
 * address-type row whose label and icon follow the address's type string. The parent's bindAddress
 * fills the shared text and map views before this class sets the type row.
 */
package com.galvevo.food.presentation.orders.review;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.food.R;

public class DeliveryAddressEditableFragment extends DeliveryAddressReadOnlyFragment {

	@BindView(2131362854)
	ImageView ivAddressType;
	@BindView(2131363875)
	TextView tvAddressType;

	/**
	 * Stores the address under the "address" key, which the parent's onViewCreated reads back into
	 * its address field for the map callbacks.
	 */
	public static DeliveryAddressEditableFragment newInstance(AddressDTO address) {
		DeliveryAddressEditableFragment fragment = new DeliveryAddressEditableFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", address);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_delivery_address_editable;
	}

	@Override
	protected void bindAddress(AddressDTO address) {
		// A null address returns before the parent runs, so no view is touched.
		if(address == null)
			return;

		super.bindAddress(address);

		// Only the exact strings "home", "work" and "other" change the row; a null type or any
		// other value leaves the label and icon as the layout set them.
		if (address.addressType != null) {
			switch (address.addressType) {
				case "home":
					tvAddressType.setText(getString(R.string.order_address_home));
					ivAddressType.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_24));
					break;
				case "work":
					tvAddressType.setText(getString(R.string.order_address_work));
					ivAddressType.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_work_24));
					break;
				case "other":
					tvAddressType.setText(getString(R.string.order_address_others));
					ivAddressType.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_24));
					break;
			}
		}
	}
}
