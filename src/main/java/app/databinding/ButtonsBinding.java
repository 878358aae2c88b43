/*
 * Binds a dialog action layout that has no variables or observed data. It only wires the views
 * found by mapBindings into DialogActionsBinding2's fields and keeps the dirty-flag bookkeeping
 * the base class expects. invalidateAll sets bit 1 and asks for a rebind, and executeBindings just
 * clears the flags. As a result, hasPendingBindings is true only between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ButtonsBinding extends DialogActionsBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id mapped here lands at the given index of the bindings array. Index 0 is left for
        // the root, which is found by its tag.
        sViewsWithIds.put(R.id.errorIcon, 1);
        sViewsWithIds.put(R.id.titleText_15, 2);
        sViewsWithIds.put(R.id.titleText_10, 3);
        sViewsWithIds.put(R.id.view_0156, 4);
        sViewsWithIds.put(R.id.view_0162, 5);
    }

    private long mDirtyFlags;

    public ButtonsBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 6 is the array size: the root at 0 plus the five id'd views at 1 to 5.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private ButtonsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are cast by position, so they must match the put calls above. For example, slot 4
        // (view_0156) is the first MaterialButton and slot 1 (errorIcon) the ImageView.
        super(dataBindingComponent, view, 0, (MaterialButton) bindings[4], (MaterialButton) bindings[5], (ImageView) bindings[1], (LinearLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
        // Marks every bit dirty until invalidateAll, just below, replaces this with its single
        // bit.
        this.mDirtyFlags = -1;
        // Clears the tag that located the root in the layout, now that the reference is held.
        this.buttonBar.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns true for any id without storing a value.
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
