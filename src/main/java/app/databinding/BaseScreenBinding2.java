/*
 * Gives typed access to the views of the activity_driver_tracking layout. These include a
 * ComposeView, a Lottie animation view and the binding of an included back toolbar. The static
 * factories either inflate that layout or bind an existing tree, always with the same layout id.
 * The concrete subclass then passes the views it found to the protected constructor, which stores
 * each one in a final field. Nothing here sets content, text or animation on the views. That is
 * left to whoever holds the binding.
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
 * Views of the activity_driver_tracking layout and its back toolbar include.
 */
public abstract class BaseScreenBinding2 extends ViewDataBinding {
  /**
   * The field names follow the view ids as written, including the capitalised Cuisines and the
   * spelling of preperation. Renaming a field means renaming its id in the layout.
   */
  @NonNull
  public final android.widget.LinearLayout Cuisines;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cardPayment;

  /**
   * A ComposeView shows nothing until a caller gives it content with setContent. This binding
   * never does that.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView helpXCard;

  /**
   * preperation and energy are plain FrameLayouts. Anything placed inside them comes from the
   * layout or from the caller.
   */
  @NonNull
  public final android.widget.FrameLayout preperation;

  @NonNull
  public final android.widget.ImageView cardSecondary;

  @NonNull
  public final android.widget.ImageView cardPrimary;

  @NonNull
  public final android.widget.ImageView tertiaryIcon;

  /**
   * This is a Lottie animation view. Its animation and playback settings come from the layout or
   * from the caller, not from this binding.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView backnavcard;

  @NonNull
  public final android.widget.FrameLayout energy;

  /**
   * This is the binding of an included layout, not a view. The toolbar's widgets are reached
   * through its own fields.
   */
  @NonNull
  public final app.databinding.ToolbarBackBinding toolbarBack;

  @NonNull
  public final android.widget.TextView ingredients;

  @NonNull
  public final android.widget.TextView energyText;

  /**
   * Declared as TextView despite its name, as are secondaryIcon, primaryArrow, secondaryArrow,
   * imageView12, cardContainer and composeCheckoutAnim. Text methods apply to these fields, not
   * image ones.
   */
  @NonNull
  public final android.widget.TextView primaryIcon;

  @NonNull
  public final android.widget.TextView secondaryIcon;

  @NonNull
  public final android.widget.TextView composeCheckoutAnim;

  @NonNull
  public final android.widget.TextView primaryArrow;

  @NonNull
  public final android.widget.TextView secondaryArrow;

  @NonNull
  public final android.widget.TextView imageView12;

  @NonNull
  public final android.widget.TextView cardContainer;

  /**
   * _localFieldCount is passed to ViewDataBinding to size its table of observed fields. Every view
   * argument is stored unchanged.
   */
  protected BaseScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout Cuisines, com.google.android.material.card.MaterialCardView cardPayment, androidx.compose.ui.platform.ComposeView helpXCard, android.widget.FrameLayout preperation, android.widget.ImageView cardSecondary, android.widget.ImageView cardPrimary, android.widget.ImageView tertiaryIcon, com.airbnb.lottie.LottieAnimationView backnavcard, android.widget.FrameLayout energy, app.databinding.ToolbarBackBinding toolbarBack, android.widget.TextView ingredients, android.widget.TextView energyText, android.widget.TextView primaryIcon, android.widget.TextView secondaryIcon, android.widget.TextView composeCheckoutAnim, android.widget.TextView primaryArrow, android.widget.TextView secondaryArrow, android.widget.TextView imageView12, android.widget.TextView cardContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Cuisines = Cuisines;
    this.cardPayment = cardPayment;
    this.helpXCard = helpXCard;
    this.preperation = preperation;
    this.cardSecondary = cardSecondary;
    this.cardPrimary = cardPrimary;
    this.tertiaryIcon = tertiaryIcon;
    this.backnavcard = backnavcard;
    this.energy = energy;
    this.toolbarBack = toolbarBack;
    this.ingredients = ingredients;
    this.energyText = energyText;
    this.primaryIcon = primaryIcon;
    this.secondaryIcon = secondaryIcon;
    this.composeCheckoutAnim = composeCheckoutAnim;
    this.primaryArrow = primaryArrow;
    this.secondaryArrow = secondaryArrow;
    this.imageView12 = imageView12;
    this.cardContainer = cardContainer;
  }

  @NonNull
  public static BaseScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static BaseScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<BaseScreenBinding2>inflateInternal(inflater, R.layout.activity_driver_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static BaseScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root view.
    return ViewDataBinding.<BaseScreenBinding2>inflateInternal(inflater, R.layout.activity_driver_tracking, null, false, component);
  }

  public static BaseScreenBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseScreenBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_driver_tracking tree.
    return (BaseScreenBinding2)bind(component, view, R.layout.activity_driver_tracking);
  }
}
