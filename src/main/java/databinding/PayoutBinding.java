/*
 * Declares the data-binding holder for the activity_payout layout: two buttons, a progress bar, a
 * wallet total text and a nested toolbar binding, all set once by the constructor. The view model
 * is typed Object and stored by a subclass through setViewModel. Every inflate or bind overload
 * without a component falls back to DataBindingUtil.getDefaultComponent(), then reaches the
 * ViewDataBinding helpers with R.layout.activity_payout.
 */
package databinding;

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
 * Views of the activity_payout layout, plus the view model that its expressions read.
 */
public abstract class PayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton helpButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton payoutButton;

  @NonNull
  public final android.widget.ProgressBar progressView;

  /**
   * A binding of its own for the toolbar part of the layout; its views are reached through it
   * rather than through fields of this class.
   */
  @NonNull
  public final databinding.ViewToolbarBinding toolbar;

  @NonNull
  public final android.widget.TextView walletTotalText;

  /**
   * Typed Object, so any value is accepted and nothing checks its type when it is set.
   */
  @Bindable
  protected java.lang.Object mViewModel;

  protected PayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton helpButton, com.google.android.material.button.MaterialButton payoutButton, android.widget.ProgressBar progressView, databinding.ViewToolbarBinding toolbar, android.widget.TextView walletTotalText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helpButton = helpButton;
    this.payoutButton = payoutButton;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.walletTotalText = walletTotalText;
  }

  /**
   * The subclass decides whether storing a new model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static PayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A root with attachToRoot false only lends layout params; the returned binding's root is not
    // added to it.
    return ViewDataBinding.<PayoutBinding>inflateInternal(inflater, R.layout.activity_payout, root, attachToRoot, component);
  }

  @NonNull
  public static PayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PayoutBinding>inflateInternal(inflater, R.layout.activity_payout, null, false, component);
  }

  /**
   * Binds an already inflated tree without inflating anything.
   */
  public static PayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding the helper builds for activity_payout; a view from another
    // layout gives a binding of another type.
    return (PayoutBinding)bind(component, view, R.layout.activity_payout);
  }
}
