/*
 * Binds an eight-slot app bar layout. The CoordinatorLayout root is kept locally, and seven views,
 * including two AppCompatImageButtons, a ComposeView and a CircularProgressIndicator, go to the
 * superclass. A RestaurantViewModel can be set through setVariable or setViewModel, but it is only
 * stored: no dirty bit is set, no rebind is requested and executeBindings reads nothing, so a
 * binding pass just clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.viewmodel.RestaurantViewModel;
import com.galvevo.food.R;

public class LoadingAppBarBinding extends AppBarProgressBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.backButton_2, 3);
        sViewsWithIds.put(R.id.closeButton_3, 4);
        sViewsWithIds.put(R.id.divider_2, 5);
        sViewsWithIds.put(R.id.composeContent, 6);
        sViewsWithIds.put(R.id.progressBar_2, 7);
    }

    public LoadingAppBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private LoadingAppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the AppBarLayout and slot 1 the divider view; the superclass takes them in
        // that order, so the casts follow its parameters, not the slot numbers.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[2], (View) bindings[1], (AppCompatImageButton) bindings[3], (AppCompatImageButton) bindings[4], (ComposeView) bindings[6], (View) bindings[5], (CircularProgressIndicator) bindings[7]);
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the invalidation marker here; any nonzero value makes hasPendingBindings
            // return true until executeBindings runs.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the id routed to setViewModel; other ids return false.
        if (8 == variableId) {
            setViewModel((RestaurantViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RestaurantViewModel viewModel) {
        // Stores the reference in the superclass field only; this call updates no view and
        // schedules no rebind.
        this.mViewModel = viewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
