/*
 * Holds a content view, a LinearLayout container and the nested back-toolbar binding for a
 * subclass to fill in; with no inflate helper here, instances come only from a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBaseBinding extends ViewDataBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ToolbarBackBinding toolbarBinding;

  protected ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView, LinearLayout container, ToolbarBackBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.container = container;
    this.toolbarBinding = toolbarBinding;
  }
}
