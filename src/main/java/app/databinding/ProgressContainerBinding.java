/*
 * Wraps a WebView layout that includes the toolbar_back layout and has no variables of its own;
 * its job is to keep the included ToolbarBackBinding in step with it. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to toolbarBack, so
 * invalidating, checking, observing or binding the outer layout also covers the toolbar. Bit 0x1
 * marks a toolbar change and 0x2 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ProgressContainerBinding extends WebViewBinding4 {

    /**
     * The view in slot 1 holds one include, named toolbar_back, whose binding goes into slot 2 and
     * is inflated from R.layout.toolbar_back; 5 is the total slot count that mapBindings also
     * uses.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    static {
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(5);
        INCLUDED_LAYOUTS.setIncludes(1
            , new String[] {"toolbar_back"}
            , new int[] {2}
            , new int[] {R.layout.toolbar_back});
    }
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.webView, 3);
        VIEW_IDS.put(R.id.progressBar_2, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout container;

    public ProgressContainerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDED_LAYOUTS, VIEW_IDS));
    }
    private ProgressContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, stands for toolbarBack and is handled in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[4]
            , (app.databinding.ToolbarBackBinding) bindings[2]
            , (android.webkit.WebView) bindings[3]
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.rootLayout.setTag(null);
        // Marks toolbarBack as contained by this binding so its rebind requests go through this
        // one.
        setContainedBinding(this.toolbarBack);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // Invalidating the toolbar too means the first pass also binds the included layout.
        toolbarBack.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included binding is asked as well, so pending work in the toolbar keeps this binding
        // reported as pending.
        if (toolbarBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Forwarding the owner lets LiveData bound inside the toolbar observe under the same lifecycle
     * as this layout.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarBackChanged((app.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarBackChanged(app.databinding.ToolbarBackBinding ToolbarBack, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * No view here takes a bound value, so the pass only clears the bits and then runs the
     * toolbar's pending bindings in the same pass.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolbarBack);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
