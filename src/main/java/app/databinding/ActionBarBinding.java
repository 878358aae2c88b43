/*
 * Binds the action bar layout. The constructor has mapBindings fill seven slots from the inflated
 * tree, with slot 0 as the root and slots 1 to 6 taken from viewIdMap, then hands those six views
 * to ActionBarBaseBinding. There are no variables and no observed fields, so the dirty flag only
 * records whether a rebind is pending. invalidateAll raises the flag, and executeBindings clears
 * it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ActionBarBinding extends ActionBarBaseBinding {
  private static final IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the bindings array. For example, R.id.action_save goes to
   * slot 6, which the constructor casts to MaterialButton and passes first to the base
   * constructor.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.action_bar, 1);
    viewIdMap.put(R.id.action_edit, 2);
    viewIdMap.put(R.id.action_delete, 3);
    viewIdMap.put(R.id.action_type, 4);
    viewIdMap.put(R.id.action_close, 5);
    viewIdMap.put(R.id.action_save, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // Use this flag to track dirty views and update them
  private long dirtyFlags = -1;

  public ActionBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
  }

  private ActionBarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (MaterialButton) bindings[6], (MaterialButton) bindings[5], (Toolbar) bindings[1], (TextView) bindings[4],
        (TextView) bindings[3], (TextView) bindings[2]
        );

    this.rootLayout = (ConstraintLayout) bindings[0] ;
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }


  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag here. hasPendingBindings stays true until executeBindings
        // resets the flags to 0.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
