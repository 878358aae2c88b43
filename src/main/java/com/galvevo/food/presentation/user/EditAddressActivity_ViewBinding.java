/*
 * A ButterKnife view binder that copies five views from the source view into the activity's fields
 * when it is constructed. Utils.findRequiredView and findRequiredViewAsType throw if a view id is
 * missing or the view has the wrong type. unbind nulls the fields again.
 */
package com.galvevo.food.presentation.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

import butterknife.internal.Utils;

public class EditAddressActivity_ViewBinding implements Unbinder {
  private EditAddressActivity target;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target, View source) {
    this.target = target;

    // layoutEditAddress is typed as a plain View, so no type check is applied here.
    target.layoutEditAddress = Utils.findRequiredView(source, R.id.layoutEditAddress, "field 'layoutEditAddress'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarTitleRight = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitleRight, "field 'tvToolbarTitleRight'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnSaveAddress = Utils.findRequiredViewAsType(source, R.id.btnSaveAddress, "field 'btnSaveAddress'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    EditAddressActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEditAddress = null;
    target.tvToolbarTitle = null;
    target.tvToolbarTitleRight = null;
    target.imgBack = null;
    target.btnSaveAddress = null;
  }
}
