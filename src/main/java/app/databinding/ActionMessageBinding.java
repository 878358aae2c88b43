/*
 * Holds the views of a layout with one MaterialButton and one TextView as final fields, so a
 * concrete subclass passes them in once and callers reach them without any view lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActionMessageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView messageText;

  protected ActionMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.messageText = messageText;
  }
}
