/*
 * Binds a layout whose root is a RecyclerView and accepts one variable, a
 * LandingSwimlaneViewModel, under variable id 8. setVariable routes that id to setAdapter, which
 * stores the model in mAdapter. No view is updated from the model, so executeBindings only clears
 * the dirty flags. Because there are no ids to look up, mapBindings fills a single slot with the
 * root view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import landing.LandingSwimlaneViewModel;

public class RecyclerContainerBinding extends RecyclerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // A null id map is enough here because the only view needed is the root, which mapBindings
        // places in slot 0.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1;

    public RecyclerContainerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 8 is the binding variable id of the adapter
        if (8 == variableId) {
            setAdapter((LandingSwimlaneViewModel) variable);
        }
        else {
            // Any other id returns false and leaves the stored adapter unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model only: it neither marks the binding dirty nor requests a rebind.
     */
    @Override
    public void setAdapter(@Nullable LandingSwimlaneViewModel Adapter) {
        this.mAdapter = Adapter;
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
