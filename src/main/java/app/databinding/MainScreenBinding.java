/*
 * Binds a layout rooted at a ConstraintLayout that includes a toolbar layout and has thirteen more
 * views found by id, with no variables. The static block puts the included layout in slot 1 and
 * the ids in slots 2 to 14. mapBindings therefore fills a 15-slot array and creates the included
 * binding, typed here as IconTitleBinding. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each forward to that child, so the two bindings stay in step.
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

public class MainScreenBinding extends ActivityMyFriendsBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 marks a change in the included binding and 0x2 is the bit that invalidateAll sets; the
   * initial -1 is replaced during construction.
   */
  private long dirtyFlags = -1L;

  static {
    includes = new IncludedLayouts(15);
    // Index 0 is the root slot whose children hold the include. The included root lands in slot 1
    // and is bound as the toolbar_transparent_bg layout.
    includes.setIncludes(0, new String[] {"toolbar_transparent_bg"}, new int[] {1}, new int[] {R.layout.toolbar_transparent_bg});
    viewIdIndexMap = new SparseIntArray();
    viewIdIndexMap.put(R.id.cardView_5, 2);
    viewIdIndexMap.put(R.id.editSearch, 3);
    viewIdIndexMap.put(R.id.buttonBack, 4);
    viewIdIndexMap.put(R.id.view_06d8, 5);
    viewIdIndexMap.put(R.id.locationCard, 6);
    viewIdIndexMap.put(R.id.progressBar, 7);
    viewIdIndexMap.put(R.id.view_035e, 8);
    viewIdIndexMap.put(R.id.view_035d, 9);
    viewIdIndexMap.put(R.id.secondaryButton_3, 10);
    viewIdIndexMap.put(R.id.view_04a6, 11);
    viewIdIndexMap.put(R.id.view_0128, 12);
    viewIdIndexMap.put(R.id.view_090c, 13);
    viewIdIndexMap.put(R.id.view_0399, 14);
  }

  public MainScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdIndexMap));
  }

  private MainScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves local field 0 for the included binding. That binding, from
    // slot 1, is the thirteenth argument.
    super(bindingComponent, root, 1
        , (com.google.android.material.button.MaterialButton) bindings[12]
        , (android.widget.ImageButton) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[10]
        , (com.google.android.material.card.MaterialCardView) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.FrameLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ProgressBar) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (app.databinding.IconTitleBinding) bindings[1]
        , (android.widget.TextView) bindings[13]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes this binding the container of the included one, so the child's rebind requests go
    // through this binding.
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    // The child keeps its own dirty flags, so it is invalidated as well; otherwise a full rebind
    // of this screen would skip the toolbar.
    toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the child counts as pending here even when this binding's own flags are
    // zero.
    if (toolbarBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner down, so the included binding observes with this screen's lifecycle.
    toolbarBinding.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Sets 0x1 only for field id 0, a whole-binding change, and returns true so the library
   * schedules a rebind; other field ids are ignored and return false.
   */
  private boolean onChildChanged(IconTitleBinding childBinding, int childField) {
    switch (childField) {
      // 0 stands for a change of the whole included binding
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 always holds the included binding, so the object is cast to
        // IconTitleBinding.
        return onChildChanged((app.databinding.IconTitleBinding) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // Runs the child's pending bindings after this binding's flags are cleared, so both are
    // current when this returns.
    executeBindingsOn(toolbarBinding);
  }
}
