/*
 * Binds the layout_011a layout, exposing its submit button and three text views as final fields
 * that the constructor sets once. Instances attach to an already-inflated view through bind rather
 * than inflating one.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public abstract class ActionTextBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonSubmit;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  protected ActionTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonSubmit, TextView textTitle, TextView textSubtitle, TextView textCaption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSubmit = buttonSubmit;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
    this.textCaption = textCaption;
  }

  @NonNull
  public static ActionTextBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Asks ViewDataBinding to bind root for layout_011a and casts the returned binding to this type.
   */
  public static ActionTextBinding bind(@NonNull View root, @Nullable Object component) {
    // layout resource id
    return (ActionTextBinding)bind(component, root, R.layout.layout_011a);
  }
}
