/*
 * Fills the three view fields of HeaderItemBinding from an inflated layout rooted at a
 * FrameLayout, using mapBindings with a four-slot array built from the id table. The binding holds
 * no variables, so invalidateAll and executeBindings only set and clear the single pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ItemIconLabelBinding extends HeaderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.errorIcon, 1);
        sViewsWithIds.put(R.id.titleText_15, 2);
        sViewsWithIds.put(R.id.textTitle_5, 3);
    }

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Non-zero means a rebind is pending; the constructor's invalidateAll sets it to 1 and
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public ItemIconLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ItemIconLabelBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 3 is passed before slot 2, so the parent's second field receives the view with id
        // textTitle_5 and its third the one with titleText_15.
        super(bindingComponent, view, 0, (ImageView) objects[1], (TextView) objects[3], (TextView) objects[2]);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Every variable id is reported as handled, yet nothing is stored because this binding has
        // no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
