/*
 * Gives typed access to the button and text view of the view_feedback_error layout, either by
 * inflating it or by binding an existing tree. Every factory ends in inflateInternal or bind with
 * the same layout id. The concrete subclass hands the two views to the protected constructor.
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
 * Views of the view_feedback_error layout: its button and message text.
 */
public abstract class ButtonLabelBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton materialButton;

  @NonNull
  public final android.widget.TextView textView;

  /**
   * Stores both views once. _localFieldCount goes to ViewDataBinding to size its table of observed
   * fields.
   */
  protected ButtonLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton materialButton, android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialButton = materialButton;
    this.textView = textView;
  }

  @NonNull
  public static ButtonLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ButtonLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the view
    // later.
    return ViewDataBinding.<ButtonLabelBinding>inflateInternal(inflater, R.layout.view_feedback_error, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ButtonLabelBinding>inflateInternal(inflater, R.layout.view_feedback_error, null, false, component);
  }

  public static ButtonLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a view_feedback_error tree, because the layout
    // id picks the binding class that is created.
    return (ButtonLabelBinding)bind(component, view, R.layout.view_feedback_error);
  }
}
