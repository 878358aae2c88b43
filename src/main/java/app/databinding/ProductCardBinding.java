/*
 * Binds a product card layout with a card, two Compose areas, images, a quantity control, several
 * texts and two buttons, none of them driven by data variables. The constructor maps sixteen slots
 * from the inflated tree, hands them to the base class in its parameter order and marks the
 * binding dirty. executeBindings only clears that state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ProductCardBinding extends ProductCardBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lookup table for mapBindings: a view whose id is a key lands in that slot of the bindings
     * array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Fifteen ids fill slots 1 to 15; slot 0 is the root.
        sViewsWithIds.put(R.id.firstCard_2, 1);
        sViewsWithIds.put(R.id.composeContent_2, 2);
        sViewsWithIds.put(R.id.view_0462, 3);
        sViewsWithIds.put(R.id.view_047d, 4);
        sViewsWithIds.put(R.id.view_066d, 5);
        sViewsWithIds.put(R.id.primaryButton_3, 6);
        sViewsWithIds.put(R.id.secondaryButton_2, 7);
        sViewsWithIds.put(R.id.composeMiddle, 8);
        sViewsWithIds.put(R.id.subtitleText_9, 9);
        sViewsWithIds.put(R.id.priceText, 10);
        sViewsWithIds.put(R.id.view_083d, 11);
        sViewsWithIds.put(R.id.titleText_15, 12);
        sViewsWithIds.put(R.id.titleText_9, 13);
        sViewsWithIds.put(R.id.view_08fa, 14);
        sViewsWithIds.put(com.galvevo.food.R.id.iv_vitality, 15);
    }

    public ProductCardBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 equals the root slot plus the fifteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ProductCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor, not slot order: the buttons from slots 6 and 7
        // come first, then the root from slot 0 and the card from slot 1. Each cast throws
        // ClassCastException if the layout holds a different view type at that id.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.galvevo.food.presentation.customViews.QuantityComponent) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            );
        // The root also serves as productContainer, so this clears the mapping tag from the root
        // view.
        this.productContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables; it keeps hasPendingBindings
                // true until the first executeBindings.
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
        // Only clears the flags; all content is set by callers through the inherited view fields.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Overwritten when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
