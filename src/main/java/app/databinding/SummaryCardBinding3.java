/*
 * Concrete binding for a card layout whose five text views are found once by id and handed to
 * SummaryBinding; it has no variables and no observed fields. Its one dirty bit is set by
 * invalidateAll, reported by hasPendingBindings and cleared by executeBindings, which writes
 * nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class SummaryCardBinding3 extends SummaryBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // No included layouts.
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.titleText_15, 1);
    viewsWithIds.put(R.id.amountText, 2);
    viewsWithIds.put(R.id.labelText_2, 3);
    viewsWithIds.put(R.id.valueText_2, 4);
    viewsWithIds.put(R.id.subtitleText_6, 5);
  }

  // views
  @NonNull
  private final MaterialCardView mboundView0;

  private long mDirtyFlags = -1L;

  public SummaryCardBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: slot 0 is the MaterialCardView root and slots 1 to 5 are the ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private SummaryCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow SummaryBinding's parameter order, not slot order: amountText from slot 2,
    // labelText 3, subtitleText 5, titleText 1, valueText 4; for example, R.id.valueText_2 sits in
    // slot 4 and so lands in valueText.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (MaterialCardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; the -1 start value is overwritten here during construction.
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
    // With no variables, every id is reported as set and nothing is stored.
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
