/*
 * Binds a seven-slot card layout. mapBindings puts the MaterialCardView root in slot 0 and the
 * views listed in sViewsWithIds in slots 1 to 6. The private constructor hands slots 1 to 6 to the
 * superclass and keeps the root itself. There are no variables or observed fields, so the dirty
 * flags only record whether executeBindings has run since the last invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardActionBinding extends DialogButtonsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final MaterialCardView cardView;
    private long mDirtyFlags = -1L;

    static {
        // Maps each view id to its slot in the array that mapBindings returns; the constructor's
        // casts depend on these slot numbers, so any change here must be matched there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.closeButton, 2);
        sViewsWithIds.put(R.id.titleText_15, 3);
        sViewsWithIds.put(R.id.titleText_10, 4);
        sViewsWithIds.put(R.id.positiveButton, 5);
        sViewsWithIds.put(R.id.negativeButton, 6);
    }

    public CardActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 7 sizes the returned array, so it must be larger than every slot number used above.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private CardActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange handling none.
        super(bindingComponent, root, 0, (MaterialButton) bindings[5], (MaterialButton) bindings[6], (ImageButton) bindings[2], (RelativeLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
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
