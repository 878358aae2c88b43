/*
 * Binds a constraint layout whose container holds an included hang-tight view, driven by two
 * boolean variables, loading and collapsed. Each setter stores its value, sets its dirty bit and
 * asks for a rebind. executeBindings then reads the bits once and pushes visibility, loading state
 * and texts into the container and the included binding. The included binding is also invalidated,
 * given the lifecycle owner and executed along with this one, so both stay in step.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.helpers.ViewHelper;
import com.galvevo.food.R;

public class HangTightContainerBinding extends HangTightContainerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root at 0, the container at 1, and the included view_hang_tight layout
        // placed at slot 2 under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
            , new String[] {"view_hang_tight"}
            , new int[] {2}
            , new int[] {R.layout.view_hang_tight});
        // Null because no slot is filled by id lookup.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HangTightContainerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HangTightContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count; the single watched field is the included binding,
        // handled as id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (app.databinding.ViewHangTightBinding) bindings[2]
            );
        // Clears the tags used to locate the container and the root while mapping.
        this.container.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers hangTight as a child binding so its rebinds are tied to this one.
        setContainedBinding(this.hangTight);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means everything is stale, and executeBindings treats it as covering
                // loading, collapsed and the static texts.
                mDirtyFlags = 0x8L;
        }
        // Invalidates the child too, so its own views refresh on the same pass.
        hangTight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work left in the child binding also counts as pending here.
        if (hangTight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A null value throws NullPointerException when unboxed, and a non-Boolean value throws
        // ClassCastException; any unknown id returns false.
        if (5 == variableId) {
            setLoading((boolean) variable);
        }
        else if (4 == variableId) {
            setCollapsed((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            // 0x2 marks loading as changed, and notifying id 5 lets observers of that property
            // react.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCollapsed(boolean Collapsed) {
        this.collapsed = Collapsed;
        synchronized(this) {
            // 0x4 marks collapsed as changed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the child binding observes the same lifecycle.
        hangTight.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHangTightChanged((app.databinding.ViewHangTightBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHangTightChanged(app.databinding.ViewHangTightBinding HangTight, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 on the child sets 0x1 and returns true, telling the base
                        // binding the change needs a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter that runs during binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = this.loading;
        boolean collapsed = this.collapsed;
        boolean showLoading = false;

        if ((dirtyFlags & 0xeL) != 0) {
                    if (collapsed) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
        }

        // 0xe is 0x2 | 0x4 | 0x8, so a change to loading or collapsed, or a full invalidation,
        // recomputes showLoading. For example, setLoading(true) while collapsed is false gives
        // flags 0x2, so showLoading stays false and only the child's loading is updated.
        if ((dirtyFlags & 0xeL) != 0) {
            // the loading indicator is only shown while collapsed
            showLoading = collapsed ? loading : false;
        }

        // 0xc covers a collapsed change or a full invalidation; a loading-only change leaves the
        // container's visibility call untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewHelper.animateVisibility(this.container, collapsed);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.hangTight.setLoading(showLoading);
        }
        // Title and subtitle come from resources and reload only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.hangTight.setSubtitle(getRoot().getResources().getString(R.string.string_205));
            this.hangTight.setTitle(getRoot().getResources().getString(R.string.string_203));
        }
        // Runs the child's pending bindings now so its views match the values just set.
        executeBindingsOn(hangTight);
    }
    /**
     * The initial all-ones value is replaced by 0x8 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
