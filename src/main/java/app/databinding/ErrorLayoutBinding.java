/*
 * Concrete binding for a layout with a frame root, a relative container and an included toolbar
 * layout whose binding is held as content. It registers the nested binding as a contained child
 * and forwards invalidation, pending checks, the lifecycle owner and bind passes to it. A change
 * notice from the child sets a dirty bit here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ErrorLayoutBinding extends FrameBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final FrameLayout frameLayout;

  @NonNull
  private final RelativeLayout relativeLayout;

  private long dirtyFlags = -1;

  static {
    // Four slots in total. The include sits inside view slot 1, and its binding fills slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(1, new String[]{"toolbar_error"}, new int[]{2}, new int[]{R.layout.toolbar_error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_02a5, 3);
  }

  public ErrorLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ErrorLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observed field 0 for the included binding, which
    // onFieldChange handles.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[3]
        , (app.databinding.TextOnlyBinding) bindings[2]
        );
    this.frameLayout = (android.widget.FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.relativeLayout = (android.widget.RelativeLayout) bindings[1];
    this.relativeLayout.setTag(null);
    // Registers this binding as the container of the nested binding, so rebind requests from the
    // child are routed to this binding.
    setContainedBinding(this.content);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    // Invalidating the child as well means a full rebind refreshes both layouts.
    content.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the child counts as pending here, even when this binding's own flags are 0.
    if (content.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @androidx.annotation.MainThread
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    content.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onToolbarErrorChanged((app.databinding.TextOnlyBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarErrorChanged(app.databinding.TextOnlyBinding object, int fieldId) {
    // Field id 0 is the library's whole-object change id. Returning true makes the library request
    // a rebind, and any other field id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
      return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // Runs the child's pending bindings after this binding's own flags are cleared.
    executeBindingsOn(content);
  }
}
