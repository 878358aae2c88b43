/*
 * Binds a screen that includes two child layouts, a back toolbar and a gift details view, and
 * forwards lifecycle, invalidation and execution to their child bindings. The parent has no
 * expressions of its own. executeBindings clears its mask and runs each child's pending bindings,
 * and onFieldChange only records that a child reported a change. The DataViewModel given through
 * setViewModel is stored in a field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.session.DataViewModel;
import com.galvevo.food.R;

public class GiftOrderBinding extends DualActionBinding {

    /**
     * Under tagged view 0 the toolbar_back layout fills slot 2, and under tagged view 1 the
     * view_gift_details layout fills slot 3. No views are mapped by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"toolbar_back"}, new int[]{2}, new int[]{R.layout.toolbar_back});
        sIncludes.setIncludes(1, new String[]{"view_gift_details"}, new int[]{3}, new int[]{R.layout.view_gift_details});
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    private long mDirtyFlags = -1L;

    public GiftOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GiftOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the two child bindings, which onFieldChange handles as
        // ids 0 and 1.
        super(bindingComponent, root, 2, (app.databinding.ToolbarBackBinding) bindings[2],
                (app.databinding.CardBindingBase) bindings[3]);

        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);

        mboundView1 = (android.widget.LinearLayout) bindings[1];
        mboundView1.setTag(null);

        // Registers each child as a contained binding of this one, so the children run as part of
        // this binding's passes.
        setContainedBinding(primaryButton);
        setContainedBinding(secondaryButton);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 marks a full refresh, and the children are invalidated too, so the next pass
            // also redoes their views.
            mDirtyFlags = 8;
        }

        primaryButton.invalidateAll();
        secondaryButton.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }

        // The children are checked outside the lock, after the parent's own bits; any pending
        // child makes the whole binding pending.
        if (primaryButton.hasPendingBindings()) return true;
        if (secondaryButton.hasPendingBindings()) return true;
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onToolbarBackChange((app.databinding.ToolbarBackBinding) object, fieldId);
            case 1:
                return onGiftDetailsChange((app.databinding.CardBindingBase) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onToolbarBackChange(app.databinding.ToolbarBackBinding binding, int fieldId) {
        // Only field id 0, a whole-object change, sets the bit and asks for a rebind; any other id
        // is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onGiftDetailsChange(app.databinding.CardBindingBase binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so LiveData used in their layouts is observed with this
        // screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        primaryButton.setLifecycleOwner(lifecycleOwner);
        secondaryButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (8 == variableId) {
            setViewModel((DataViewModel) value);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DataViewModel viewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so this call
        // alone refreshes no view.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every bit, then runs each child's pending bindings in order, primaryButton
            // first.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(primaryButton);
        executeBindingsOn(secondaryButton);
    }
}
