/*
 * Binds the special instructions form layout, which has no expressions to evaluate. The
 * constructor fills nine slots: the root at 0 and the eight ids below at 1 to 8. It wraps slot 5
 * in a ToolbarBinding, clears the root's marker tag, sets the root tag and calls invalidateAll.
 * After that, the binding methods ignore variables, never report pending work and bind nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of layout_0047.xml (the special instructions form), the class the data-binding compiler
 * would make for it. It finds the form's views and binds the included back toolbar; the layout has
 * no variables.
 */
public class DialogFormBindingImpl extends DialogFormBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The order sets the slot of each view and must match the casts in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirmButton, 1);
        sViewsWithIds.put(R.id.inputField, 2);
        sViewsWithIds.put(R.id.inputLayout, 3);
        sViewsWithIds.put(R.id.buttonRow, 4);
        sViewsWithIds.put(R.id.toolbarBack, 5);
        sViewsWithIds.put(R.id.titleText, 6);
        sViewsWithIds.put(R.id.subtitleText, 7);
        sViewsWithIds.put(R.id.messageText, 8);
    }

    public DialogFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus eight ids; no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private DialogFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields. Slot 5 is the toolbar's root and becomes a new ToolbarBinding built from
        // that view.
        super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[1],
                (com.google.android.material.textfield.TextInputEditText) bindings[2],
                (com.google.android.material.textfield.TextInputLayout) bindings[3],
                (android.widget.LinearLayout) bindings[4], new ToolbarBinding(bindingComponent, (View) bindings[5]),
                (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind; there are no dirty flags to reset.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because nothing here can become stale.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no change can come in.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
