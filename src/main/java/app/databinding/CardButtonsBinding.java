/*
 * Concrete binding for a card layout with two buttons and two text views and no bound variables.
 * The static table maps view ids to slots 1 to 4 of the array that mapBindings fills, slot 0 being
 * the card root, and the constructor hands those views to DualButtonBinding. Its state is one
 * dirty bit that invalidateAll sets, hasPendingBindings reads and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardButtonsBinding extends DualButtonBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // Null because this layout includes no other layouts, so only its own views are mapped.
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.titleText_15, 1);
    viewsWithIds.put(R.id.titleText_10, 2);
    viewsWithIds.put(R.id.secondaryButton_3, 3);
    viewsWithIds.put(R.id.firstButton, 4);
  }

  // views
  @NonNull
  private final MaterialCardView mboundView0;

  private long mDirtyFlags = -1L;

  public CardButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, 0 to 4, one for the root and one for each id in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }

  private CardButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields because nothing is observed; slots 4 and 3 are the buttons and 2 and 1 the
    // text views, in the order DualButtonBinding takes them.
    super(bindingComponent, root, 0
        , (MaterialButton) bindings[4]
        , (MaterialButton) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (MaterialCardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
