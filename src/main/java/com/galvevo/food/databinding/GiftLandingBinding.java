/*
 * Abstract binding for the gift landing page layout. It keeps an untyped view model field that
 * subclasses assign, and its static inflate and bind overloads route through ViewDataBinding with
 * R.layout.activity_gift_landing_page, using the default component when none is given. The mapper
 * that matches this layout id and root tag decides the concrete class.
 */
package com.galvevo.food.databinding;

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
 * Views of the activity_gift_landing_page layout, plus the view model that its expressions read.
 */
public abstract class GiftLandingBinding extends ViewDataBinding {
  @Bindable
  protected java.lang.Object mViewModel;

  protected GiftLandingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // _localFieldCount is how many observable fields the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GiftLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static GiftLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<GiftLandingBinding>inflateInternal(inflater, R.layout.activity_gift_landing_page, root, attachToRoot, component);
  }

  @NonNull
  public static GiftLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Not attached to any parent; the caller adds the returned view itself.
    return ViewDataBinding.<GiftLandingBinding>inflateInternal(inflater, R.layout.activity_gift_landing_page, null, false, component);
  }

  public static GiftLandingBinding bind(@NonNull View view) {
    // Binds an already inflated view through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftLandingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the mapper matched for this layout returns a subclass of this type.
    return (GiftLandingBinding)bind(component, view, R.layout.activity_gift_landing_page);
  }
}
