/*
 * Binds a card layout that has no data variables: it resolves the root and seven views into slots
 * of a binding array, casts each to its widget type and hands them to BaseBlockLoaderBinding. The
 * constructor maps the views, clears the root tag, registers the root and then calls
 * invalidateAll, so a rebind is pending from the start. A rebind only resets the dirty flag,
 * because nothing in this layout is computed from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.presentation.customViews.MRDBlockLoaderCardView;
import com.galvevo.food.R;

public class BlockLoaderCardBinding extends BaseBlockLoaderBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root,
     * which is why the ids here start at 1.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleText_15, 1);
        viewIdMap.put(R.id.view_00f8, 2);
        viewIdMap.put(R.id.view_02f9, 3);
        viewIdMap.put(R.id.view_08ec, 4);
        viewIdMap.put(R.id.recyclerView_2, 5);
        viewIdMap.put(R.id.view_02ef, 6);
        viewIdMap.put(R.id.divider_2, 7);
    }

    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 1; zero means no rebind
     * is pending.
     */
    private long dirtyFlags = -1;

    public BlockLoaderCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root in slot 0 plus the seven mapped views. The count must be at least
        // the highest mapped slot plus one, or mapBindings has no room for the last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private BlockLoaderCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (MRDBlockLoaderCardView) bindings[2]
                , (ComposeView) bindings[6]
                , (MaterialCardView) bindings[3]
                , (View) bindings[7]
                , (RecyclerView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Called last, so the first pass runs only after the super constructor has the views and
        // the root tag is set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled while storing nothing, since no binding step here
        // reads a variable.
        return true;
    }
}
