/*
 * Binds a layout whose only view is a ComposeView that is also the root. mapBindings is asked for
 * a single slot with no id table, so slot 0 is found by its tag. No variables or observables
 * exist, so a binding pass just clears the dirty state that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ComposeScreenBinding extends ComposeViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    /**
     * All bits start set, so a pass is pending from the start; the constructor's invalidateAll
     * then sets the value to 0x1 and requests the rebind.
     */
    private long dirtyFlags = -1L;

    public ComposeScreenBinding(
            @NonNull DataBindingComponent root,
            @NonNull View view
    ) {
        this(
                root,
                view,
                ViewDataBinding.mapBindings(root, view, 1, includedLayouts, viewIds)
        );
    }

    private ComposeScreenBinding(
            DataBindingComponent root,
            View view,
            Object[] bindings
    ) {
        super(root, view, 0,
                (ComposeView) bindings[0]
        );
        // The root ComposeView's tag is cleared once the view is held in composeView, and
        // setRootTag then stores this binding on the root.
        this.composeView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    /**
     * Returns true for every id while storing nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass only zeroes the flag, so hasPendingBindings turns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
