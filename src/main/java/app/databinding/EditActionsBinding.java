/*
 * Declares the views of an edit panel, namely save, cancel and delete buttons, an input field, an
 * icon, a title and a hint. It also holds editable and loading state for a subclass to bind. The
 * abstract setters are the only way given here to change that state.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class EditActionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  /**
   * Both flags start false until the subclass's setters store a value.
   */
  protected boolean isEditable;

  protected boolean isLoading;

  protected EditActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, MaterialButton saveButton, MaterialButton cancelButton,
      MaterialButton deleteButton, EditText inputField, ImageView iconView, TextView titleText,
      TextView hintText) {
    // References are stored as passed; the nullness annotations are not checked here.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.inputField = inputField;
    this.iconView = iconView;
    this.titleText = titleText;
    this.hintText = hintText;
  }

  public abstract void setEditable(boolean editable);

  public abstract void setLoading(boolean loading);
}
