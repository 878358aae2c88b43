/*
 * Binds a layout whose root is a MaterialCardView holding twelve child views found by id; it binds
 * no variables, so it only wires views and tracks whether a rebind is pending. The public
 * constructor walks the root with mapBindings into a 13-slot array. The private constructor hands
 * slots 1 to 12 to the superclass and keeps slot 0 as the card. invalidateAll sets dirtyFlags and
 * executeBindings clears it without touching any view, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardContentBinding extends ItemLayoutBinding2 {

  /**
   * Null because the layout includes no other layouts, so mapBindings creates no child bindings.
   */
  private static final IncludedLayouts includes;

  /**
   * Maps each child view id to its slot in the bindings array; slot 0 is kept for the root card,
   * so the array size of 13 is the highest slot plus one.
   */
  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final MaterialCardView cardView;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1 and
   * executeBindings resets it to 0, so any nonzero value means a pass is pending.
   */
  private long dirtyFlags = -1L;

  static {
    includes = null;
    viewIdIndexMap = new SparseIntArray();
    viewIdIndexMap.put(R.id.containerLayout_2, 1);
    viewIdIndexMap.put(R.id.hintText, 2);
    viewIdIndexMap.put(R.id.subtitleText_3, 3);
    viewIdIndexMap.put(R.id.footerText_4, 4);
    viewIdIndexMap.put(R.id.badgeImage_2, 5);
    viewIdIndexMap.put(R.id.rowLayout, 6);
    viewIdIndexMap.put(R.id.contentLayout_4, 7);
    viewIdIndexMap.put(R.id.iconImage_2, 8);
    viewIdIndexMap.put(R.id.titleText_5, 9);
    viewIdIndexMap.put(R.id.arrowImage, 10);
    viewIdIndexMap.put(R.id.valueText, 11);
    viewIdIndexMap.put(R.id.detailText_2, 12);
  }

  public CardContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIdIndexMap));
  }

  private CardContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 1 comes first, then
    // slots 8, 10 and 5. A reorder would give a view to the wrong field or fail its cast with
    // ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
    // Clears the marker tag that mapBindings matched on the root card; setRootTag then stores this
    // binding on the root view so it can be looked up from the view later.
    this.cardView.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first executeBindings pass.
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
