/*
 * Binds a layout that is one FrameLayout with no child ids and no variables. mapBindings fills a
 * one-slot array with the root, which goes straight to FrameLayoutBinding. The class then only
 * tracks dirtyFlags, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FrameContainerBinding extends FrameLayoutBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  private long dirtyFlags = -1L;

  static {
    includes = null;
    // Null because no child view is reached by id; the single slot holds the root.
    viewIdIndexMap = null;
  }

  public FrameContainerBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewIdIndexMap));
  }

  private FrameContainerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        );
    // The root reaches the inherited containerFrame field through the superclass constructor and
    // is read back here to clear its marker tag.
    this.containerFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
