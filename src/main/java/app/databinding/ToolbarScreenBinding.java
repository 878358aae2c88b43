/*
 * Binds a screen whose CoordinatorLayout root includes a connect-error layout and whose
 * AppBarLayout includes a toolbar_back layout, plus five views found by id. It has no variables of
 * its own; its work is keeping the two included bindings, toolbar and connectError, in step with
 * it by forwarding invalidation, pending checks, binding execution and the lifecycle owner. Flag
 * bits: 0x1 for a toolbar change, 0x2 for a connect-error change, 0x4 for a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.R;

public class ToolbarScreenBinding extends BaseScreenBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = new IncludedLayouts(9);
    // The first argument is the slot of the parent view: include_layout_connect_error sits in slot
    // 0, the root, and its binding fills slot 3.
    includes.setIncludes(0, 
      new String[] {"include_layout_connect_error"},
      new int[] {3},
      new int[] {R.layout.include_layout_connect_error});
    // toolbar_back sits inside slot 1, the AppBarLayout, and its binding fills slot 2.
    includes.setIncludes(1, 
      new String[] {"toolbar_back"},
      new int[] {2},
      new int[] {R.layout.toolbar_back});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.view_04af, 4);
    viewsWithIds.put(R.id.view_03ea, 5);
    viewsWithIds.put(R.id.view_053e, 6);
    viewsWithIds.put(R.id.view_05f2, 7);
    viewsWithIds.put(R.id.view_083e, 8);
  }

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  @NonNull
  private final AppBarLayout mboundView1;

  private long mDirtyFlags = -1L;

  public ToolbarScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }

  private ToolbarScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields: 0 is the toolbar binding and 1 the connect-error binding, as onFieldChange
    // shows.
    super(bindingComponent, root, 2
        , (TextView) bindings[5]
        , (ConnectErrorBinding) bindings[3]
        , (LinearLayout) bindings[4]
        , (ListView) bindings[6]
        , (ProgressBar) bindings[7]
        , (ToolbarBackBinding) bindings[2]
        , (TextView) bindings[8]
        );
    // Linking each child to this binding routes any rebind it requests through this binding.
    setContainedBinding(this.connectError);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (AppBarLayout) bindings[1];
    this.mboundView1.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 marks this binding dirty; the children are invalidated as well so their own views
        // are rebound.
        mDirtyFlags = 4L;
    }
    toolbar.invalidateAll();
    connectError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A child with pending work keeps this binding reported as pending even when its own flags are
    // 0.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    if (connectError.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout has no variables of its own, so every id is reported as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onToolbarChanged((ToolbarBackBinding) object, fieldId);
      case 1 :
        return onConnectErrorChanged((ConnectErrorBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarChanged(ToolbarBackBinding Toolbar, int fieldId) {
    // Only fieldId 0 sets the toolbar bit; executeBindings never reads single bits, it clears them
    // all and runs both children.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onConnectErrorChanged(ConnectErrorBinding ConnectError, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The toolbar runs before connectError, and each child decides from its own state whether
    // anything changes.
    executeBindingsOn(toolbar);
    executeBindingsOn(connectError);
  }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so both included bindings use the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        connectError.setLifecycleOwner(lifecycleOwner);
    }
}
