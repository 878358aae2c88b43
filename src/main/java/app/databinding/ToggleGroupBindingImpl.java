/*
 * Binds a layout to ToggleGroupBinding. One mapBindings pass fills eight slots, and the private
 * constructor hands slots 1 to 7 to the base class while keeping the root LinearLayout from slot 0
 * itself. There are no includes or observed fields, so the dirty flag only marks a full
 * invalidation until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class ToggleGroupBindingImpl extends ToggleGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // No included layouts, so no child binding needs forwarding in the methods below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSegmentLabel, 1);
        sViewsWithIds.put(R.id.toggleGroupModes, 2);
        sViewsWithIds.put(R.id.btnModeDelivery, 3);
        sViewsWithIds.put(R.id.btnModePickup, 4);
        sViewsWithIds.put(R.id.btnModeSubscription, 5);
        sViewsWithIds.put(R.id.btnModeOnlineReservation, 6);
        sViewsWithIds.put(R.id.btnSegmentSearch, 7);
    }

    public ToggleGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 for the root found by tag, slots 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ToggleGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The base class takes the toggle group in slot 2 first and the btnSegmentSearch button in
        // slot 7 second, then slots 3 to 6 and the label in slot 1. This order differs from slot
        // order.
        super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButtonToggleGroup) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[7], (com.google.android.material.button.MaterialButton) bindings[3],
                (com.google.android.material.button.MaterialButton) bindings[4], (com.google.android.material.button.MaterialButton) bindings[5], (com.google.android.material.button.MaterialButton) bindings[6],
                (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root once it has been bound.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no observed fields, this bit is the only dirty state.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldCount is 0, so the empty switch leaves every call returning false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, since no expressions are bound in this layout.
            mDirtyFlags = 0;
        }
    }
}
