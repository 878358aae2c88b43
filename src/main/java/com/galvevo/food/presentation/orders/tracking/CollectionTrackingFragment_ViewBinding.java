package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

import viewbinding.ViewBindingUtils;

/**
 * Fills the fragment's view fields from the inflated view by resource id.
 */
public class CollectionTrackingFragment_ViewBinding implements Unbinder {
  private CollectionTrackingFragment target;

  @UiThread
  public CollectionTrackingFragment_ViewBinding(CollectionTrackingFragment target, View source) {
    this.target = target;

    // Each id must be present in the view and match the field's type. The quoted text names the
    // field the lookup is for.
    target.tvCollectEtaLabel = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_collect_eta_label, "field 'tvCollectEtaLabel'", TextView.class);
    target.tvCollectEta = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_collect_eta, "field 'tvCollectEta'", TextView.class);
    target.tvCollectInstructions = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_collect_instructions, "field 'tvCollectInstructions'", TextView.class);
    target.btnMap = ViewBindingUtils.findRequiredViewAsType(source, R.id.btn_map, "field 'btnMap'", Button.class);
  }
}
