/*
 * Fills the eight view fields of a CustomerDetailsFragment from its inflated layout and sets them
 * back to null on unbind. The target is kept only so unbind can reach it. Construction and unbind
 * are each meant to run once per view: unbind drops the target before clearing the fields, so
 * calling it again throws IllegalStateException instead of touching a fragment that may hold a
 * newer view.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class CustomerDetailsFragment_ViewBinding implements Unbinder {
  private CustomerDetailsFragment target;

  @UiThread
  public CustomerDetailsFragment_ViewBinding(CustomerDetailsFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of another class throws at once. The
    // layout must therefore hold all eight views, the delivery instructions card included,
    // whatever the order type.
    target.tvOrderTypeHeading = Utils.findRequiredViewAsType(source, R.id.tvOrderTypeHeading, "field 'tvOrderTypeHeading'", TextView.class);
    target.tvContactDetailsName = Utils.findRequiredViewAsType(source, R.id.tvContactDetailsName, "field 'tvContactDetailsName'", TextView.class);
    target.tvContactDetailsCell = Utils.findRequiredViewAsType(source, R.id.tvContactDetailsCell, "field 'tvContactDetailsCell'", TextView.class);
    target.tvAlternateContact = Utils.findRequiredViewAsType(source, R.id.tvAlternateContact, "field 'tvAlternateContact'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'", TextView.class);
    target.tvDeliveryInstructionsHeading = Utils.findRequiredViewAsType(source, R.id.tvDeliveryInstructionsHeading, "field 'tvDeliveryInstructionsHeading'", TextView.class);
    target.tvDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.tvDeliveryInstructions, "field 'tvDeliveryInstructions'", TextView.class);
    target.cvDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.cvDeliveryInstructions, "field 'cvDeliveryInstructions'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so its code must not touch them.
    target.tvOrderTypeHeading = null;
    target.tvContactDetailsName = null;
    target.tvContactDetailsCell = null;
    target.tvAlternateContact = null;
    target.tvPaymentMethod = null;
    target.tvDeliveryInstructionsHeading = null;
    target.tvDeliveryInstructions = null;
    target.cvDeliveryInstructions = null;
  }
}
