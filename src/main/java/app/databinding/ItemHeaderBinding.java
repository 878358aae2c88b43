/*
 * Binds a RelativeLayout-rooted layout with no data expressions onto ItemIconBinding, handing over
 * a container, an error icon and two text views, each found by id. The constructor clears the
 * root's tag, ties the root to this binding and invalidates. Bit 0x1 then stays set until
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class ItemHeaderBinding extends ItemIconBinding {
  private static final IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.container_6, 1);
    VIEW_IDS.put(R.id.errorIcon, 2);
    VIEW_IDS.put(R.id.titleView_2, 3);
    VIEW_IDS.put(R.id.subtitleView_2, 4);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public ItemHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root in slot 0 and the four ids above in slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
  }
  private ItemHeaderBinding(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    // The parent's parameter order differs from slot order: the icon in slot 2 comes before the
    // container in slot 1.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set; no value is kept.
        boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to evaluate, so executing only clears the pending flag.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
