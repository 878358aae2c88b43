/*
 * Binds the save-as fragment's single address-type field from a root view by id, failing if it is
 * missing or not an EditText, and nulls it on unbind.
 */
package com.galvevo.food.presentation.orders.review;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class DeliveryAddressSaveAsFragment_ViewBinding implements Unbinder {
  private DeliveryAddressSaveAsFragment target;

  @UiThread
  public DeliveryAddressSaveAsFragment_ViewBinding(DeliveryAddressSaveAsFragment deliveryAddressSaveAsFragment, View view) {
    this.target = deliveryAddressSaveAsFragment;
    deliveryAddressSaveAsFragment.etUpdateAddressType = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362615, "field 'etUpdateAddressType'", EditText.class);
  }

  @Override
  public void unbind() {
    DeliveryAddressSaveAsFragment deliveryAddressSaveAsFragment = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (deliveryAddressSaveAsFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    deliveryAddressSaveAsFragment.etUpdateAddressType = null;
  }
}
