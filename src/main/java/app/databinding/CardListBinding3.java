/*
 * Binds a scrolling card layout made of buttons, text views, a card, a frame and a ComposeView,
 * with no variables or observed data. The constructor maps seventeen views from the root, passes
 * sixteen of them to the base class and marks the binding dirty. executeBindings only clears the
 * flag, so the views keep whatever their layout and other code set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardListBinding3 extends CardListBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Holds 1 after invalidateAll and 0 after executeBindings; hasPendingBindings reports whether
     * it is nonzero.
     */
    private long mDirtyFlags;

    public CardListBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the NestedScrollView root at index 0 and the sixteen id-mapped views at
        // indices 1 through 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CardListBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not index order, so each cast index must
        // match its id in the static table. For example, the back button is slot 6 and the
        // ComposeView is slot 16.
        super(bindingComponent, root, 0, (MaterialButton)bindings[6], (ConstraintLayout)bindings[1], (MaterialCardView)bindings[10],
                (ComposeView)bindings[16], (FrameLayout)bindings[8], (TextView)bindings[14], (TextView)bindings[11], (TextView)bindings[9],
                (TextView)bindings[3], (TextView)bindings[7], (TextView)bindings[5], (TextView)bindings[15], (TextView)bindings[13],
                (TextView)bindings[12], (TextView)bindings[2], (TextView)bindings[4]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (NestedScrollView)bindings[0];
        // Clears the root's binding tag once the root has been mapped.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing anything.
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
            this.mDirtyFlags = 0L;
        }

    }

    static {
        // Each entry pairs a view id with its slot in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_01fe, 1);
        sViewsWithIds.put(R.id.view_08fc, 2);
        sViewsWithIds.put(R.id.labelOne_2, 3);
        sViewsWithIds.put(R.id.view_091d, 4);
        sViewsWithIds.put(R.id.labelTwo_2, 5);
        sViewsWithIds.put(R.id.backButton, 6);
        sViewsWithIds.put(R.id.view_08a4, 7);
        sViewsWithIds.put(R.id.view_03b9, 8);
        sViewsWithIds.put(R.id.view_082e, 9);
        sViewsWithIds.put(R.id.view_02ce, 10);
        sViewsWithIds.put(R.id.view_082d, 11);
        sViewsWithIds.put(R.id.view_08df, 12);
        sViewsWithIds.put(R.id.view_08de, 13);
        sViewsWithIds.put(R.id.view_07f3, 14);
        sViewsWithIds.put(R.id.view_08ac, 15);
        sViewsWithIds.put(R.id.view_02eb, 16);
    }
}
