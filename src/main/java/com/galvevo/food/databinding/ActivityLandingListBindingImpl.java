package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of activity_landing_list.xml, the class the data-binding compiler would make for it. It
 * finds the views and holds the view model; the layout here has no expressions to bind.
 */
public class ActivityLandingListBindingImpl extends ActivityLandingListBinding {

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
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityLandingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.Button) bindings[1], (android.widget.Button) bindings[2],
                (android.widget.EditText) bindings[3], (android.widget.EditText) bindings[4],
                (android.widget.LinearLayout) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[6],
                (androidx.recyclerview.widget.RecyclerView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable Object viewModel) {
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
