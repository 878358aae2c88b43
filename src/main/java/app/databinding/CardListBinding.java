/*
 * Binds a layout rooted at a LinearLayout that holds a MaterialCardView, five TextViews and a
 * FrameLayout, with no variables. mapBindings fills an 8-slot array from the seven ids. The
 * private constructor passes slots 1 to 7 to CardLayoutBinding in that class's parameter order and
 * keeps slot 0 as the root. After that only dirtyFlags changes: invalidateAll sets it and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class CardListBinding extends CardLayoutBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIdIndexMap;

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  static {
    includes = null;
    viewIdIndexMap = new SparseIntArray();
    viewIdIndexMap.put(R.id.priceText_2, 1);
    viewIdIndexMap.put(R.id.ratingText, 2);
    viewIdIndexMap.put(R.id.countText, 3);
    viewIdIndexMap.put(R.id.subtitleText_10, 4);
    viewIdIndexMap.put(R.id.titleText_2, 5);
    viewIdIndexMap.put(R.id.cardView_3, 6);
    viewIdIndexMap.put(R.id.contentFrame, 7);
  }

  public CardListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdIndexMap));
  }

  private CardListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Parameter order differs from slot order: the card in slot 6 comes first and the FrameLayout
    // in slot 7 third. Each cast must match the view's type in the layout, or construction fails
    // with ClassCastException.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass; until it runs, hasPendingBindings reports true.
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
