/*
 * Connects CollectionTrackingFragment's four view fields to views found by id in the given view
 * and clears them again on unbind. The constructor is marked for the UI thread. Each lookup fails
 * with an error naming the field if the view is missing or of another type.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

import butterknife.internal.Utils;

public class CollectionTrackingFragment_ViewBinding implements Unbinder {
  private CollectionTrackingFragment target;

  @UiThread
  public CollectionTrackingFragment_ViewBinding(CollectionTrackingFragment target, View source) {
    this.target = target;

    target.tvCollectEtaLabel = Utils.findRequiredViewAsType(source, R.id.tv_collect_eta_label, "field 'tvCollectEtaLabel'", TextView.class);
    target.tvCollectEta = Utils.findRequiredViewAsType(source, R.id.tv_collect_eta, "field 'tvCollectEta'", TextView.class);
    target.tvCollectInstructions = Utils.findRequiredViewAsType(source, R.id.tv_collect_instructions, "field 'tvCollectInstructions'", TextView.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.btn_map, "field 'btnMap'", Button.class);
  }

  @Override
  public void unbind() {
    CollectionTrackingFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCollectEtaLabel = null;
    target.tvCollectEta = null;
    target.tvCollectInstructions = null;
    target.btnMap = null;
  }
}
