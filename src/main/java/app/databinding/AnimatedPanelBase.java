/*
 * Holds the views of the activity_gift_purchased layout: a Lottie animation view, a card, close
 * and help buttons, and title and subtitle text. Static inflate and bind overloads create the
 * binding for that layout, and those without a component pass
 * DataBindingUtil.getDefaultComponent(). AnimatedPanelBinding is the subclass in this set that
 * finds the six views and passes them to the protected constructor.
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
 * Views of the activity_gift_purchased layout.
 */
public abstract class AnimatedPanelBase extends ViewDataBinding {
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView animation;

  @NonNull
  public final com.google.android.material.card.MaterialCardView card;

  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton helpButton;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView title;

  /**
   * The six views must arrive in this order, which AnimatedPanelBinding follows slot by slot.
   * _localFieldCount is forwarded to ViewDataBinding.
   */
  protected AnimatedPanelBase(Object _bindingComponent, View _root, int _localFieldCount, com.airbnb.lottie.LottieAnimationView animation, com.google.android.material.card.MaterialCardView card, com.google.android.material.button.MaterialButton closeButton, com.google.android.material.button.MaterialButton helpButton, android.widget.TextView subtitle, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animation = animation;
    this.card = card;
    this.closeButton = closeButton;
    this.helpButton = helpButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static AnimatedPanelBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static AnimatedPanelBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_gift_purchased into the optional parent and returns the binding for the
    // inflated tree.
    return ViewDataBinding.<AnimatedPanelBase>inflateInternal(inflater, R.layout.activity_gift_purchased, root, attachToRoot, component);
  }

  @NonNull
  public static AnimatedPanelBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnimatedPanelBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false give a detached tree whose root layout params are not
    // resolved against a container.
    return ViewDataBinding.<AnimatedPanelBase>inflateInternal(inflater, R.layout.activity_gift_purchased, null, false, component);
  }

  public static AnimatedPanelBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnimatedPanelBase bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of an activity_gift_purchased inflation.
    return (AnimatedPanelBase)bind(component, view, R.layout.activity_gift_purchased);
  }
}
