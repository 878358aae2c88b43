/*
 * Concrete binding for a linear-layout-rooted layout. It maps five slots from an id table, passes
 * the toggle group, icon and two text views to ToggleGroupBinding2, clears the root's binding tag
 * and schedules a first rebind. With no variables or observed fields, a bind pass only clears the
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ToggleGroupLayoutBinding extends ToggleGroupBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1, so the binding counts as pending before the constructor's invalidateAll.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.secondaryText, 1);
    sViewsWithIds.put(R.id.toggleGroup, 2);
    sViewsWithIds.put(R.id.iconImage_3, 3);
    sViewsWithIds.put(R.id.primaryText, 4);
  }

  public ToggleGroupLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root at 0 and four views placed by the id table at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ToggleGroupLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed out of order to match the base constructor: 2, 3, 4, then 1.
    super(bindingComponent, root, 0
        , (com.galvevo.food.presentation.customViews.MRDButtonToggleGroup) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is the only bit. hasPendingBindings stays true until executeBindings resets it to
        // 0.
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
