/*
 * Completes the abstract binding: the constructor maps the inflated tree once, stores the
 * container and attaches itself to the root. setViewModel only keeps the model, and
 * executeBindings does nothing, so setting a model never changes a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of linear_frame_text.xml, the class the data-binding compiler would make for it: it
 * finds the map container and holds the view model; the layout has no expressions to bind.
 */
public class LinearFrameTextBindingImpl extends LinearFrameTextBinding {

    /**
     * Maps the container's id to slot 1 of the bindings array; slot 0 always holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mContainer, 1);
    }

    public LinearFrameTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are allocated: one for the root and one for the single id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LinearFrameTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view, so the library can find it from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable landing.RestaurantLandingViewModel viewModel) {
        // No rebind is requested, because executeBindings reads nothing from the model.
        mViewModel = viewModel;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
