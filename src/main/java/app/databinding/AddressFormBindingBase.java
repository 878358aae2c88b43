/*
 * Holds, as public final fields, the views of a login sheet: ID and PIN inputs with their
 * MRDTextInputLayout wrappers, login, forgot-PIN and request-OTP buttons, two progress bars,
 * response texts, totals and an accounts list. Static entry points create the binding for the
 * sheet_ebucks_login layout, so the class name does not describe the layout it binds. Both inflate
 * overloads take a parent and an attach flag. A concrete subclass supplies the views through the
 * protected constructor, and this class only stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the sheet_ebucks_login layout: the eBucks ID and PIN form, the OTP request and the
 * linked accounts list.
 */
public abstract class AddressFormBindingBase extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton buttonForgotPin;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonLogin;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonRequestOtp;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etID;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etPin;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout etIDLayout;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout etPinLayout;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.LinearLayout layoutAccounts;

  @NonNull
  public final android.widget.ProgressBar pbLogin;

  @NonNull
  public final android.widget.ProgressBar pbOTP;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvAccounts;

  @NonNull
  public final android.widget.TextView tvGrandTotal;

  @NonNull
  public final android.widget.TextView tvLoyaltyAmount;

  @NonNull
  public final android.widget.TextView tvResponseMessage;

  @NonNull
  public final android.widget.TextView tvResponseSuccessMessage;

  @NonNull
  public final android.widget.TextView tvSubTitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Nineteen views arrive in this fixed order after _localFieldCount. A change to the layout's
   * view set changes this signature and every caller of it.
   */
  protected AddressFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton buttonForgotPin, com.google.android.material.button.MaterialButton buttonLogin, com.google.android.material.button.MaterialButton buttonRequestOtp, android.view.View divider, com.google.android.material.textfield.TextInputEditText etID, com.google.android.material.textfield.TextInputEditText etPin, com.galvevo.food.presentation.customViews.MRDTextInputLayout etIDLayout, com.galvevo.food.presentation.customViews.MRDTextInputLayout etPinLayout, android.widget.ImageView ivClose, android.widget.LinearLayout layoutAccounts, android.widget.ProgressBar pbLogin, android.widget.ProgressBar pbOTP, androidx.recyclerview.widget.RecyclerView rvAccounts, android.widget.TextView tvGrandTotal, android.widget.TextView tvLoyaltyAmount, android.widget.TextView tvResponseMessage, android.widget.TextView tvResponseSuccessMessage, android.widget.TextView tvSubTitle, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonForgotPin = buttonForgotPin;
    this.buttonLogin = buttonLogin;
    this.buttonRequestOtp = buttonRequestOtp;
    this.divider = divider;
    this.etID = etID;
    this.etPin = etPin;
    this.etIDLayout = etIDLayout;
    this.etPinLayout = etPinLayout;
    this.ivClose = ivClose;
    this.layoutAccounts = layoutAccounts;
    this.pbLogin = pbLogin;
    this.pbOTP = pbOTP;
    this.rvAccounts = rvAccounts;
    this.tvGrandTotal = tvGrandTotal;
    this.tvLoyaltyAmount = tvLoyaltyAmount;
    this.tvResponseMessage = tvResponseMessage;
    this.tvResponseSuccessMessage = tvResponseSuccessMessage;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AddressFormBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and forwards to the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static AddressFormBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates sheet_ebucks_login into the given parent, attaching it only when
    // attachToRoot is true, and returns the binding for that layout.
    return ViewDataBinding.<AddressFormBindingBase>inflateInternal(inflater, R.layout.sheet_ebucks_login, root, attachToRoot, component);
  }

  public static AddressFormBindingBase bind(@NonNull View view) {
    // Binds an existing view with the default component instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressFormBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from sheet_ebucks_login. A view from another layout
    // yields a binding of a different class.
    return (AddressFormBindingBase)bind(component, view, R.layout.sheet_ebucks_login);
  }
}
