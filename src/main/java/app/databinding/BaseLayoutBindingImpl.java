/*
 * Fills BaseLayoutBinding's fields in a single walk of the inflated tree. mapBindings collects the
 * views into a seven-slot array, and the private constructor casts slots 1 to 6 into the base
 * fields. It then records this binding on the root. Nothing is bound afterwards, so the rebind
 * methods do no work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of base_layout.xml (the gift request screen), the class the data-binding compiler would
 * make for it: its six views; the layout has no variables or expressions to bind.
 */
public class BaseLayoutBindingImpl extends BaseLayoutBinding {

    /**
     * Maps each view id to its slot in the bindings array. For example, the toolbar id maps to 1,
     * so bindings[1] is cast to Toolbar. Slot 0 is always the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.toolbar, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.titleText, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.subtitleText, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.footerText, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.primaryButton, 5);
        sViewsWithIds.put(com.galvevo.food.R.id.secondaryButton, 6);
    }

    public BaseLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses seven slots, one for the root and one for each of the six ids. The null argument
        // means there are no included layouts to resolve.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private BaseLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.Toolbar) bindings[1], (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4],
                (com.google.android.material.button.MaterialButton) bindings[5], (com.google.android.material.button.MaterialButton) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root, so a later bind on the same view returns it instead of
        // mapping the tree again. The root's plain tag was cleared on the line before.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always returns false, so executePendingBindings never calls executeBindings. That method
        // is empty anyway.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, because there is no variable to store.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
