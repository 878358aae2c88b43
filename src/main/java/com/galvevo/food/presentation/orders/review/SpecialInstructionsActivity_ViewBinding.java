/*
 * Binds the special-instructions screen's views from a root view by id and nulls them on unbind.
 * They are the title, the message, the input field and its layout, the remaining-length text, the
 * submit button, the error area, the toolbar title and the back image. All nine lookups are
 * required, so a layout missing any of these ids fails at bind time.
 */
package com.galvevo.food.presentation.orders.review;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

public class SpecialInstructionsActivity_ViewBinding implements Unbinder {
  private SpecialInstructionsActivity target;

  @UiThread
  public SpecialInstructionsActivity_ViewBinding(SpecialInstructionsActivity newAddressActivity, View view) {
    this.target = newAddressActivity;
    newAddressActivity.tvInstructionsTitle = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363749, "field 'tvInstructionsTitle'", TextView.class);
    newAddressActivity.tvInstructionsMessage = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363748, "field 'tvInstructionsMessage'", TextView.class);
    newAddressActivity.etInstructions = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362596, "field 'etInstructions'", EditText.class);
    newAddressActivity.etInstructionsLayout = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362597, "field 'etInstructionsLayout'", TextInputLayout.class);
    newAddressActivity.tvInstructionsLengthLeft = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363747, "field 'tvInstructionsLengthLeft'", TextView.class);
    newAddressActivity.btnSubmit = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362098, "field 'btnSubmit'", Button.class);
    // The error area uses an untyped lookup, so any View class is accepted there, unlike the other
    // eight, which must match their declared types.
    newAddressActivity.layoutErrorMessage = butterknife.internal.Utils.findRequiredView(view, 2131362912, "field 'layoutErrorMessage'");
    // The toolbar title and back image use the same ids as the web view screen's binding, so both
    // screens' layouts must give these views those ids.
    newAddressActivity.tvToolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363943, "field 'tvToolbarTitle'", TextView.class);
    newAddressActivity.imgBack = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362745, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpecialInstructionsActivity newAddressActivity = this.target;
    if (newAddressActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared before the fields, so a repeated unbind throws instead of clearing again.
    this.target = null;
    newAddressActivity.tvInstructionsTitle = null;
    newAddressActivity.tvInstructionsMessage = null;
    newAddressActivity.etInstructions = null;
    newAddressActivity.etInstructionsLayout = null;
    newAddressActivity.tvInstructionsLengthLeft = null;
    newAddressActivity.btnSubmit = null;
    newAddressActivity.layoutErrorMessage = null;
    newAddressActivity.tvToolbarTitle = null;
    newAddressActivity.imgBack = null;
  }
}
