/*
 * Holds eleven views of the view_promo_code layout together with the app.viewmodel.PromoViewModel
 * that its expressions read, and offers static inflate and bind calls. A subclass passes the views
 * to the constructor and implements setViewModel, through which callers supply the model.
 * getViewModel returns whatever is currently held in mViewModel. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.view_promo_code, and
 * DataBindingUtil's default component fills in when the caller gives none.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the view_promo_code layout, plus the view model that its expressions read.
 */
public abstract class EditTextCardBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonContainer;

  @NonNull
  public final com.google.android.material.card.MaterialCardView bodyState;

  @NonNull
  public final android.widget.EditText editText;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ProgressBar progressView;

  @NonNull
  public final android.widget.TextView closeButton;

  @NonNull
  public final android.widget.TextView snackbarPosition;

  @NonNull
  public final android.widget.TextView textView;
  @NonNull
  public final com.google.android.material.button.MaterialButton btnPromoState;

  @NonNull
  public final com.google.android.material.button.MaterialButton mSecondaryButton;

  @Bindable
  protected app.viewmodel.PromoViewModel mViewModel;

  /**
   * Each view is stored exactly as passed, in field order. _localFieldCount goes to
   * ViewDataBinding as the number of observable fields the subclass watches.
   */
  protected EditTextCardBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton actionButton, com.google.android.material.button.MaterialButton buttonContainer, com.google.android.material.card.MaterialCardView bodyState, android.widget.EditText editText, android.widget.ImageView imageView, android.widget.ProgressBar progressView, android.widget.TextView closeButton, android.widget.TextView snackbarPosition, android.widget.TextView textView, com.google.android.material.button.MaterialButton btnPromoState, com.google.android.material.button.MaterialButton mSecondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.buttonContainer = buttonContainer;
    this.bodyState = bodyState;
    this.editText = editText;
    this.imageView = imageView;
    this.progressView = progressView;
    this.closeButton = closeButton;
    this.snackbarPosition = snackbarPosition;
    this.textView = textView;
    this.btnPromoState = btnPromoState;
    this.mSecondaryButton = mSecondaryButton;
  }

  /**
   * The subclass decides how a new or null model reaches the views.
   */
  public abstract void setViewModel(@Nullable app.viewmodel.PromoViewModel viewModel);

  @Nullable
  public app.viewmodel.PromoViewModel getViewModel() {
    // Returns the field as is, which may be null.
    return mViewModel;
  }

  @NonNull
  public static EditTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static EditTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_promo_code, attaching it to root only when attachToRoot is true, and returns
    // the binding created for that tree.
    return ViewDataBinding.<EditTextCardBinding>inflateInternal(inflater, R.layout.view_promo_code, root, attachToRoot, component);
  }

  @NonNull
  public static EditTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form below, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and not attached; the caller must add getRoot() to a parent itself.
    return ViewDataBinding.<EditTextCardBinding>inflateInternal(inflater, R.layout.view_promo_code, null, false, component);
  }

  public static EditTextCardBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditTextCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a view_promo_code tree.
    return (EditTextCardBinding)bind(component, view, R.layout.view_promo_code);
  }
}
