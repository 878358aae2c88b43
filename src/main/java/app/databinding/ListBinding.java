/*
 * Base binding for a list screen holding a content view, a RecyclerView and the binding of an
 * included back toolbar. A subclass resolves all three and passes them with the local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding extends ViewDataBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBackBinding toolbarBack;

  protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView, RecyclerView recyclerView, ToolbarBackBinding toolbarBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.toolbarBack = toolbarBack;
  }
}
