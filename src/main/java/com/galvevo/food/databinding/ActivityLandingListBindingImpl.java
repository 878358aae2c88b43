/*
 * Builds the landing list screen's binding and keeps four of its views' visibilities in step with
 * the view model's LiveData. The public constructor fills an eight-slot array with the root and
 * seven views found by id, then hands the typed views to the base class. Setting a view model, or
 * a change in any of the four registered LiveData sources, sets the shared dirty flag and requests
 * a rebind. executeBindings clears the flag, registers the sources again and copies their integer
 * values into the views; the flag is only touched under the instance lock.
 */
package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of activity_landing_list.xml, the class the data-binding compiler would make for it. It
 * finds the views and binds the view model's visibilities: the empty state (the vote's email field
 * and button) and the search results, each hidden until the view model shows it.
 */
public class ActivityLandingListBindingImpl extends ActivityLandingListBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so slots 1 to 7
     * must match the indices the private constructor casts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnAddress, 1);
        sViewsWithIds.put(R.id.btnAreaNotServicedVote, 2);
        sViewsWithIds.put(R.id.etEmail, 3);
        sViewsWithIds.put(R.id.etSearch, 4);
        sViewsWithIds.put(R.id.llNotifications, 5);
        sViewsWithIds.put(R.id.rvLandingItems, 6);
        sViewsWithIds.put(R.id.rvSearchRestaurants, 7);
    }

    public ActivityLandingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the root plus the seven ids in sViewsWithIds; null means the layout
        // has no included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityLandingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one per LiveData registered in executeBindings under ids
        // 0 to 3. Each cast is positional: for example, bindings[2] must be the vote button.
        super(bindingComponent, root, 4, (android.widget.Button) bindings[1], (android.widget.Button) bindings[2],
                (android.widget.EditText) bindings[3], (android.widget.EditText) bindings[4],
                (android.widget.LinearLayout) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[6],
                (androidx.recyclerview.widget.RecyclerView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first bind pass fills the visibilities.
        invalidateAll();
    }

    /** Set while the view model or one of its visibilities has changed and the views don't show it yet. */
    private boolean dirty = true;

    @Override
    public void setViewModel(@Nullable Object viewModel) {
        // Any object is accepted here; executeBindings ignores anything that is not a
        // LandingListViewModel.
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirty = true; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return dirty; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so the view model can only be set through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any registered LiveData change marks the binding dirty; returning true asks the base
        // class to schedule a rebind.
        synchronized (this) { dirty = true; }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the values are read, so a change that lands during this pass
        // sets it again and causes another pass.
        synchronized (this) { dirty = false; }
        // With a null or differently typed view model the method returns early and the views keep
        // their last visibilities.
        if (!(mViewModel instanceof com.galvevo.food.presentation.viewModels.LandingListViewModel)) return;
        com.galvevo.food.presentation.viewModels.LandingListViewModel model = (com.galvevo.food.presentation.viewModels.LandingListViewModel) mViewModel;
        // Registering each source under a fixed id is what makes onFieldChange fire when its value
        // changes.
        updateLiveDataRegistration(0, model.getEmptyStateVisibility());
        updateLiveDataRegistration(1, model.getContentVisibility());
        updateLiveDataRegistration(2, model.getSearchVisibility());
        updateLiveDataRegistration(3, model.getVoteButtonVisibility());
        int empty = model.getEmptyStateVisibility().getValue();
        etEmail.setVisibility(empty);
        // The vote button follows its own LiveData only while the empty state is VISIBLE;
        // otherwise it copies the empty state. For example, empty GONE with vote VISIBLE gives
        // GONE.
        btnAreaNotServicedVote.setVisibility(empty == View.VISIBLE ? model.getVoteButtonVisibility().getValue() : empty);
        rvLandingItems.setVisibility(model.getContentVisibility().getValue());
        rvSearchRestaurants.setVisibility(model.getSearchVisibility().getValue());
    }
}
