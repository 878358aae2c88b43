/*
 * Binds ten views found by id and one included toolbar_back layout onto the TabScreenBinding
 * fields, and keeps the included ToolbarBackBinding, held as header, in step with this binding.
 * The include lands in slot 1 of a 12-slot bindings array, and the constructor registers it as a
 * contained binding. Invalidation, pending checks, the lifecycle owner and execution are each
 * passed on to header after this binding's own step. In the dirty flag, bit 0 marks a header
 * change and bit 1 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.galvevo.food.R;

public class DetailActionsBinding extends TabScreenBinding {
  private static final IncludedLayouts INCLUDES;

  private static final SparseIntArray VIEW_IDS;

  static {
    INCLUDES = new IncludedLayouts(12);
    // Slot 0, the root, contains the toolbar_back include, and its binding is stored in slot 1 of
    // the array.
    INCLUDES.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {1},
            new int[] {R.layout.toolbar_back});
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.tabsLayout, 2);
    VIEW_IDS.put(R.id.toggleGroup_2, 3);
    VIEW_IDS.put(R.id.primaryButton_5, 4);
    VIEW_IDS.put(R.id.tertiaryButton, 5);
    VIEW_IDS.put(R.id.pager, 6);
    VIEW_IDS.put(R.id.container_2, 7);
    VIEW_IDS.put(R.id.titleText_15, 8);
    VIEW_IDS.put(R.id.titleText_10, 9);
    VIEW_IDS.put(R.id.secondaryButton_3, 10);
    VIEW_IDS.put(R.id.webView_3, 11);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public DetailActionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
  }
  private DetailActionsBinding(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    // Views are passed in the parent's parameter order, so the slot numbers jump around; the 1 is
    // the local field count, matching the single id that onFieldChange handles.
    super(bindingComponent, root, 1
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[10]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (android.widget.LinearLayout) bindings[7]
        , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[3]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
        , (ToolbarBackBinding) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (androidx.viewpager2.widget.ViewPager2) bindings[6]
        , (android.webkit.WebView) bindings[11]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // This makes this binding header's container, so rebinds that header requests are run through
    // this binding.
    setContainedBinding(this.header);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidating header too means a full rebind also refreshes the included toolbar.
    header.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work pending in header counts as pending here even when this binding's own flag is clear.
    if (header.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onToolbarChange((ToolbarBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarChange(ToolbarBackBinding Toolbarout, int fieldId) {
    switch (fieldId) {
      // Only field id 0 sets bit 0 and reports a change; other ids return false and change
      // nothing.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    header.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Own flags are cleared first, then header runs its pending bindings in the same pass.
    executeBindingsOn(header);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
