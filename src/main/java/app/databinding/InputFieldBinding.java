/*
 * Abstract base that exposes one TextInputEditText and binds an already inflated view of the
 * fragment_delivery_address_saveas layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.R;

public abstract class InputFieldBinding extends ViewDataBinding {

  @NonNull
  public final TextInputEditText inputField;

  protected InputFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View view) {
    // Uses the default DataBindingComponent, which stays null unless the app installs one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds, or finds the binding of, a view of that layout; the cast needs the result to be an
    // InputFieldBinding.
    return (InputFieldBinding)bind(component, view, R.layout.fragment_delivery_address_saveas);
  }
}
