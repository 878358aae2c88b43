/*
 * Gives typed access to a button, a guideline and two text views of the view_landing_filter_error
 * layout, plus a RestaurantLandingViewModel that the layout's expressions read. The static
 * factories inflate or bind using that single layout id. After that, a caller sets the view model
 * through the abstract setViewModel, which the concrete binding implements. getViewModel returns
 * the protected viewModel field.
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
 * Views of the view_landing_filter_error layout, plus the landing view model that its expressions read.
 */
public abstract class ButtonGuidelineBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton materialButton;

  /**
   * A Guideline only positions other views inside a ConstraintLayout and is never drawn. Moving it
   * shifts the views that are constrained to it.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @NonNull
  public final android.widget.TextView firstLabel;

  @NonNull
  public final android.widget.TextView textView2;

  @Bindable
  protected app.landing5.RestaurantLandingViewModel viewModel;

  protected ButtonGuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton materialButton, androidx.constraintlayout.widget.Guideline guideline, android.widget.TextView firstLabel, android.widget.TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialButton = materialButton;
    this.guideline = guideline;
    this.firstLabel = firstLabel;
    this.textView2 = textView2;
  }

  /**
   * Left abstract so the concrete binding decides how a new view model is stored and when
   * expressions are evaluated again. The annotation allows null.
   */
  public abstract void setViewModel(@Nullable app.landing5.RestaurantLandingViewModel viewModel);

  @Nullable
  public app.landing5.RestaurantLandingViewModel getViewModel() {
    // Returns the field directly, so the result is null until a view model is assigned.
    return viewModel;
  }

  @NonNull
  public static ButtonGuidelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ButtonGuidelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<ButtonGuidelineBinding>inflateInternal(inflater, R.layout.view_landing_filter_error, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonGuidelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonGuidelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned view.
    return ViewDataBinding.<ButtonGuidelineBinding>inflateInternal(inflater, R.layout.view_landing_filter_error, null, false, component);
  }

  public static ButtonGuidelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonGuidelineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a view_landing_filter_error tree.
    return (ButtonGuidelineBinding)bind(component, view, R.layout.view_landing_filter_error);
  }
}
