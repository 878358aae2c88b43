/*
 * Base binding for a layout with one TextView kept in label; subclasses pass the component, root
 * view and local field count up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  protected ConnectErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }
}
