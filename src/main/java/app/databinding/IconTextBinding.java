/*
 * Declares the abstract base binding for a toolbar layout with two ImageViews and two TextViews.
 * The constructor stores them in parameter order, so passing two views of the same type in swapped
 * positions would still compile. The static overloads either inflate the layout or bind an
 * existing view. The non-deprecated ones pass the default binding component to their deprecated
 * twins.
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
 * Views of the toolbar_back_padded layout.
 */
public abstract class IconTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView iconView;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.TextView labelView;

  @NonNull
  public final android.widget.TextView textView;

  protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconView, android.widget.ImageView imageView, android.widget.TextView labelView, android.widget.TextView textView) {
    // The local field count tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.imageView = imageView;
    this.labelView = labelView;
    this.textView = textView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and returns the binding made for it, cast to this type.
    return ViewDataBinding.<IconTextBinding>inflateInternal(inflater, R.layout.toolbar_back_padded, root, attachToRoot, component);
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attach is false, so the returned root is detached.
    return ViewDataBinding.<IconTextBinding>inflateInternal(inflater, R.layout.toolbar_back_padded, null, false, component);
  }

  public static IconTextBinding bind(@NonNull View view) {
    // Uses the default component to find the binding for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IconTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, and the result is cast to this type.
    return (IconTextBinding)bind(component, view, R.layout.toolbar_back_padded);
  }
}
