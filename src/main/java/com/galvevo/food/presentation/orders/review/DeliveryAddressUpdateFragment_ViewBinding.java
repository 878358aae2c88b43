/*
 * Binds the seven views of an address update form from a root view by id: the building type, the
 * address-type detail field and its layout, the street number field and its layout, the street
 * name and the area. Every lookup is required and typed, so a layout missing one of these ids, or
 * holding a view of another class there, fails while binding rather than later. unbind nulls each
 * field and the target, and a second call throws.
 */
package com.galvevo.food.presentation.orders.review;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

public class DeliveryAddressUpdateFragment_ViewBinding implements Unbinder {
  private DeliveryAddressUpdateFragment target;

  @UiThread
  public DeliveryAddressUpdateFragment_ViewBinding(DeliveryAddressUpdateFragment deliveryAddressUpdateFragment, View view) {
    this.target = deliveryAddressUpdateFragment;
    deliveryAddressUpdateFragment.etBuildingType = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362610, "field 'etBuildingType'", EditText.class);
    // The two layout fields must be MRDTextInputLayout instances and the street number and detail
    // fields TextInputEditText instances; a plain EditText at either of those ids would fail the
    // type check.
    deliveryAddressUpdateFragment.ilAddressTypeExtraDetailLayout = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362733, "field 'ilAddressTypeExtraDetailLayout'", MRDTextInputLayout.class);
    deliveryAddressUpdateFragment.edtAddressTypeExtraDetail = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362559, "field 'edtAddressTypeExtraDetail'", TextInputEditText.class);
    deliveryAddressUpdateFragment.ilStreetNumberLayout = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362735, "field 'ilStreetNumberLayout'", MRDTextInputLayout.class);
    deliveryAddressUpdateFragment.tvStreetName = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363885, "field 'tvStreetName'", TextView.class);
    deliveryAddressUpdateFragment.tvArea = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363876, "field 'tvArea'", TextView.class);
    deliveryAddressUpdateFragment.etStreetNumber = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362612, "field 'etStreetNumber'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    DeliveryAddressUpdateFragment deliveryAddressUpdateFragment = this.target;
    if (deliveryAddressUpdateFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;
    deliveryAddressUpdateFragment.etBuildingType = null;
    deliveryAddressUpdateFragment.ilAddressTypeExtraDetailLayout = null;
    deliveryAddressUpdateFragment.edtAddressTypeExtraDetail = null;
    deliveryAddressUpdateFragment.ilStreetNumberLayout = null;
    deliveryAddressUpdateFragment.tvStreetName = null;
    deliveryAddressUpdateFragment.tvArea = null;
    deliveryAddressUpdateFragment.etStreetNumber = null;
  }
}
