/*
 * Binds the layout whose root RelativeLayout serves as the parent's container and whose
 * RecyclerView is found by id. With no data expressions, the dirty flag only records the rebind
 * queued by the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class RecyclerListBinding extends RecyclerContainerBinding3 {
  private static final IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // The RecyclerView fills slot 1; the root fills slot 0.
    VIEW_IDS.put(R.id.recyclerView_4, 1);
  }

  public RecyclerListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: the root and the RecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
  }
  private RecyclerListBinding(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    // The root goes to the parent as container, so no separate root field is kept here.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // The root reaches this class only through the inherited container field, so its tag is
    // cleared through that field.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
