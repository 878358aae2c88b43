/*
 * Binds a ScrollView root holding a MaterialButton and three text views. With no variables,
 * executeBindings has nothing to evaluate and only marks the binding clean.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ScrollButtonsBinding extends ActionTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Four id-mapped views occupy slots 1 to 4; the ScrollView root sits in slot 0.
        sViewsWithIds.put(R.id.view_081a, 1);
        sViewsWithIds.put(R.id.view_0819, 2);
        sViewsWithIds.put(R.id.view_081b, 3);
        sViewsWithIds.put(R.id.view_013b, 4);
    }
    // views
    @NonNull
    private final ScrollView scrollView;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ScrollButtonsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, one past the highest index, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ScrollButtonsBinding(DataBindingComponent bindingComponent, View root
        , Object[] bindings
        ) {
        // The button comes from slot 4 and the three text views from slots 2, 1 and 3, in the
        // order the base constructor expects.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // The ScrollView is held here because it is not among the base constructor's arguments.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while ignoring the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
