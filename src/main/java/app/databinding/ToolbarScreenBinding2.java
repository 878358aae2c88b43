/*
 * Binds a screen with a RelativeLayout root, a content view, a LinearLayout container and an
 * included toolbar_back layout whose binding is observed. A change reported by the toolbar binding
 * sets a dirty bit here. invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner
 * each pass through to the toolbar binding, so the two are invalidated, checked, run and given a
 * lifecycle owner together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class ToolbarScreenBinding2 extends ContentBaseBinding {
    /**
     * One include, toolbar_back, placed under the root in slot 0 and stored in slot 1; the size 4
     * matches the slot count passed to mapBindings.
     */
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        includes.setIncludes(0, new String[] {"toolbar_back"}, new int[] {1}, new int[] {R.layout.toolbar_back});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.contentView, 2);
        viewIdMap.put(R.id.container, 3);
    }

    // views
    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1;
    /**
     * Only field id 0 sets bit 0x1; other ids leave the flags alone and return false.
     */
    private boolean onToolbarChanged(ToolbarBackBinding toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                // any change of the included toolbar marks it dirty
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;
        // No variable is declared, so every id is reported as set without storing anything.
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 replaces all earlier bits, distinct from the toolbar's change bit 0x1.
            dirtyFlags = 0x2L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Nested work counts as pending even when this binding's own flags are zero.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((ToolbarBackBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // The toolbar's pass runs after this binding's flags are cleared.
        executeBindingsOn(toolbarBinding);
    }

public ToolbarScreenBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
@Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without this the toolbar binding would not follow the owner set on this screen.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

private ToolbarScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the toolbar binding observed as field 0; slots 2, 3 and
        // 1 go to ContentBaseBinding in its parameter order.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (app.databinding.ToolbarBackBinding) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the toolbar binding as contained; it must come after super, which is where
        // toolbarBinding gets its value.
        setContainedBinding(this.toolbarBinding);

        setRootTag(root);
        // Sets 0x2, invalidates the toolbar and requests the first pass.
        invalidateAll();
    }

}
