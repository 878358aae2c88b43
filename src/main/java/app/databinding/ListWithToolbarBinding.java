/*
 * Concrete ListBinding that maps its views from the inflated tree and nests the binding of an
 * included toolbar_back layout. The constructor fills four slots with mapBindings, registers the
 * toolbar binding as contained, then invalidates everything. Invalidation, pending-binding checks,
 * the lifecycle owner and binding execution are all passed on to the toolbar binding, so the two
 * stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevo.food.R;

public class ListWithToolbarBinding extends ListBinding {
  private static final IncludedLayouts includes;

  static {
    // Four slots in all. The include inside slot 0, the root, yields a ToolbarBackBinding in slot
    // 1, while viewIdMap places content_view in slot 2 and recycler_view in slot 3.
    includes = new IncludedLayouts(4);
    includes.setIncludes(0,
        new String[] {"toolbar_back"},
        new int[] {1},
        new int[] {R.layout.toolbar_back});
  }

  private static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.content_view, 2);
    viewIdMap.put(R.id.recycler_view, 3);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // Use this flag to track dirty views and update them
  private long dirtyFlags = -1;

  public ListWithToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
  }

  private ListWithToolbarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 covers the toolbar binding, which onFieldChange handles as local
    // field 0.
    super(bindingComponent, root, 1, (View) bindings[2], (RecyclerView) bindings[3], (ToolbarBackBinding) bindings[1]
        );

    this.rootLayout = (RelativeLayout) bindings[0] ;
    this.rootLayout.setTag(null);

    setContainedBinding(this.toolbarBack);
    setRootTag(root);
    invalidateAll();
  }


  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the bit set by invalidateAll, and 0x1 is the bit set when the toolbar binding
        // reports a change. executeBindings clears both.
        dirtyFlags = 0x2L;
    }
    toolbarBack.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (toolbarBack.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onToolbarBackChanged((ToolbarBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarBackChanged(ToolbarBackBinding ToolbarBack, int fieldId) {
    switch (fieldId) {
      // whole-object change of the included toolbar
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner on, so the included toolbar binding observes with the same lifecycle
    // as this one.
    toolbarBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
      // Runs any pending bindings of the included toolbar after this binding's own flags are
      // cleared.
      executeBindingsOn(toolbarBack);
  }
}
