/*
 * Binds the fragment's message list and clears it on unbind; unbind drops the target first, so a
 * second unbind throws IllegalStateException.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class DeliveryTrackingFragment_ViewBinding implements Unbinder {
  private DeliveryTrackingFragment target;

  @UiThread
  public DeliveryTrackingFragment_ViewBinding(DeliveryTrackingFragment target, View source) {
    this.target = target;

    // Throws when rvMessages is missing from source or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMessages, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryTrackingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
