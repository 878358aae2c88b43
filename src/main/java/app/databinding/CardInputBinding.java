/*
 * Finds the root frame, a text view and an edit text of its layout, and exposes the last two as
 * public fields; nothing is bound to them. The constructor collects the views through mapBindings,
 * then invalidateAll marks the binding dirty and requests a rebind. After that, executeBindings
 * only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_forgot_password.xml, the class DataBinderMapperImpl creates for that layout. The layout
 * declares no variables, so the binding only finds its views.
 */
public class CardInputBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids map to array slots: btnSignIn to 1 and forgotEmail to 2, with the root in slot 0,
        // which is why mapBindings is asked for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.btnSignIn, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.forgotEmail, 2);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    @NonNull
    public final android.widget.TextView btnSignIn;

    @NonNull
    public final android.widget.EditText forgotEmail;

    /**
     * Nonzero means a rebind is pending; every method that touches it does so under this object's
     * lock.
     */
    private long mDirtyFlags = -1L;

    public CardInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CardInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnSignIn = (android.widget.TextView) bindings[1];
        this.forgotEmail = (android.widget.EditText) bindings[2];
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused, and false tells the caller nothing
        // was set.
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
