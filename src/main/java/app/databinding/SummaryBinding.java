/*
 * Abstract binding base that keeps five TextViews of the list_software_license_item layout as
 * public final fields and provides static inflate helpers. Both helpers end in
 * ViewDataBinding.inflateInternal, which inflates that layout and returns its binding typed as
 * SummaryBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class SummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * The local field count goes to ViewDataBinding as is, and each TextView is stored in its
   * matching field.
   */
  protected SummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountText, TextView labelText, TextView subtitleText, TextView titleText,
      TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @NonNull
  public static SummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever default DataBindingComponent was registered with DataBindingUtil, which is
    // null when none was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the new root is added to parent; parent also supplies the layout
    // params for the inflated root.
    return ViewDataBinding.<SummaryBinding>inflateInternal(inflater, R.layout.list_software_license_item, parent, attachToParent, component);
  }
}
