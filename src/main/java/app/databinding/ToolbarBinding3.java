/*
 * Concrete binding for a layout whose root is a Toolbar, holding six child views that it passes on
 * to ToolbarSubtitleBinding. With no variables and no observed fields, its only state is a dirty
 * bit that invalidateAll sets, hasPendingBindings reads and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ToolbarBinding3 extends ToolbarSubtitleBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.firstIcon, 1);
    viewsWithIds.put(R.id.titleText_16, 2);
    viewsWithIds.put(R.id.subtitleText_2, 3);
    viewsWithIds.put(R.id.actionButton_9, 4);
    viewsWithIds.put(R.id.labelFive, 5);
    // Slot 6 takes its id from app.R, while the other entries use the imported resource class.
    viewsWithIds.put(app.R.id.backButton, 6);
  }

  // views
  @NonNull
  private final Toolbar mboundView0;

  private long mDirtyFlags = -1L;

  public ToolbarBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: slot 0 is the Toolbar root and slots 1 to 6 come from the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  private ToolbarBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go in as 4, 1, 3, 2, 5, 6 to match the superclass constructor; each cast must agree
    // with the view type in the layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (MaterialButton) bindings[4]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (android.widget.ImageButton) bindings[6]
        );
    this.mboundView0 = (Toolbar) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; any non-zero value makes hasPendingBindings return true.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so any id is reported as set.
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
      mDirtyFlags = 0;
    }
  }
}
