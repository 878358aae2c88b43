/*
 * Concrete binding for the layout inflated by CardListBinding2. The constructor maps the view tree
 * into a slot array, hands the typed views to the base, clears binding tags and schedules a first
 * rebind. It accepts one view model variable, but its bind pass writes nothing into the views and
 * only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class CardListLayoutBinding extends CardListBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Starts with every bit set, so the binding reports pending work before the constructor's
   * invalidateAll narrows the flags.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleText_15, 2);
    sViewsWithIds.put(R.id.recyclerView_5, 3);
    sViewsWithIds.put(R.id.cardView_2, 4);
    sViewsWithIds.put(R.id.actionButton_7, 5);
    sViewsWithIds.put(R.id.titleText_3, 6);
    sViewsWithIds.put(R.id.imageView_3, 7);
  }

  public CardListLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an eight-slot array with one slot per binding index. The id table supplies
    // indexes 2 to 7, and the root and container at 0 and 1 come from their binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private CardListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (com.google.android.material.card.MaterialCardView) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    // Binding tags are needed only while mapping, so they are cleared once the views are resolved.
    this.containerLayout.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidation. hasPendingBindings returns true until executeBindings
        // resets the flags to 0.
        dirtyFlags = 0x2L;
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
    // Only variable id 8 is accepted. Any other id leaves state unchanged and returns false.
    if (8 == variableId) {
      setViewModel((app.viewmodel.CrossSellViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable app.viewmodel.CrossSellViewModel ViewModel) {
    // Stores the reference in the field inherited from CardListBinding2. No flag is set and no
    // rebind is requested here.
    this.viewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the flags so hasPendingBindings returns false. No view property is written.
      this.dirtyFlags = 0;
    }
  }
}
