/*
 * Holds final references to six views of a bottom bar (two buttons, a close icon, a button row and
 * two text views), so callers can reach them without looking each one up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class BottomBarBinding extends ViewDataBinding {
  public final MaterialButton cancelButton;

  public final MaterialButton confirmButton;

  public final ImageView closeIcon;

  public final LinearLayout buttonBar;

  public final TextView messageText;

  public final TextView detailText;

  /**
   * A subclass calls this protected constructor with views it has already located. The constructor
   * only stores them and does not check for null; the base constructor records the component, the
   * root and the number of observed local fields.
   */
  protected BottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton, MaterialButton confirmButton, ImageView closeIcon,
      LinearLayout buttonBar, TextView messageText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.closeIcon = closeIcon;
    this.buttonBar = buttonBar;
    this.messageText = messageText;
    this.detailText = detailText;
  }
}
