/*
 * Binds view_area_not_serviced to the EditActionsBinding views and keeps two flags, editable and
 * loading, in step with them. Each setter stores its value, raises its own dirty bit and asks for
 * a rebind. executeBindings then takes and clears the bits under the lock, and enables the input
 * field and the save button from the bits it took. Only the loading flag can be set by variable
 * id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of view_area_not_serviced.xml, the class DataBinderMapperImpl creates for that layout. The views of EditActionsBinding
 * are found by their ids.
 */
public class ViewAreaNotServicedBinding extends EditActionsBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.rootLayout, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.saveButton, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.cancelButton, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.deleteButton, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.inputField, 5);
        sViewsWithIds.put(com.galvevo.food.R.id.iconView, 6);
        sViewsWithIds.put(com.galvevo.food.R.id.titleText, 7);
        sViewsWithIds.put(com.galvevo.food.R.id.hintText, 8);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ViewAreaNotServicedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids above, in the order the constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ViewAreaNotServicedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x1, which both checks in executeBindings include, so the first pass applies both
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only isLoading is accepted; any other id, editable included, returns false.
        if (app.BR.isLoading == variableId) {
            setLoading((Boolean) variable);
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2; the input field is enabled only while editable.
     */
    @Override
    public void setEditable(boolean editable) {
        this.isEditable = editable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x4; the save button is disabled while loading.
     */
    @Override
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Property listeners hear that isLoading changed now, while the views change only in the
        // next scheduled pass.
        notifyPropertyChanged(app.BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during the update below
            // sets its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is a full invalidate, so both flags are applied then too.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setLoading(true) alone the bits are 0x4. 0x4 & 0x3 is 0, so the input
            // field is left as it is, while 0x4 & 0x5 is 4, so the save button is disabled.
            this.inputField.setEnabled(isEditable);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.saveButton.setEnabled(!isLoading);
        }
    }
}
