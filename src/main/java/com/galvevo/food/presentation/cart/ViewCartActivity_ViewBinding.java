/*
 * Assigns each view field of ViewCartActivity by finding its id in the source view and casting it
 * to the expected type, after the superclass constructor has bound the base fields. Each quoted
 * field name is the description Butterknife uses in the exception it throws when a required view
 * is missing.
 */
package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseActivity_ViewBinding;

public class ViewCartActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public ViewCartActivity_ViewBinding(ViewCartActivity target, View source) {
    super(target, source);

    // Each lookup here is required: a missing id fails at construction time, not on first use.
    target.restaurantLogo = Utils.findRequiredViewAsType(source, R.id.imv_restaurant_logo, "field 'restaurantLogo'", ImageView.class);
    target.restaurantName = Utils.findRequiredViewAsType(source, R.id.txv_restaurant_name, "field 'restaurantName'", TextView.class);
    target.radioDelivery = Utils.findRequiredViewAsType(source, R.id.radio_delivery, "field 'radioDelivery'", RadioButton.class);
    target.radioCollect = Utils.findRequiredViewAsType(source, R.id.radio_collect, "field 'radioCollect'", RadioButton.class);
    target.tvTimeEstimateText = Utils.findRequiredViewAsType(source, R.id.txv_delivery_estimate_text, "field 'tvTimeEstimateText'", TextView.class);
    target.tvTimeEstimateValue = Utils.findRequiredViewAsType(source, R.id.txv_delivery_estimate_value, "field 'tvTimeEstimateValue'", TextView.class);
    target.checkoutButton = Utils.findRequiredViewAsType(source, R.id.btn_checkout, "field 'checkoutButton'", Button.class);
    // These three fields are typed View, so no cast check is needed and findRequiredView is used.
    target.layoutCheckoutError = Utils.findRequiredView(source, R.id.layout_checkout_error, "field 'layoutCheckoutError'");
    target.cardNotes = Utils.findRequiredViewAsType(source, R.id.card_notes, "field 'cardNotes'", CardView.class);
    target.layoutNotesUnset = Utils.findRequiredView(source, R.id.layout_notes_unset, "field 'layoutNotesUnset'");
    target.layoutNotesSet = Utils.findRequiredView(source, R.id.layout_notes_set, "field 'layoutNotesSet'");
    target.tvExclusionNotes = Utils.findRequiredViewAsType(source, R.id.txv_restaurant_notes, "field 'tvExclusionNotes'", TextView.class);
  }
}
