/*
 * Binds the recycler layout, whose one mapped id, R.id.list, is handed to RecyclerBinding as its
 * RecyclerView. Here, setting the adapter only stores the view model. invalidateAll requests a
 * rebind, but executeBindings does nothing and hasPendingBindings is always false. setVariable
 * rejects every id, so setAdapter is the only way a model reaches this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import landing.LandingSwimlaneViewModel;

/**
 * Binding of recycler.xml, the class the data-binding compiler would make for it: its list, and the
 * view model the layout names; the layout has no expressions to bind.
 */
public class RecyclerBindingImpl extends RecyclerBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 receives the view with id list; slot 0 is the root.
        sViewsWithIds.put(com.galvevo.food.R.id.list, 1);
    }

    public RecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots hold the root and the list; null is passed where an included-layouts table
        // would go.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAdapter(LandingSwimlaneViewModel viewModel) {
        // Only stores the model; nothing is marked dirty and no rebind is requested.
        mAdapter = viewModel;
    }

    @Override
    public void invalidateAll() {
        // The requested rebind runs executeBindings, which is empty here.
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
