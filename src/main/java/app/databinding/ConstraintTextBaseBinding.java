/*
 * Abstract binding for the viewholder_product_detail_nutrition_sub layout. It exposes a container
 * view and three TextViews: titleText, per100Text and perServingText. The data binding runtime
 * builds the concrete subclass when inflate or bind is called with the layout id, and that
 * subclass hands the found views to the protected constructor. Overloads without a component
 * supply DataBindingUtil's default.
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
 * Views of the viewholder_product_detail_nutrition_sub layout.
 */
public abstract class ConstraintTextBaseBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View container;

  @NonNull
  public final android.widget.TextView per100Text;

  @NonNull
  public final android.widget.TextView perServingText;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Arguments are stored by position. Swapping two TextView arguments would still compile but
   * would bind the wrong views.
   */
  protected ConstraintTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View container, android.widget.TextView per100Text, android.widget.TextView perServingText, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.per100Text = per100Text;
    this.perServingText = perServingText;
    this.titleText = titleText;
  }

  @NonNull
  public static ConstraintTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ConstraintTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConstraintTextBaseBinding>inflateInternal(inflater, R.layout.viewholder_product_detail_nutrition_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ConstraintTextBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConstraintTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the inflated root is neither attached nor given layout parameters from a
    // container.
    return ViewDataBinding.<ConstraintTextBaseBinding>inflateInternal(inflater, R.layout.viewholder_product_detail_nutrition_sub, null, false, component);
  }

  public static ConstraintTextBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConstraintTextBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning a binding of this type for that layout id.
    return (ConstraintTextBaseBinding)bind(component, view, R.layout.viewholder_product_detail_nutrition_sub);
  }
}
