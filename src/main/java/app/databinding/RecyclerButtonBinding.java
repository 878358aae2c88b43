/*
 * Binds a layout with a list and one button under a RelativeLayout root, with no variables or
 * observed data. The constructor maps the views, stores the root and clears its tag. invalidateAll
 * then sets bit 1 and requests a rebind. executeBindings only clears that bit, so
 * hasPendingBindings is true just until the first binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class RecyclerButtonBinding extends ButtonListBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id'd views go to slots 1 and 2; slot 0 is the root, found by its tag.
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.primaryButton_4, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;

    public RecyclerButtonBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 3 slots: the root plus the two id'd views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerButtonBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Arguments are taken by slot: 2 is the button and 1 the list, so these casts depend on
        // the put calls above.
        super(dataBindingComponent, view, 0, (MaterialButton) bindings[2], (RecyclerView) bindings[1]);
        // Marks every bit dirty until invalidateAll, just below, narrows it to bit 1.
        this.mDirtyFlags = -1;
        // The root is held here as a private field, not in ButtonListBinding2.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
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
        // Returns true for any id without storing anything.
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
