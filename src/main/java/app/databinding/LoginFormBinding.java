/*
 * Abstract holder for a form layout's nine views and a GroceryCheckoutViewModel variable; the
 * static inflate methods build the concrete binding from R.layout.sheet_delivery_instructions.
 * getViewModel returns whatever mViewModel holds, and assigning it is left to the subclass's
 * setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.checkout.grocery.GroceryCheckoutViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvevo.food.R;

public abstract class LoginFormBinding extends ViewDataBinding {
  public final MaterialButton submitButton;

  public final ConstraintLayout formContainer;

  public final View divider;

  public final TextInputEditText inputField;

  public final TextInputLayout inputLayout;

  public final ImageView statusIcon;

  public final ProgressBar progressBar;

  public final TextView errorText;

  public final TextView helperText;

  /**
   * Protected so the concrete subclass can assign it; it is null until something sets it.
   */
  protected GroceryCheckoutViewModel mViewModel;

  /**
   * Stores the located views unchanged and passes _localFieldCount to ViewDataBinding as the
   * number of observable slots. Same-typed parameters, such as the two TextViews, compile even
   * when swapped.
   */
  protected LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, ConstraintLayout formContainer, View divider,
      TextInputEditText inputField, TextInputLayout inputLayout, ImageView statusIcon,
      ProgressBar progressBar, TextView errorText, TextView helperText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.formContainer = formContainer;
    this.divider = divider;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.statusIcon = statusIcon;
    this.progressBar = progressBar;
    this.errorText = errorText;
    this.helperText = helperText;
  }

  /**
   * The concrete binding decides how the model is stored and which views it updates.
   */
  public abstract void setViewModel(GroceryCheckoutViewModel viewModel);

  /**
   * Returns null before any view model has been set.
   */
  public GroceryCheckoutViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component, which is null unless one has been set.
   */
  public static LoginFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static LoginFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    // The cast succeeds only if the binding registered for sheet_delivery_instructions extends
    // this class; otherwise it throws ClassCastException.
    return (LoginFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sheet_delivery_instructions, parent, attachToParent, component);
  }
}
