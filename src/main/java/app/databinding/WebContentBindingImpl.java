/*
 * Binds a screen that contains one included layout: it maps the root's children, receives the
 * included part as the toolbarBack binding, and forwards invalidation, pending checks, the
 * lifecycle owner and rebinds to that child. It has no expressions of its own, so executeBindings
 * only clears its flags and then runs the child's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.galvevo.food.R;

public class WebContentBindingImpl extends WebContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots are described; the include set on slot 0, the root, puts the named layout's
        // binding into slot 1, which becomes toolbarBack.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"toolbar_back_subtile"},
                new int[]{1}, new int[]{R.layout.toolbar_back_subtile});
        sViewsWithIds = new SparseIntArray();
        // Views without expressions are looked up by id into slots 2 to 4.
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.webView_2, 3);
        sViewsWithIds.put(R.id.progressBar_2, 4);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    // 0x1: included toolbar changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public WebContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WebContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, and onFieldChange treats local id 0 as toolbarBack.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (app.databinding.ButtonRowBinding) bindings[1]
            , (android.webkit.WebView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks this binding as the container of toolbarBack, so rebind requests from the child
        // are routed through this binding.
        setContainedBinding(this.toolbarBack);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes a full refresh also cover the included toolbar.
        toolbarBack.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work counts as pending here, because it is only run from this
        // binding's executeBindings.
        if (toolbarBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This binding declares no variables, so every id is accepted and nothing is stored.
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets LiveData inside the included binding be observed under the
        // same lifecycle.
        toolbarBack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarBackChange((app.databinding.ButtonRowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarBackChange(app.databinding.ButtonRowBinding ToolbarBack, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Sets bit 0x1 when the child changes as a whole; executeBindings does not
                    // test this bit, so it only keeps hasPendingBindings true until the next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings after clearing, whatever bits were set, so every pass
        // here also brings the toolbar up to date.
        executeBindingsOn(toolbarBack);
    }
}
