/*
 * Holds the seven views of the fragment_share_result layout: two MaterialButtons, a
 * LottieAnimationView, two LinearLayouts and two TextViews, set once through a subclass
 * constructor. No model field or setter is declared, so the binding only exposes views. The static
 * inflate and bind overloads all reach the base class with the fragment_share_result id, using
 * DataBindingUtil's default component when none is passed.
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
 * Views of the fragment_share_result layout.
 */
public abstract class PaymentSuccessBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton ibCancel;

  @NonNull
  public final com.google.android.material.button.MaterialButton ibSend;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView imageSuccessAnimation;

  @NonNull
  public final android.widget.LinearLayout bottomTiles;

  @NonNull
  public final android.widget.LinearLayout success;

  @NonNull
  public final android.widget.TextView textView;

  @NonNull
  public final android.widget.TextView textView2;

  /**
   * Order matters here. ibCancel and ibSend share a type, as do bottomTiles and success, and
   * textView and textView2, so a swapped argument would compile and wire the wrong view.
   */
  protected PaymentSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton ibCancel, com.google.android.material.button.MaterialButton ibSend, com.airbnb.lottie.LottieAnimationView imageSuccessAnimation, android.widget.LinearLayout bottomTiles, android.widget.LinearLayout success, android.widget.TextView textView, android.widget.TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibCancel = ibCancel;
    this.ibSend = ibSend;
    this.imageSuccessAnimation = imageSuccessAnimation;
    this.bottomTiles = bottomTiles;
    this.success = success;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @NonNull
  public static PaymentSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static PaymentSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_share_result and attaches it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<PaymentSuccessBinding>inflateInternal(inflater, R.layout.fragment_share_result, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument form with the default component, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaymentSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false leaves the root detached for the caller to place.
    return ViewDataBinding.<PaymentSuccessBinding>inflateInternal(inflater, R.layout.fragment_share_result, null, false, component);
  }

  public static PaymentSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaymentSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_share_result.
    return (PaymentSuccessBinding)bind(component, view, R.layout.fragment_share_result);
  }
}
