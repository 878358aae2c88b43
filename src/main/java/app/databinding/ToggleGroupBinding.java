/*
 * Exposes a MaterialButtonToggleGroup, five MaterialButtons and a label from one layout, and
 * supplies factories that inflate that layout or bind to its existing root. There are no
 * variables, so all state comes from callers working on these fields directly. Each short factory
 * passes DataBindingUtil's default component to a deprecated overload, and only those overloads
 * name the layout resource.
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
 * Views of the dialog_driver_tip layout: the mode toggle group, its buttons and label.
 */
public abstract class ToggleGroupBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButtonToggleGroup toggleGroupModes;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnSegmentSearch;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnModeDelivery;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnModePickup;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnModeSubscription;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnModeOnlineReservation;

  @NonNull
  public final android.widget.TextView tvSegmentLabel;

  /**
   * Assigns each view to the field at the same position. Five parameters share the MaterialButton
   * type, so a subclass passing them out of order would compile yet bind the wrong buttons.
   */
  protected ToggleGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButtonToggleGroup toggleGroupModes, com.google.android.material.button.MaterialButton btnSegmentSearch, com.google.android.material.button.MaterialButton btnModeDelivery, com.google.android.material.button.MaterialButton btnModePickup, com.google.android.material.button.MaterialButton btnModeSubscription, com.google.android.material.button.MaterialButton btnModeOnlineReservation, android.widget.TextView tvSegmentLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggleGroupModes = toggleGroupModes;
    this.btnSegmentSearch = btnSegmentSearch;
    this.btnModeDelivery = btnModeDelivery;
    this.btnModePickup = btnModePickup;
    this.btnModeSubscription = btnModeSubscription;
    this.btnModeOnlineReservation = btnModeOnlineReservation;
    this.tvSegmentLabel = tvSegmentLabel;
  }

  @NonNull
  public static ToggleGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends its layout parameters and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ToggleGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToggleGroupBinding>inflateInternal(inflater, R.layout.dialog_driver_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ToggleGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToggleGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // inflateInternal inflates through the given component and returns the binding typed as
    // ToggleGroupBinding.
    return ViewDataBinding.<ToggleGroupBinding>inflateInternal(inflater, R.layout.dialog_driver_tip, null, false, component);
  }

  /**
   * The given view must be this layout's root; the result is cast from the generic binding.
   */
  public static ToggleGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToggleGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ToggleGroupBinding)bind(component, view, R.layout.dialog_driver_tip);
  }
}
