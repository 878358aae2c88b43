/*
 * Binds a screen made of an included back toolbar above a fragment container, with no variables of
 * its own. It keeps the toolbar binding in step: full invalidation, pending checks, the lifecycle
 * owner and the bind pass all pass through to it. Its own dirty flags only record a full rebind
 * (0x2) or a toolbar change (0x1), and executeBindings reads neither bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import com.galvevo.food.R;

public class ToolbarContainerBinding extends BaseContainerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayoutCompat mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  static {
    // Three slots: the root in 0, the included toolbar_back binding in 1, and the container_3 view
    // in 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {1},
            new int[] {R.layout.toolbar_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container_3, 2);
  }

  public ToolbarContainerBinding(DataBindingComponent bindingComponent, View root) {
    // Scans the inflated tree into a three-slot array matching the include and id maps above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ToolbarContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field, slot 0, which onFieldChange treats as the toolbar binding.
    super(bindingComponent, root, 1,
        (FragmentContainerView) bindings[2]
        , (ToolbarBackBinding) bindings[1]
        );
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    // Makes the toolbar a contained binding, so its rebind requests are routed through this
    // binding.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value; any nonzero value counts as pending.
        mDirtyFlags = 0x2L;
    }
    // The toolbar keeps separate flags, so it must be invalidated as well for a full rebind.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Reports any id as handled without storing a value.
    return true;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The toolbar observes with the same lifecycle owner as this binding.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onToolbarChanged((ToolbarBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarChanged(ToolbarBackBinding Toolbar, int fieldId) {
    // Only a fieldId of 0 sets the bit and asks for a rebind; any other value returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags select no work here; the pass only clears them and then binds the toolbar.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolbar);
  }
}
