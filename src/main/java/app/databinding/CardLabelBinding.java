/*
 * Binds a layout whose root is a MaterialCardView holding one TextView, with no variables.
 * mapBindings fills a two-slot array; slot 1 goes to LabelBinding as its labelView and slot 0 is
 * kept as the card. invalidateAll sets the dirty flag and executeBindings clears it; no view
 * changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardLabelBinding extends LabelBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final MaterialCardView cardView;

  /**
   * All bits are set until the constructor's invalidateAll replaces them with 0x1; zero means
   * nothing is pending.
   */
  private long dirtyFlags = -1L;

  static {
    includes = null;
    viewIdIndexMap = new SparseIntArray();
    viewIdIndexMap.put(R.id.labelView, 1);
  }

  public CardLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdIndexMap));
  }

  private CardLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // With no variables declared, any id is accepted and reported as set, and nothing is stored.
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
      this.dirtyFlags = 0;
    }
  }
}
