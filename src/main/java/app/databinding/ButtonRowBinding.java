/*
 * Abstract data-binding base that keeps six views of a row layout as public final fields, so code
 * using the row can reach them without lookups; concrete subclasses map the views and hand them to
 * the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonRowBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;
  @NonNull
  public final android.widget.ImageButton backButton;

  /**
   * The local field count goes to ViewDataBinding unchanged, and each view argument is stored in
   * the field of the same name without a null check.
   */
  protected ButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, ImageView icon, TextView subtitleText, TextView titleText,
      TextView valueText
      , android.widget.ImageButton backButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.backButton = backButton;
  }
}
