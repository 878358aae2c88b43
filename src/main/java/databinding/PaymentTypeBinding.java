/*
 * Declares the data-binding holder for the payment_type layout: five view fields set once by the
 * constructor, plus a GroceryOrderReviewViewModel that a subclass stores through setViewModel.
 * Each static inflate or bind overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the overload that takes one. Those overloads go through
 * the ViewDataBinding helpers with R.layout.payment_type and cast the result to this type.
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
 * Views of the payment_type layout, plus the view model that its expressions read.
 */
public abstract class PaymentTypeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView cardImage;

  @NonNull
  public final android.widget.TextView creditCardInfo;

  @NonNull
  public final android.widget.LinearLayout savedCardLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton selectCardButton;

  @NonNull
  public final com.google.android.material.button.MaterialButtonToggleGroup togglePaymentType;

  @Bindable
  protected com.galvevo.food.ui.order_review.viewmodel.GroceryOrderReviewViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of the observable fields
   * that expressions read from it.
   */
  protected PaymentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView cardImage, android.widget.TextView creditCardInfo, android.widget.LinearLayout savedCardLayout, com.google.android.material.button.MaterialButton selectCardButton, com.google.android.material.button.MaterialButtonToggleGroup togglePaymentType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.creditCardInfo = creditCardInfo;
    this.savedCardLayout = savedCardLayout;
    this.selectCardButton = selectCardButton;
    this.togglePaymentType = togglePaymentType;
  }

  /**
   * Abstract, so the concrete binding decides how storing the model triggers a rebind of the
   * expressions that read it.
   */
  public abstract void setViewModel(@Nullable com.galvevo.food.ui.order_review.viewmodel.GroceryOrderReviewViewModel viewModel);

  @Nullable
  public com.galvevo.food.ui.order_review.viewmodel.GroceryOrderReviewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PaymentTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new views are added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static PaymentTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties the inflated tree to this binding type; the generic cast holds only if
    // payment_type maps to a PaymentTypeBinding.
    return ViewDataBinding.<PaymentTypeBinding>inflateInternal(inflater, R.layout.payment_type, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaymentTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PaymentTypeBinding>inflateInternal(inflater, R.layout.payment_type, null, false, component);
  }

  /**
   * Used for a view tree that already exists; nothing is inflated.
   */
  public static PaymentTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaymentTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from payment_type, since the ViewDataBinding helper builds
    // the binding registered for that layout id.
    return (PaymentTypeBinding)bind(component, view, R.layout.payment_type);
  }
}
