/*
 * Resolves activity_wallet.xml's views in one tree walk. The id table maps each view id to a slot,
 * and the private constructor casts the slots into the superclass fields. The included balance
 * card, banner and toolbar are wrapped with their own view bindings. The view model is only
 * stored, and nothing is observed, so rebinds run an empty executeBindings.
 */
package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import databinding.ViewMessageBannerBinding;
import databinding.ViewToolbarBinding;
import databinding.ViewWalletBalanceBinding;
import databinding.WalletBinding;

/**
 * Binding of activity_wallet.xml, the class the data-binding compiler would make for it: it finds
 * the views (the included toolbar, banner and balance card through their view bindings) and holds
 * the view model; the layout has no expressions to bind.
 */
public class WalletBindingImpl extends WalletBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve ids fill slots 1 to 12, and mapBindings asks for 13 slots because slot 0 holds
        // the root. Adding a view means a new slot here, a larger count in the constructor and a
        // matching cast there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.balanceCard, 1);
        sViewsWithIds.put(R.id.emptyView, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.payoutButton, 4);
        sViewsWithIds.put(R.id.payoutSection, 5);
        sViewsWithIds.put(R.id.pendingPayoutBanner, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.transactionsHeader, 9);
        sViewsWithIds.put(R.id.transactionsList, 10);
        sViewsWithIds.put(R.id.transactionsSection, 11);
        sViewsWithIds.put(R.id.walletSummary, 12);
    }

    public WalletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private WalletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 6 and 8 are roots of included layouts, so they are wrapped by their bindings'
        // bind methods. The other slots are cast to widget types, and a view of a different type
        // fails here with ClassCastException.
        super(bindingComponent, root, 0, ViewWalletBalanceBinding.bind((View) bindings[1]),
                (android.widget.LinearLayout) bindings[2], (android.widget.ProgressBar) bindings[3],
                (com.google.android.material.button.MaterialButton) bindings[4], (android.widget.LinearLayout) bindings[5],
                ViewMessageBannerBinding.bind((View) bindings[6]), (androidx.core.widget.NestedScrollView) bindings[7],
                ViewToolbarBinding.bind((View) bindings[8]), (android.widget.TextView) bindings[9],
                (androidx.recyclerview.widget.RecyclerView) bindings[10], (android.widget.LinearLayout) bindings[11],
                (android.widget.LinearLayout) bindings[12]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first binding pass. With an empty executeBindings it changes no view.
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
        // Returns false for every id, so the view model can only be set through setViewModel.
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
