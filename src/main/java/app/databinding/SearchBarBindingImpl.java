/*
 * Binds the search_bar3 view tree to SearchBarBinding3 with one mapBindings pass into seven slots.
 * The layout has no includes, observed fields or expressions, so the dirty flag only records that
 * invalidateAll was called until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class SearchBarBindingImpl extends SearchBarBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        // No included layouts, so mapBindings creates no child bindings here.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSegmentSearch, 1);
        sViewsWithIds.put(R.id.tvSegmentMode, 2);
        sViewsWithIds.put(R.id.btnSegmentSearch, 3);
        sViewsWithIds.put(R.id.inputText, 4);
        sViewsWithIds.put(R.id.messageText, 5);
        sViewsWithIds.put(R.id.submitButton, 6);
    }

    public SearchBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 for the root found by tag, 1 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SearchBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // A localFieldCount of 0 means nothing is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (com.google.android.material.button.MaterialButton) bindings[3],
                (android.widget.EditText) bindings[1], (android.widget.TextView) bindings[2],
                (android.widget.EditText) bindings[4], (android.widget.TextView) bindings[5],
                (com.google.android.material.button.MaterialButton) bindings[6]);
        // Clears the layout tag that let mapBindings place the root in slot 0.
        this.searchBarRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough: with no observed fields, a full invalidation is the only reason
            // to rebind.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag. There are no expressions to evaluate, so a pass changes no
            // view.
            mDirtyFlags = 0;
        }
    }
}
