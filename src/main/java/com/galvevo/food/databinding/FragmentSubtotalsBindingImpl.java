/*
 * Keeps the subtotal, delivery fee and total lines in step with the view model's totals.
 * setViewModel, or a change to the registered LiveData, sets mDirty and requests a rebind.
 * executeBindings clears the flag, registers the LiveData again as local field 0, reads its value
 * and formats three prices with R.string.price_text. Views change only when the view model is a
 * SubtotalsViewModel whose LiveData holds a non-null value.
 */
package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals;
import com.galvevo.food.presentation.viewmodels.SubtotalsViewModel;

/**
 * Binding of fragment_subtotals.xml, the class the data-binding compiler would make for it: the
 * view model's totals (a LiveData the fragment posts on every bind) fill the subtotal, delivery
 * fee and total lines. The total is the subtotal plus delivery fee, extra fees and driver tip,
 * less the wallet and gift credit used. SubtotalsFragment fills the other rows itself.
 */
public class FragmentSubtotalsBindingImpl extends FragmentSubtotalsBinding {

    /**
     * Only the delivery fee line is found by id. Slots 1 and 2 are views that mapBindings finds by
     * their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvOrderSummaryDeliveryFee, 3);
    }

    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView tvOrderSummaryDeliveryFee;

    /**
     * Read and written only under the instance lock.
     */
    private boolean mDirty;

    public FragmentSubtotalsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root, the two tagged views and the one id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentSubtotalsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the totals LiveData, registered under id 0.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        mboundView1 = (TextView) bindings[1];
        // Clears the binding tag once the view is captured, as is done for the root.
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        tvOrderSummaryDeliveryFee = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable Object viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0, the totals LiveData, is handled; any other id returns false and schedules
        // nothing.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirty = true;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the value is read, so a change during this pass sets it
            // again.
            mDirty = false;
        }
        CheckoutTotals totals = null;
        if (mViewModel instanceof SubtotalsViewModel) {
            MutableLiveData<CheckoutTotals> totalsData = ((SubtotalsViewModel) mViewModel).totalsData();
            updateLiveDataRegistration(0, totalsData);
            totals = totalsData.getValue();
        }
        // Either no usable view model or no posted totals yet, so the three lines keep their
        // previous text.
        if (totals == null) {
            return;
        }
        // Example: subtotal 20, delivery fee 3.5, extra fees 1, driver tip null (taken as 0),
        // wallet credit 2 and gift credit 5 give 17.5. Credits larger than the charges give a
        // negative result, which is shown as is.
        float total = totals.subtotal + totals.deliveryFee + totals.extraFees
                + (totals.driverTip != null ? totals.driverTip : 0f) - totals.walletCredit - totals.giftCredit;
        // The float is the format argument of price_text. The total goes to mboundView2 and the
        // subtotal to mboundView1.
        mboundView1.setText(getRoot().getContext().getString(R.string.price_text, totals.subtotal));
        tvOrderSummaryDeliveryFee.setText(getRoot().getContext().getString(R.string.price_text, totals.deliveryFee));
        mboundView2.setText(getRoot().getContext().getString(R.string.price_text, total));
    }
}
