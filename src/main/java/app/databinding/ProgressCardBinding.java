/*
 * Binds a card layout that has no variables. The constructor maps six view slots, with the root
 * card at 0 and five views found by id at 1 to 5, and passes the five inner views to
 * LinearProgressBinding's constructor. Every later pass only clears the dirty flags, because
 * nothing in this layout is computed.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ProgressCardBinding extends LinearProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.titleText_15, 2);
        sViewsWithIds.put(R.id.titleText_10, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.view_0664, 5);
    }

    private final com.google.android.material.card.MaterialCardView cardView;
    private long dirtyFlags = -1L;

    /**
     * The 6 covers slots 0 to 5, matching the highest index in the id table.
     */
    public ProgressCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only marks the binding clean, after
        // which hasPendingBindings returns false.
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
     * Returns true for every variable id without storing anything, so this layout never reports an
     * unknown variable.
     */
    @Override
    public boolean setVariable(int variableId, Object object) {
        /* Bindable variables not present in this layout */
        return true;
    }

    private ProgressCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ProgressBar) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // The root MaterialCardView is kept here because the superclass takes only the inner
        // views. Clearing its tag and calling setRootTag tie the root to this binding.
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
