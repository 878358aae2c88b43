/*
 * Binds a layout rooted at a Toolbar with two ImageViews and two TextViews found by id, and no
 * variables. mapBindings fills a 5-slot array; the private constructor passes slots 1 to 4 to
 * IconTitleBinding and keeps slot 0 as the toolbar. After that only dirtyFlags changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class ToolbarBinding5 extends IconTitleBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final Toolbar toolbar;

  /**
   * All bits are set until the constructor's invalidateAll leaves only 0x1; executeBindings clears
   * it to zero.
   */
  private long dirtyFlags = -1L;

  static {
    includes = null;
    viewIdIndexMap = new SparseIntArray();
    viewIdIndexMap.put(R.id.firstIcon, 1);
    viewIdIndexMap.put(R.id.labelFour, 2);
    viewIdIndexMap.put(R.id.labelFive, 3);
    viewIdIndexMap.put(R.id.rightIcon, 4);
  }

  public ToolbarBinding5(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdIndexMap));
  }

  private ToolbarBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order and field order differ: slot 1 becomes leftIcon, slot 4 rightIcon, slot 2
    // titleView and slot 3 subtitleView, matching IconTitleBinding's parameter order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[0];
    // Clears the marker tag mapBindings matched on the root toolbar before this binding is stored
    // on the root view.
    this.toolbar.setTag(null);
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
