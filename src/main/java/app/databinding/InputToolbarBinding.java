/*
 * Exposes an input field, its layout wrapper, a progress bar and a toolbar of one inflated screen,
 * plus a bindable SmartShopperViewModel slot. Callers inflate it with either overload and then
 * pass a view model to setViewModel, whose work is left to the concrete subclass. getViewModel
 * only reads back whatever mViewModel holds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

import app.viewmodel.SmartShopperViewModel;
import com.galvevo.food.R;

public abstract class InputToolbarBinding extends ViewDataBinding {
  @NonNull
  public final MRDTextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected SmartShopperViewModel mViewModel;

  protected InputToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MRDTextInputLayout inputLayout, TextInputEditText inputField, ProgressBar progressBar,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputLayout = inputLayout;
    this.inputField = inputField;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SmartShopperViewModel viewModel);

  @Nullable
  public SmartShopperViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static InputToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default DataBindingComponent, which stays null unless one was
    // set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InputToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource given here and returns the binding the library
    // maps to it; with attachToRoot true the inflated view is also added to root.
    return ViewDataBinding.<InputToolbarBinding>inflateInternal(inflater, R.layout.fragment_smart_shopper, root, attachToRoot, component);
  }
}
