/*
 * Binds a four-slot progress card: the RelativeLayout root, a MaterialCardView, a message TextView
 * and a ProgressBar are mapped and handed to the superclass. No variables or observed fields
 * exist, so invalidateAll sets the dirty flag and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class ProgressCardBinding3 extends ProgressCardBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and needs no id entry.
        sViewsWithIds.put(R.id.cardView_4, 1);
        sViewsWithIds.put(R.id.messageText_2, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
    }

    public ProgressCardBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 4 sizes the mapped array and must be larger than the highest slot, 3.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ProgressCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the progress bar before the message text, so slots 3 and 2 are
        // passed in that order.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (MaterialCardView) bindings[1], (ProgressBar) bindings[3], (TextView) bindings[2]);
        // container is the superclass field just assigned from slot 0.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
