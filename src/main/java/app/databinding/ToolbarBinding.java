/*
 * Binds the toolbar_back layout. The public constructor gathers the root FrameLayout and five
 * views found by id into one array, and the private one hands slots 1 to 5 to the base class and
 * keeps slot 0. The layout has no variables or observed fields, so its only state is a dirty flag
 * that invalidateAll sets and executeBindings clears, with nothing pushed to the views in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of toolbar_back.xml, the class DataBinderMapperImpl creates for that layout. The views of ToolbarBackBinding
 * are found by their ids.
 */
public class ToolbarBinding extends ToolbarBackBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the view's slot in the array that mapBindings returns. The private
        // constructor casts slot 1 to an ImageView, so these numbers must match its casts.
        sViewsWithIds.put(com.galvevo.food.R.id.leftIcon, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.rightIcon, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.titleView, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.subtitleView, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.actionText, 5);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: slot 0 for the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x1 set, since the field starts as -1 with all bits set, and schedules
        // the first pass.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
