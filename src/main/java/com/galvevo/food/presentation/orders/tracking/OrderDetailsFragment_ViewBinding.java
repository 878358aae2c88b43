/*
 * Fills the five view fields of an OrderDetailsFragment from its layout and nulls them on unbind.
 * The stored target lets unbind reach the fragment. It is cleared first, so unbind works once and
 * a second call throws IllegalStateException.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  private OrderDetailsFragment target;

  @UiThread
  public OrderDetailsFragment_ViewBinding(OrderDetailsFragment target, View source) {
    this.target = target;

    // Each view is required: a missing id or a different view class throws here, while the
    // fragment's view is being set up.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvRestaurantName = Utils.findRequiredViewAsType(source, R.id.tvRestaurantName, "field 'tvRestaurantName'", TextView.class);
    target.btnResendInvoice = Utils.findRequiredViewAsType(source, R.id.btnResendInvoice, "field 'btnResendInvoice'", Button.class);
    target.cvNotes = Utils.findRequiredViewAsType(source, R.id.cvNotes, "field 'cvNotes'", CardView.class);
    target.tvNotesDescription = Utils.findRequiredViewAsType(source, R.id.tvNotesDescription, "field 'tvNotesDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null.
    target.recyclerView = null;
    target.tvRestaurantName = null;
    target.btnResendInvoice = null;
    target.cvNotes = null;
    target.tvNotesDescription = null;
  }
}
