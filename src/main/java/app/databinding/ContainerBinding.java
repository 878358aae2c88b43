/*
 * Binds a layout whose only tracked view is its FrameLayout root: with no id table and no
 * includes, mapBindings fills a single slot and no views go to the parent. The dirty flag starts
 * with all bits set, becomes 0x1 on creation and returns to 0 after each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ContainerBinding extends EmptyContentBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Null because no child view is looked up by id; only the root is tracked.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        // Reports every variable id as handled without storing it.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

public ContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 holds just the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewIdMap));
    }
private ContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Flags the binding dirty and requests its first pass, which only clears the flag.
        invalidateAll();
    }

}
