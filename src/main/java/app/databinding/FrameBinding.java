/*
 * Declares the binding type for the error_dialog_fragment layout, exposing its FrameLayout and the
 * binding of a text-only layout included inside it. Static inflate overloads build the view tree
 * from that layout id, and the bind methods attach to an existing tree. Overloads without a
 * component fill in DataBindingUtil's default and delegate to their deprecated twins, which call
 * into ViewDataBinding.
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
 * Views of the error_dialog_fragment layout.
 */
public abstract class FrameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout frame;

  @NonNull
  public final app.databinding.TextOnlyBinding content;

  protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout frame, app.databinding.TextOnlyBinding content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.content = content;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and lets the four-argument overload do the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.error_dialog_fragment into root when attachToRoot is true; either way the
    // new tree's binding is returned.
    return ViewDataBinding.<FrameBinding>inflateInternal(inflater, R.layout.error_dialog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false for attach mean the returned root has no parent and no
    // parent-derived layout params.
    return ViewDataBinding.<FrameBinding>inflateInternal(inflater, R.layout.error_dialog_fragment, null, false, component);
  }

  public static FrameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrameBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind rejects a view whose layout tag names a different layout; otherwise the result
    // is cast to this type.
    return (FrameBinding)bind(component, view, R.layout.error_dialog_fragment);
  }
}
