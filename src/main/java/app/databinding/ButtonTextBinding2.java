/*
 * Binds a small layout with a text view and a material button and no data variables. Two view IDs
 * map to slots 1 and 2, the root takes slot 0, and the typed views are passed to the base class.
 * Construction calls invalidateAll to schedule a rebind, and executeBindings only clears the dirty
 * flag because nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class ButtonTextBinding2 extends ActionMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.titleText_10, 1);
        viewIdToIndex.put(R.id.feedbackButton, 2);
    }


    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // miscellaneous
    private long dirtyFlags = -1L;

    /**
     * Constructor.
     */
    public ButtonTextBinding2(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // Array size 3 covers the root at slot 0 plus the two mapped views.
        this(bindings, root, mapBindings(bindings, root, 3, includedLayouts, viewIdToIndex));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does, and afterwards hasPendingBindings returns
            // false.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id without storing the value.
        return true;
    }

    // Private constructor called by the public one
    private ButtonTextBinding2(@NonNull DataBindingComponent bindings,
                               @NonNull View root,
                               @NonNull Object[] components) {

        // The button comes from slot 2 and the text view from slot 1, in the base constructor's
        // parameter order; the 0 means no observed local fields.
        super(bindings, root, 0,
                (com.google.android.material.button.MaterialButton) components[2],
                (android.widget.TextView) components[1]
        );

        // Init root layout
        this.rootLayout = (ConstraintLayout) components[0];
        this.rootLayout.setTag(null);

        // Root tag
        setRootTag(root);

        // Invalidates everything
        invalidateAll();
    }
}
