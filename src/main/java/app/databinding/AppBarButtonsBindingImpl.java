/*
 * Binds an app bar layout that includes the toolbar_back layout as a nested binding and has no
 * variables or expressions of its own. Its work is relaying to that child: executeBindings runs
 * the child's pending bindings, hasPendingBindings also asks the child, invalidateAll invalidates
 * both, and the lifecycle owner is passed down. mDirtyFlags uses bit 1 for a change reported by
 * the child and bit 2 for a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import app.BR;
import app.R;

public class AppBarButtonsBindingImpl extends ToolbarContentBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: 0 is the root, 1 is the app bar that holds the include, 2 is the included
        // toolbar_back binding, and 3 to 6 are the views listed by id below. The include is
        // recorded at parent slot 1 with its binding at slot 2.
        INCLUDES = new IncludedLayouts(7);
        INCLUDES.setIncludes(1
            , new String[] {"toolbar_back"}
            , new int[] {2}
            , new int[] {R.layout.toolbar_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttonBarLayout, 3);
        sViewsWithIds.put(R.id.titleText, 4);
        sViewsWithIds.put(R.id.btnInfo, 5);
        sViewsWithIds.put(R.id.btnSortAndFilter, 6);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;

    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new App bar buttons binding impl.
     *
     * @param bindingComponent the binding component
     * @param viewRoot         the view root
     */
    public AppBarButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                    @NonNull View viewRoot) {
        this(
                bindingComponent,
                viewRoot,
                ViewDataBinding.mapBindings(bindingComponent, viewRoot, 7,
                        INCLUDES,
                        sViewsWithIds
                )
        );
    }

    private boolean onChangeToolbarBackLiveData(ToolbarBackBinding ToolbarBackLiveData, int fieldId) {
        // A whole-object change from the included binding sets bit 1 and returns true so a rebind
        // is scheduled.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Clears the flags, then runs the child's bindings immediately so the included toolbar is
        // updated in the same pass.
        executeBindingsOn(toolbarSubTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (toolbarSubTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        toolbarSubTitle.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarBackLiveData((ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so any LiveData it observes follows the same
        // lifecycle.
        toolbarSubTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    private AppBarButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 1 gives slot 0 to the included binding, which is why onFieldChange
        // casts case 0 to ToolbarBackBinding.
        super(bindingComponent, root, 1
                , (MaterialButton) bindings[6]
                , (MaterialButton) bindings[5]
                , (LinearLayout) bindings[3]
                , (ToolbarBackBinding) bindings[2]
                , (TextView) bindings[4]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        // Ties toolbarSubTitle to this binding so it is bound through it.
        setContainedBinding(this.toolbarSubTitle);
        setRootTag(root);
        invalidateAll();
    }
}
