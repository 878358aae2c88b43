/*
 * Binds a layout of MaterialCardViews, a ComposeView, plain views, a LinearLayout and TextViews,
 * none of which carry binding expressions. The public constructor maps ten ids into slots 1 to 10
 * and the root card into slot 0. The private constructor casts each slot to the type
 * CardsLayoutBinding expects, in that constructor's parameter order. With no variables, the
 * binding only tracks whether a rebind was requested and clears that flag in executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public class MultiCardBinding extends CardsLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_text, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.left_compose, 3);
        sViewsWithIds.put(R.id.first_card, 4);
        sViewsWithIds.put(R.id.input_chip, 5);
        sViewsWithIds.put(R.id.second_card, 6);
        sViewsWithIds.put(R.id.leading_guideline, 7);
        sViewsWithIds.put(R.id.middle_guideline, 8);
        sViewsWithIds.put(R.id.bottom_linear, 9);
        sViewsWithIds.put(R.id.info_text, 10);
    }

    /**
     * Setting -1 turns on every bit, so the binding reports pending work from construction onward
     * until executeBindings resets the flags to 0.
     */
    private long mDirtyFlags = -1;

    public MultiCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MultiCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the slot order. For example, slot 3
        // (left_compose) goes first and slot 0, the root card, goes second, so any change to the
        // id map must be mirrored in these casts.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.firstCard.setTag(null);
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
