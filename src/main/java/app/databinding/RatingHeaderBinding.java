/*
 * Binds a LinearLayoutCompat-rooted layout with no data expressions onto ItemIconRowBinding,
 * passing an ImageView, a container and two text views found by id. After the constructor
 * invalidates, hasPendingBindings stays true until executeBindings resets the dirty flag to zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class RatingHeaderBinding extends ItemIconRowBinding {
  private static final IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.container_5, 1);
    VIEW_IDS.put(R.id.iconView_3, 2);
    VIEW_IDS.put(R.id.subtitleView_3, 3);
    VIEW_IDS.put(R.id.titleView_4, 4);
  }

  // views
  @NonNull
  private final LinearLayoutCompat rootLayout;

  public RatingHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root in slot 0 and the four ids in slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
  }
  private RatingHeaderBinding(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    // Arguments follow the parent's order, not slot order: slot 4 (titleView_4) is passed before
    // slot 3 (subtitleView_3), the reverse of how the ids are listed above.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    // The root's lookup tag is no longer needed once the views are mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With local field count 0 no field is observed, so there is never a change to report.
    return false;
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
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
