/*
 * Shows the delivery instructions from a GroceryCheckoutViewModel's order LiveData in the
 * inputField text box. Setting the view model, or a change in the observed order, marks a dirty
 * bit and requests a rebind. executeBindings then reads the order, its delivery info and its
 * instructions, tolerating null at each step, and writes the text. Three bits are used: 1 for the
 * order LiveData, 2 for the view model and 4 for invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO;
import com.galvevo.domain.model.order.delivery.DeliveryDTO;

import app.checkout.grocery.GroceryCheckoutViewModel;
import com.galvevo.food.R;

public class DeliveryInstructionsBinding extends LoginFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.formContainer, 2);
        sViewsWithIds.put(R.id.titleText_15, 3);
        sViewsWithIds.put(R.id.statusIcon, 4);
        sViewsWithIds.put(R.id.submitButton_2, 5);
        sViewsWithIds.put(R.id.progressBar_2, 6);
        sViewsWithIds.put(R.id.divider_2, 7);
        sViewsWithIds.put(R.id.inputLayout_2, 8);
        sViewsWithIds.put(R.id.errorText, 9);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public DeliveryInstructionsBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 10 slots: the root at 0, inputField at 1 found by its tag, and the eight id'd views at 2
        // to 9.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private DeliveryInstructionsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 tells the base class to track one observable field: the order LiveData held in
        // slot 0.
        super(dataBindingComponent, view, 1, (MaterialButton) bindings[5], (ConstraintLayout) bindings[2], (View) bindings[7], (TextInputEditText) bindings[1], (TextInputLayout) bindings[8], (ImageView) bindings[4], (ProgressBar) bindings[6], (TextView) bindings[9], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.inputField.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Reached from onFieldChange for slot 0. Only field id 0 sets bit 1; any other id returns
     * false, so no rebind is asked for.
     */
    private boolean onChangeOrder(LiveData<GroceryOrderDTO> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable GroceryCheckoutViewModel groceryCheckoutViewModel) {
        // The field is written before the dirty bit is set, so the next executeBindings, which
        // reads it after taking the flags, sees the new model.
        this.mViewModel = groceryCheckoutViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // 8 is the same variable id that setVariable accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String instructions;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes arriving during this
            // pass set fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GroceryCheckoutViewModel groceryCheckoutViewModel = this.mViewModel;
        // 7 is bits 1, 2 and 4 together, so any of the three triggers a reload.
        if ((7 & dirtyFlags) != 0) {
            LiveData orderLiveData = groceryCheckoutViewModel != null ? groceryCheckoutViewModel.getOrderData() : null;
            // Registers the order LiveData in slot 0, the slot that onFieldChange routes to
            // onChangeOrder.
            updateLiveDataRegistration(0, orderLiveData);
            GroceryOrderDTO groceryOrderDTO = orderLiveData != null ? (GroceryOrderDTO) orderLiveData.getValue() : null;
            DeliveryDTO deliveryDTO = groceryOrderDTO != null ? groceryOrderDTO.getDeliveryInfo() : null;
            // A null model, LiveData, order or delivery info gives null here, and writing null
            // clears the field's text.
            instructions = deliveryDTO != null ? deliveryDTO.instructions : null;
        } else {
            instructions = null;
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.inputField, instructions);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, but it falls inside mask 7, so the next pass reloads the text.
            this.mDirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeOrder((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Any id other than 8 returns false, telling the caller the value was not taken.
        if (8 != variableId) {
            return false;
        }
        setViewModel((GroceryCheckoutViewModel) obj);
        return true;
    }
}
