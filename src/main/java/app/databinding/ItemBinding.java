/*
 * Abstract binding base that exposes its root LinearLayout as container; the constructor forwards
 * the component, root and local field count to ViewDataBinding, and viewModel is left for
 * subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.GroceryHomeViewModel;

public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  protected GroceryHomeViewModel viewModel;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = rootLayout;
  }
}
