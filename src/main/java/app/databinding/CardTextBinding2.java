/*
 * Exposes a card and a text view from the fragment_restaurant_and_shop_search_button layout, with
 * static methods that inflate that layout or bind an existing view of it. The overloads without a
 * component use DataBindingUtil.getDefaultComponent() and forward to the ones taking it. Those
 * call ViewDataBinding.inflateInternal or bind with the same layout id.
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
 * Views of the fragment_restaurant_and_shop_search_button layout: its card and text.
 */
public abstract class CardTextBinding2 extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView;

  @NonNull
  public final android.widget.TextView textView;

  /**
   * Stores the two views a subclass found; _localFieldCount passes straight to ViewDataBinding.
   */
  protected CardTextBinding2(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.card.MaterialCardView materialCardView, android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialCardView = materialCardView;
    this.textView = textView;
  }

  @NonNull
  public static CardTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root is used only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static CardTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardTextBinding2>inflateInternal(inflater, R.layout.fragment_restaurant_and_shop_search_button, root, attachToRoot, component);
  }

  @NonNull
  public static CardTextBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<CardTextBinding2>inflateInternal(inflater, R.layout.fragment_restaurant_and_shop_search_button, null, false, component);
  }

  public static CardTextBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardTextBinding2 bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding that bind returns for this layout id to this type.
    return (CardTextBinding2)bind(component, view, R.layout.fragment_restaurant_and_shop_search_button);
  }
}
