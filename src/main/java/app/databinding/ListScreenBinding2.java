/*
 * Concrete binding for a CoordinatorLayout screen with an app bar holding a toolbar_back_subtile
 * include, an include_layout_connect_error include, and a content layout with list, loading
 * indicator and title. It has no variables of its own; its work is keeping the two included
 * bindings in step with it. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to both children. A change reported by either child sets that
 * child's own dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.R;

public class ListScreenBinding2 extends ListLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final CoordinatorLayout mboundView0;
    private final AppBarLayout mboundView1;

    static {
        // Eight slots: 0 is the root, 1 the app bar, 2 and 3 the included bindings, and 4 to 7 the
        // views with ids. Each setIncludes call names the parent view's slot, so the connect-error
        // include sits under the root and the toolbar include under the app bar.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"include_layout_connect_error"}, new int[]{3}, new int[]{R.layout.include_layout_connect_error});
        sIncludes.setIncludes(1, new String[]{"toolbar_back_subtile"}, new int[]{2}, new int[]{R.layout.toolbar_back_subtile});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.contentLayout, 4);
        sViewsWithIds.put(R.id.itemList, 5);
        sViewsWithIds.put(R.id.loadingIndicator, 6);
        sViewsWithIds.put(R.id.titleText, 7);
    }

    public ListScreenBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ListScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, which onFieldChange treats as 0 for the toolbar binding and 1 for the
        // connect-error binding.
        super(bindingComponent, root, 2, (ConnectErrorBinding) bindings[3], (LinearLayout) bindings[4], (ListView) bindings[5], (ProgressBar) bindings[6], (ToolbarSubtitleBinding) bindings[2], (TextView) bindings[7]);
        this.mDirtyFlags = -1;
        // Links the child binding to this one so its rebind requests go through this parent.
        setContainedBinding(this.connectErrorLayout);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.mboundView0 = coordinatorLayout;
        coordinatorLayout.setTag((Object) null);
        AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
        this.mboundView1 = appBarLayout;
        appBarLayout.setTag((Object) null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks a full rebind, while bits 1 and 2 are set by the toolbar and
            // connect-error change handlers.
            this.mDirtyFlags = 4;
        }
        this.toolbar.invalidateAll();
        this.connectErrorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; when they are clear the children decide, so a pending child
        // alone still reports true.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        if (this.connectErrorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
        this.connectErrorLayout.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onToolbarChanged(ToolbarSubtitleBinding Toolbar, int fieldId) {
        // Only a whole-binding change (BR._all) counts; any single-property id returns false and
        // sets no bit.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onConnectErrorChanged(ConnectErrorBinding ConnectError, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onToolbarChanged((ToolbarSubtitleBinding) object, fieldId);
            case 1:
                return onConnectErrorChanged((ConnectErrorBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Own flags drive no views here, so a pass only runs each included layout's pending
        // bindings after clearing them.
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.connectErrorLayout);
    }
}
