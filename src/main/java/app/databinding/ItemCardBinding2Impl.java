/*
 * Wraps an inflated product card as an ItemCardBinding2 by mapping its root ConstraintLayout and
 * thirteen child views found by id. No variable is accepted, so mDirtyFlags is the only state.
 * invalidateAll sets it, hasPendingBindings reports it, and executeBindings clears it without
 * writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/** Binding of item_card_2 (the small grocery product card); it declares no variables, so the holder fills the views. */
public class ItemCardBinding2Impl extends ItemCardBinding2 {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 13 in the order the constructor casts them; slot 0 is the root, which
        // needs no id.
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.composeView, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.leftIcon, 4);
        sViewsWithIds.put(R.id.rightIcon, 5);
        sViewsWithIds.put(R.id.quantityView, 6);
        sViewsWithIds.put(R.id.titleView, 7);
        sViewsWithIds.put(R.id.priceView, 8);
        sViewsWithIds.put(R.id.subtitleView, 9);
        sViewsWithIds.put(R.id.descriptionView, 10);
        sViewsWithIds.put(R.id.stockView, 11);
        sViewsWithIds.put(R.id.badgeView, 12);
        sViewsWithIds.put(R.id.tvSponsored, 13);
    }

    /**
     * Starts at -1, with every bit set, so the card counts as pending until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public ItemCardBinding2Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root plus the thirteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ItemCardBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, cast to ConstraintLayout and passed as rootLayout; the rest
        // follow the id table in order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , (com.galvevo.food.presentation.customViews.MRDImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.galvevo.food.presentation.customViews.QuantityComponent) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // rootLayout is the same object as bindings[0], so this clears the root's tag before
        // setRootTag stores the binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock, the same lock hasPendingBindings and
        // executeBindings take, so the three see one value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id, since the card declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
