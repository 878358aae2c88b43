/*
 * Base binding for a dialog form layout that holds its confirm button, input field and its layout,
 * button row, included toolbar binding and three text views as public final references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvevo.food.R;

public abstract class DialogFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * toolbarBack is the binding of an included layout rather than a view, so its own views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBackBinding toolbarBack;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView messageText;

  protected DialogFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirmButton, TextInputEditText inputField, TextInputLayout inputLayout,
      LinearLayout buttonRow, ToolbarBackBinding toolbarBack, TextView titleText,
      TextView subtitleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.buttonRow = buttonRow;
    this.toolbarBack = toolbarBack;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
  }

  /**
   * Fills in the default DataBindingComponent from DataBindingUtil.
   */
  @NonNull
  public static DialogFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates layout_0047 with no parent and attachToRoot false, so the caller must add the
   * returned root view to a hierarchy itself.
   */
  @NonNull
  public static DialogFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_0047, null, false, component);
  }
}
