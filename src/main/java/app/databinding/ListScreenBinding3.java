/*
 * Binds a layout with a ConstraintLayout root and seven child views and passes the children to
 * ActivityInviteAcceptanceBinding. It declares no variables and observes no LiveData, so each
 * binding pass only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ListScreenBinding3 extends ActivityInviteAcceptanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot 0, the root, has no entry and is found by tag; these ids fill slots 1 to 7 of the
        // eight slots that mapBindings allocates.
        viewIds.put(R.id.titleText_15, 1);
        viewIds.put(R.id.view_0897, 2);
        viewIds.put(R.id.closeButton_2, 3);
        viewIds.put(R.id.view_06e1, 4);
        viewIds.put(R.id.progressBar_2, 5);
        viewIds.put(R.id.view_0182, 6);
        viewIds.put(R.id.view_0399, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits start set, until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long dirtyFlags = -1L;

    public ListScreenBinding3(
            @NonNull DataBindingComponent root,
            @NonNull View view
    ) {
        this(
                root,
                view,
                ViewDataBinding.mapBindings(root, view, 8, includedLayouts, viewIds)
        );
    }

    private ListScreenBinding3(
            DataBindingComponent root,
            View view,
            Object[] bindings
    ) {
        // Argument order follows the superclass constructor, not slot order: the MaterialButton at
        // slot 6 comes first, then the ImageButton at 3, the FrameLayout at 7, the ProgressBar at
        // 5, the RecyclerView at 4 and the TextViews at 2 and 1. A view whose type differs from
        // its cast fails here with ClassCastException.
        super(root, view, 0,
                (MaterialButton) bindings[6],
                (ImageButton) bindings[3],
                (FrameLayout) bindings[7],
                (ProgressBar) bindings[5],
                (RecyclerView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    /**
     * Accepts any id without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    /**
     * With nothing to bind, a pass just clears the flag, so hasPendingBindings turns false
     * afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
