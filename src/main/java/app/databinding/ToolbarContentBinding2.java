/*
 * Binds a constraint-rooted layout whose app bar contains an included back toolbar. The
 * constructor maps six slots, passes the views to AppBarBinding2, clears binding tags on the app
 * bar and the root, and registers the toolbar binding as a contained child. Invalidation, pending
 * checks, the lifecycle owner and bind passes are forwarded to that child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ToolbarContentBinding2 extends AppBarBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // The include sits inside the app bar at slot 1, and its binding fills slot 2.
    sIncludes.setIncludes(1, new String[]{"toolbar_back"}, new int[]{2}, new int[]{R.layout.toolbar_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageView_2, 3);
    sViewsWithIds.put(R.id.titleText_8, 4);
    sViewsWithIds.put(R.id.emptyText, 5);
  }

  public ToolbarContentBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ToolbarContentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The view with id emptyText in slot 5 becomes subtitleText, and slot 4 becomes titleText.
    super(bindingComponent, root, 1
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (app.databinding.ToolbarBackBinding) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    // The app bar carries a binding tag because it holds the include. The tag is cleared once
    // mapping is done.
    this.appBar.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(this.toolbarBack);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is the full-invalidation bit. Bit 0x1 is set later by onToolbarBackChanged.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @androidx.annotation.MainThread
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on, so the toolbar binding observes the same lifecycle as this one.
    toolbarBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onToolbarBackChanged((app.databinding.ToolbarBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarBackChanged(app.databinding.ToolbarBackBinding object, int fieldId) {
    // Only field id 0, the library's whole-object change id, marks this binding dirty. Returning
    // true asks the library for a rebind.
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
    // Runs the toolbar's pending bindings after this binding's own flags are cleared.
    executeBindingsOn(toolbarBack);
  }
}
