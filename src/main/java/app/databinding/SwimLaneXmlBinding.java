/*
 * Gives typed access to a layout that exposes no named views and no variables, so only the root is
 * reachable, through getRoot inherited from ViewDataBinding. Static factories inflate the layout
 * or bind an inflated root. The short overloads pass the default component to their deprecated
 * counterparts, which call inflateInternal or bind with the layout ID.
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
 * Views of the swimlane_product_recycler_view_legacy layout.
 */
public abstract class SwimLaneXmlBinding extends ViewDataBinding {
  /**
   * Only forwards to the superclass; _localFieldCount tells it how many observable fields a
   * subclass tracks.
   */
  protected SwimLaneXmlBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SwimLaneXmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static SwimLaneXmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SwimLaneXmlBinding>inflateInternal(inflater, R.layout.swimlane_product_recycler_view_legacy, root, attachToRoot, component);
  }

  @NonNull
  public static SwimLaneXmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwimLaneXmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SwimLaneXmlBinding>inflateInternal(inflater, R.layout.swimlane_product_recycler_view_legacy, null, false, component);
  }

  /**
   * The view must be this layout's root; the two-argument form casts what it gets back to
   * SwimLaneXmlBinding.
   */
  public static SwimLaneXmlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwimLaneXmlBinding bind(@NonNull View view, @Nullable Object component) {
    return (SwimLaneXmlBinding)bind(component, view, R.layout.swimlane_product_recycler_view_legacy);
  }
}
