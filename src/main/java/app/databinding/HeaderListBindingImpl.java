/*
 * Binds a root view that holds three included layouts and keeps no state of its own. Every call
 * that asks about or refreshes bindings is forwarded to the three child bindings, headerRow,
 * listItem and footerRow. The constructor maps the includes, registers each child as contained and
 * then invalidates all. After that, executeBindings runs each child's bindings in turn.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.galvevo.food.R;

/**
 * Binding of header_list.xml, the class the data-binding compiler would make for it: the error,
 * success and warning rows are the included feedback layouts, each bound by its own binding.
 */
public class HeaderListBindingImpl extends HeaderListBinding {

    private static final IncludedLayouts sIncludes;

    static {
        sIncludes = new IncludedLayouts(4);
        // The includes hang under the root at index 0, and the three arrays are parallel: the n-th
        // layout name goes to the n-th binding slot (1, 2, 3) and the n-th layout id.
        sIncludes.setIncludes(0,
                new String[] {"view_feedback_error", "view_feedback_success", "view_feedback_warning"},
                new int[] {1, 2, 3},
                new int[] {R.layout.view_feedback_error, R.layout.view_feedback_success, R.layout.view_feedback_warning});
    }

    public HeaderListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root in slot 0 plus the three included bindings; no view ids are
        // mapped, so the last argument is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private HeaderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 are cast in the same order as the include arrays, so reordering one without
        // the other would throw a ClassCastException at creation.
        super(bindingComponent, root, 3, (ButtonLabelBinding) bindings[1], (ActionMessageBinding) bindings[2],
                (ActionTextBinding2) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Registering each child as contained routes its rebind requests through this binding, so
        // all four refresh in one pass.
        setContainedBinding(headerRow);
        setContainedBinding(listItem);
        setContainedBinding(footerRow);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Invalidation goes to each child because this class has no dirty flags of its own to set.
        headerRow.invalidateAll();
        listItem.invalidateAll();
        footerRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if any one child has work pending; false only when all three are clean.
        return headerRow.hasPendingBindings() || listItem.hasPendingBindings() || footerRow.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed down so the children use the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        headerRow.setLifecycleOwner(lifecycleOwner);
        listItem.setLifecycleOwner(lifecycleOwner);
        footerRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Runs the children's pending bindings in a fixed order: header, item, then footer.
        executeBindingsOn(headerRow);
        executeBindingsOn(listItem);
        executeBindingsOn(footerRow);
    }
}
