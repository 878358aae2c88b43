/*
 * Holds the two text views of the item_cart_total layout and offers static ways to inflate or bind
 * that layout through the data-binding library. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload ends in
 * ViewDataBinding.bind, so the library creates the concrete binding for the layout. The overloads
 * without a component first fetch the default one from DataBindingUtil.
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
 * Views of the item_cart_total layout: its two texts.
 */
public abstract class ItemTagBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textView;

  @NonNull
  public final android.widget.TextView textView2;

  /**
   * Stores the views the library located; the local field count tells the base class how many
   * observable fields it may track.
   */
  protected ItemTagBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView, android.widget.TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.textView2 = textView2;
  }

  @NonNull
  public static ItemTagBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ItemTagBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTagBindingBase>inflateInternal(inflater, R.layout.item_cart_total, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTagBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTagBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the root gets no layout params from one and is never attached.
    return ViewDataBinding.<ItemTagBindingBase>inflateInternal(inflater, R.layout.item_cart_total, null, false, component);
  }

  public static ItemTagBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTagBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding registered for item_cart_total, so the cast holds only for a
    // view inflated from that layout.
    return (ItemTagBindingBase)bind(component, view, R.layout.item_cart_total);
  }
}
