/*
 * Concrete binding for a frame-rooted layout with two text views. The constructor maps three
 * slots, hands both views to ItemTextPairBinding, clears the root's binding tag and schedules a
 * first rebind. It has no variables or observed fields, so a bind pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ItemTextPairLayoutBinding extends ItemTextPairBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Starts at -1, so the binding counts as pending before the constructor's invalidateAll.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleText_11, 1);
    sViewsWithIds.put(R.id.subtitleText_8, 2);
  }

  public ItemTextPairLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, following the id table above: 0 for the root, 1 for the title and 2 for the
    // subtitle.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemTextPairLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is passed first because the base constructor takes the subtitle before the title.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single flag bit, since nothing else can mark this binding dirty.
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
      // Clearing the flags ends the pending state. No view property is written.
      this.dirtyFlags = 0;
    }
  }
}
