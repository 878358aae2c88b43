/*
 * Resolves activity_payout.xml's views in one walk of the tree. The static id table tells
 * mapBindings which slot each view fills, and the private constructor casts those slots to the
 * types its superclass expects. The view model is only stored. Since nothing is observed, the
 * rebind requested at construction runs an empty executeBindings.
 */
package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import databinding.PayoutBinding;
import databinding.ViewToolbarBinding;

/**
 * Binding of activity_payout.xml, the class the data-binding compiler would make for it: it finds
 * the views (the included toolbar through its view binding) and holds the view model; the layout
 * has no expressions to bind.
 */
public class PayoutBindingImpl extends PayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots start at 1 because slot 0 holds the root, so the 6 passed to mapBindings is the
        // highest slot plus one. A new view needs a new slot here and a larger count there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.helpButton, 1);
        sViewsWithIds.put(R.id.payoutButton, 2);
        sViewsWithIds.put(R.id.progressView, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.walletTotalText, 5);
    }

    public PayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is the included toolbar's root, so ViewToolbarBinding.bind wraps it and the
        // superclass gets a view binding, not a bare view. A slot whose view has another type
        // fails its cast with ClassCastException.
        super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[1],
                (com.google.android.material.button.MaterialButton) bindings[2], (android.widget.ProgressBar) bindings[3],
                ViewToolbarBinding.bind((View) bindings[4]), (android.widget.TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first binding pass through requestRebind.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable Object viewModel) {
        // Only stored: no field is observed and executeBindings is empty, so setting it triggers
        // no view update.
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
