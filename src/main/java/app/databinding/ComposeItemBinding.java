/*
 * Abstract view holder for the sheet_driver_tip layout, whose only exposed view is a ComposeView.
 * Inflate and bind calls go through the data binding runtime with the layout id. The runtime
 * creates the concrete subclass, which fills composeView through the protected constructor.
 * Overloads that lack a component pass DataBindingUtil's default.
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
 * Views of the sheet_driver_tip layout.
 */
public abstract class ComposeItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track.
   */
  protected ComposeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.compose.ui.platform.ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static ComposeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component, so the inflation path stays
    // in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ComposeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ComposeItemBinding>inflateInternal(inflater, R.layout.sheet_driver_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ComposeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComposeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to inflating with no parent and attachToRoot false, so the root keeps no parent
    // layout parameters.
    return ViewDataBinding.<ComposeItemBinding>inflateInternal(inflater, R.layout.sheet_driver_tip, null, false, component);
  }

  public static ComposeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ComposeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view rather than inflating a new one; the view is expected to be the root
    // of sheet_driver_tip.
    return (ComposeItemBinding)bind(component, view, R.layout.sheet_driver_tip);
  }
}
