/*
 * Concrete binding for a card layout with a constraint root. The constructor maps twelve slots
 * from an id table and passes eleven typed views to CardGridBinding: a button, three cards, an
 * animation view, a linear layout and five text views. It then schedules a first rebind. It
 * observes no fields and holds no variables, so its bind pass only clears the dirty flag.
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

public class ItemCardBinding4 extends CardGridBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts at -1, so pending work is reported before the first invalidateAll.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    // Maps each view id to its slot. Slot 0 is left for the root, which is found through its
    // binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_01ce, 1);
    sViewsWithIds.put(R.id.view_048b, 2);
    sViewsWithIds.put(R.id.view_02ba, 3);
    sViewsWithIds.put(R.id.view_07f5, 4);
    sViewsWithIds.put(R.id.view_0524, 5);
    sViewsWithIds.put(R.id.view_088e, 6);
    sViewsWithIds.put(R.id.titleText_10, 7);
    sViewsWithIds.put(R.id.view_088c, 8);
    sViewsWithIds.put(R.id.view_02bf, 9);
    sViewsWithIds.put(R.id.view_0800, 10);
    sViewsWithIds.put(R.id.view_0153, 11);
  }

  public ItemCardBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ItemCardBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed in the superclass's parameter order, not slot order, so slot 11 goes first
    // and slot 1 second.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[11]
        , (com.google.android.material.card.MaterialCardView) bindings[1]
        , (com.google.android.material.card.MaterialCardView) bindings[3]
        , (com.google.android.material.card.MaterialCardView) bindings[9]
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // With no variables, bit 0x1 is the only flag, and it is set for a full invalidation.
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
      // Resets the flags so hasPendingBindings returns false. No view is written.
      this.dirtyFlags = 0;
    }
  }
}
