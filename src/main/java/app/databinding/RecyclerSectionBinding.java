/*
 * Binds a card section that holds a recycler view, a compose view, a chip card, images and text
 * views, and has no data variables. Eight view IDs fill slots 1 to 8 of a 9-slot array, slot 0
 * holds the root, and the private constructor passes the typed views to the base class.
 * invalidateAll at construction schedules one rebind, which only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class RecyclerSectionBinding extends RecyclerCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.refresh_icon, 1);
        viewIdToIndex.put(R.id.labelThree, 2);
        viewIdToIndex.put(R.id.recyclerView, 3);
        viewIdToIndex.put(R.id.chips, 4);
        viewIdToIndex.put(R.id.image_bad3, 5);
        viewIdToIndex.put(R.id.image_good3, 6);
        viewIdToIndex.put(R.id.actionButton_4, 7);
        viewIdToIndex.put(R.id.composeView, 8);
    }


    // views
    @NonNull
    private final LinearLayout rootLayout;

    // miscellaneous
    private long dirtyFlags = -1L;

    /**
     * Constructor.
     */
    public RecyclerSectionBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // 9 is one more than the highest mapped slot, 8.
        this(bindings, root, mapBindings(bindings, root, 9, includedLayouts, viewIdToIndex));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so clearing the flag is the whole pass.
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
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id without keeping the value.
        return true;
    }

    // Private constructor called by the public one
    private RecyclerSectionBinding(@NonNull DataBindingComponent bindings,
                                   @NonNull View root,
                                   @NonNull Object[] components) {

        // The 0 means no observed local fields. Arguments follow the base constructor's order, so
        // slot 7, the actionButton_4 view, comes first.
        super(bindings, root, 0,
                (com.google.android.material.button.MaterialButton) components[7],
                (com.google.android.material.card.MaterialCardView) components[4],
                (androidx.compose.ui.platform.ComposeView) components[8],
                (androidx.recyclerview.widget.RecyclerView) components[3],
                (android.widget.ImageView) components[1],
                (android.widget.TextView) components[6],
                (android.widget.TextView) components[5],
                (android.widget.TextView) components[2]
        );

        // Init root layout
        this.rootLayout = (LinearLayout) components[0];
        // Clears the root's binding tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);

        // Root tag
        setRootTag(root);

        // Invalidates everything
        invalidateAll();
    }
}
