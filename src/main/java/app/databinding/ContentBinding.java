/*
 * Abstract binding for activity_refund_help. It exposes a MaterialButton, an ImageView, a
 * ScrollView and the nested binding of an included layout. Inflate and bind route through the data
 * binding runtime with that layout id. The runtime constructs the concrete subclass, which passes
 * the views and the included binding to the protected constructor.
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
 * Views of the activity_refund_help layout.
 */
public abstract class ContentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton button;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ScrollView scrollView;

  /**
   * Holds a whole binding of the included layout rather than a view, so that layout's own views
   * are reached through it.
   */
  @NonNull
  public final app.databinding.ToolbarBackBinding header;

  protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton button, android.widget.ImageView imageView, android.widget.ScrollView scrollView, app.databinding.ToolbarBackBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.imageView = imageView;
    this.scrollView = scrollView;
    this.header = header;
  }

  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only shapes
    // layout parameters.
    return ViewDataBinding.<ContentBinding>inflateInternal(inflater, R.layout.activity_refund_help, root, attachToRoot, component);
  }

  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root is detached and has no parent-derived layout
    // parameters.
    return ViewDataBinding.<ContentBinding>inflateInternal(inflater, R.layout.activity_refund_help, null, false, component);
  }

  public static ContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to views already inflated from this layout instead of inflating new ones.
    return (ContentBinding)bind(component, view, R.layout.activity_refund_help);
  }
}
