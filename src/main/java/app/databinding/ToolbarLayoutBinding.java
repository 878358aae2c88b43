/*
 * Binds a toolbar screen whose ConstraintLayout root includes two nested layouts, a back toolbar
 * and a connection error view, and forwards binding work to both of them. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on this binding first and
 * then on both includes, so the nested views rebind along with the parent. A change reported for
 * local field 0 is treated as a change in the back toolbar and sets dirty bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.R;

public class ToolbarLayoutBinding extends AppBarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all. include_layout_connect_error sits inside the root (slot 0) and lands
        // in slot 3, and toolbar_back sits inside slot 1, the AppBarLayout, and lands in slot 2.
        // The id map below fills slots 4 to 6.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_connect_error"},
            new int[] {3},
            new int[] {R.layout.include_layout_connect_error});
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_back"},
            new int[] {2},
            new int[] {R.layout.toolbar_back});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.bottom_card, 5);
        sViewsWithIds.put(R.id.top_card, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final app.databinding.ConnectErrorBinding connectErrorBinding;

    private long mDirtyFlags = -1;

    public ToolbarLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ToolbarLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class to track one observed field, which onFieldChange handles as
        // id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.view.View) bindings[4]
            , (app.databinding.ToolbarBackBinding) bindings[2]
            );
        this.appBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.connectErrorBinding = (app.databinding.ConnectErrorBinding) bindings[3];
        // Registers both nested bindings as contained in this one, so a rebind requested by either
        // one goes through this binding.
        setContainedBinding(this.connectErrorBinding);
        setContainedBinding(this.toolbarBack);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation, while 0x1 is set only when the back toolbar
                // reports a change.
                mDirtyFlags = 0x2L;
        }
        toolbarBack.invalidateAll();
        connectErrorBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding counts as pending here, even when this binding's
        // own flags are clear.
        if (toolbarBack.hasPendingBindings()) {
            return true;
        }
        if (connectErrorBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBack.setLifecycleOwner(lifecycleOwner);
        connectErrorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((app.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks this binding dirty and returns true. Other ids return false and leave
     * the flags as they are.
     */
    private boolean onToolbarChanged(app.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested bindings right after clearing this binding's flags, in the same order
        // that invalidateAll uses, so the included views are current when this method returns.
        executeBindingsOn(toolbarBack);
        executeBindingsOn(connectErrorBinding);
    }
}
