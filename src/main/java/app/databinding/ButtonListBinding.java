/*
 * Binds a layout holding a button, a RecyclerView and a title text under a ConstraintLayout root.
 * It declares no variables, so each pass in executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ButtonListBinding extends ListScreenBinding4  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-mapped views fill slots 1 to 3; slot 0, the root, is located through its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText_10, 1);
        sViewsWithIds.put(R.id.view_06d2, 2);
        sViewsWithIds.put(R.id.view_014f, 3);
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ButtonListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 4 slots, one per view, which the private constructor
        // casts to the base class's view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ButtonListBinding(DataBindingComponent bindingComponent, View root
        , Object[] bindings
        ) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the lookup tag the library put on the root, now that the view is held in a field.
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass; mDirtyFlags starts at -1, so hasPendingBindings is already
        // true before this call.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
