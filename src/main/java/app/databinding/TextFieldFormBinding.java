/*
 * Exposes six views of one layout (a TextInputEditText, an MRDTextInputLayout, an image, a
 * progress bar, a switch and a label) and provides the usual inflate and bind factories. No
 * variables are declared, so callers drive these views directly. Each factory without a component
 * argument passes DataBindingUtil's default component to a deprecated overload, and that overload
 * supplies the layout ID.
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
 * Views of the fragment_grocery_ebucks_loyalty layout.
 */
public abstract class TextFieldFormBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etIdNumber;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout mRDTextInputLayout;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat toggleSwitch;

  @NonNull
  public final android.widget.TextView textView;

  /**
   * Fields are assigned straight from the arguments in parameter order, so a subclass must pass
   * each view in the slot of its declared type.
   */
  protected TextFieldFormBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText etIdNumber, com.galvevo.food.presentation.customViews.MRDTextInputLayout mRDTextInputLayout, android.widget.ImageView imageView, android.widget.ProgressBar progressBar, androidx.appcompat.widget.SwitchCompat toggleSwitch, android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etIdNumber = etIdNumber;
    this.mRDTextInputLayout = mRDTextInputLayout;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.toggleSwitch = toggleSwitch;
    this.textView = textView;
  }

  @NonNull
  public static TextFieldFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static TextFieldFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextFieldFormBinding>inflateInternal(inflater, R.layout.fragment_grocery_ebucks_loyalty, root, attachToRoot, component);
  }

  @NonNull
  public static TextFieldFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextFieldFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TextFieldFormBinding>inflateInternal(inflater, R.layout.fragment_grocery_ebucks_loyalty, null, false, component);
  }

  /**
   * For a view already inflated from this layout; the result is cast to TextFieldFormBinding.
   */
  public static TextFieldFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextFieldFormBinding bind(@NonNull View view, @Nullable Object component) {
    return (TextFieldFormBinding)bind(component, view, R.layout.fragment_grocery_ebucks_loyalty);
  }
}
