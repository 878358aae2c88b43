/*
 * Declares the data binding of the linear_frame_text layout: the FrameLayout container plus one
 * RestaurantLandingViewModel variable that a subclass sets through setViewModel. The static
 * inflate and bind methods all pass that layout id to the data-binding library, which creates the
 * concrete subclass. The shorter overloads fill in the default binding component from
 * DataBindingUtil.
 */
package app.databinding;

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
 * Views of the linear_frame_text layout, plus the view model that its expressions read.
 */
public abstract class LinearFrameTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout mContainer;

  /**
   * Written only by the subclass's setViewModel and read by getViewModel; null until a model is
   * set.
   */
  @Bindable
  protected landing.RestaurantLandingViewModel mViewModel;

  protected LinearFrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout mContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mContainer = mContainer;
  }

  /**
   * Implemented by the concrete binding, which decides whether a new model also requests a rebind.
   */
  public abstract void setViewModel(@Nullable landing.RestaurantLandingViewModel viewModel);

  @Nullable
  public landing.RestaurantLandingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LinearFrameTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static LinearFrameTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root with attachToRoot false gives the root the parent's layout params but leaves it
    // detached.
    return ViewDataBinding.<LinearFrameTextBinding>inflateInternal(inflater, R.layout.linear_frame_text, root, attachToRoot, component);
  }

  @NonNull
  public static LinearFrameTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LinearFrameTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment, so the root carries no parent layout params until someone adds
    // it.
    return ViewDataBinding.<LinearFrameTextBinding>inflateInternal(inflater, R.layout.linear_frame_text, null, false, component);
  }

  public static LinearFrameTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LinearFrameTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding registered for linear_frame_text, so the cast assumes the
    // view came from that layout.
    return (LinearFrameTextBinding)bind(component, view, R.layout.linear_frame_text);
  }
}
