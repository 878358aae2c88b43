/*
 * Binds a toolbar layout that has no variables. The constructor maps ten slots, with the Toolbar
 * root at 0 and nine views found by id at 1 to 9, and passes all ten to ToolbarButtonsBinding's
 * constructor in the order its parameters expect. Passes only clear the dirty flags, because no
 * values are bound.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ToolbarActionsBinding extends ToolbarButtonsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here decides the bindings index and therefore the cast in the private
        // constructor; for example, titleText_15 at slot 1 is cast to LinearLayout.
        sViewsWithIds.put(R.id.titleText_15, 1);
        sViewsWithIds.put(R.id.view_00e5, 2);
        sViewsWithIds.put(R.id.view_01fd, 3);
        sViewsWithIds.put(R.id.view_0857, 4);
        sViewsWithIds.put(R.id.view_0459, 5);
        sViewsWithIds.put(R.id.view_03ca, 6);
        sViewsWithIds.put(R.id.view_084e, 7);
        sViewsWithIds.put(R.id.view_0454, 8);
        sViewsWithIds.put(R.id.view_03bb, 9);
    }

    private long dirtyFlags = -1L;

    public ToolbarActionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 10 covers slot 0 for the root plus slots 1 to 9 from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10,
                sIncludes, sViewsWithIds));
    }

    /**
     * There is nothing to compute, so a pass only clears the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int identifier) {
        return false;
    }

    /**
     * Accepts every variable id without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, Object object) {
        /* Bindable variables not present in this layout */
        return true;
    }

    private ToolbarActionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
        );
        // mToolbar is bindings[0], the root view. Clearing its tag, followed by setRootTag and
        // invalidateAll, lets the binding be found from the root and leaves one pass pending.
        this.mToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
