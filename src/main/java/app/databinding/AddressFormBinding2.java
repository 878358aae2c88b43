/*
 * Binds a form layout of 29 mapped views to a GroceryCheckoutViewModel. It fills two text inputs
 * from the view model's address, shows a string LiveData in subtitleText and feeds an Integer
 * LiveData into the visibility of pendingCountLayout. Setting the view model or a LiveData change
 * sets bits in dirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the lock and redoes only the work whose mask they hit. Bit 0x1 marks the count LiveData,
 * 0x2 the string LiveData, 0x4 a new view model and 0x8 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.checkout.grocery.GroceryCheckoutViewModel;
import com.galvevo.food.R;

public class AddressFormBinding2 extends FilterFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Maps layout IDs to slots in the array that mapBindings fills, so every slot number must stay
     * below the 29 passed to mapBindings; slots 0 to 4 have no entry here yet are read in the
     * constructor.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.contentFrame, 5);
        VIEW_IDS.put(R.id.errorText_2, 6);
        VIEW_IDS.put(R.id.labelText_3, 7);
        VIEW_IDS.put(R.id.chipGroupSecondary, 8);
        VIEW_IDS.put(R.id.chipTwo, 9);
        VIEW_IDS.put(R.id.chipOne, 10);
        VIEW_IDS.put(R.id.chipSix, 11);
        VIEW_IDS.put(R.id.chipEight, 12);
        VIEW_IDS.put(R.id.chipFive, 13);
        VIEW_IDS.put(R.id.buttonRow, 14);
        VIEW_IDS.put(R.id.emailLayout, 15);
        VIEW_IDS.put(R.id.hintText_2, 16);
        VIEW_IDS.put(R.id.passwordLayout, 17);
        VIEW_IDS.put(R.id.formLayout, 18);
        VIEW_IDS.put(R.id.helperText, 19);
        VIEW_IDS.put(R.id.chipGroupPrimary, 20);
        VIEW_IDS.put(R.id.chipSeven, 21);
        VIEW_IDS.put(R.id.chipThree, 22);
        VIEW_IDS.put(R.id.chipNine, 23);
        VIEW_IDS.put(R.id.chipFour, 24);
        VIEW_IDS.put(R.id.formCard, 25);
        VIEW_IDS.put(R.id.submitButton, 26);
        VIEW_IDS.put(R.id.progressBar_2, 27);
        VIEW_IDS.put(com.galvevo.food.R.id.etComplexDetails, 28);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView subtitleText;
    @NonNull
    private final android.widget.LinearLayout pendingCountLayout;

    /**
     * Finds the views under root in one pass and hands the array to the private constructor, which
     * casts each slot to the type the parent expects; a slot holding a different view type fails
     * there with ClassCastException.
     */
    public AddressFormBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, INCLUDED_LAYOUTS, VIEW_IDS));
    }
    private AddressFormBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of local observable fields: field 0 is the count LiveData and field 1
        // the string LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (com.google.android.material.chip.Chip) bindings[10]
            , (com.google.android.material.chip.Chip) bindings[9]
            , (com.google.android.material.chip.Chip) bindings[22]
            , (com.google.android.material.chip.Chip) bindings[24]
            , (com.google.android.material.chip.ChipGroup) bindings[20]
            , (com.google.android.material.chip.ChipGroup) bindings[8]
            , (com.google.android.material.chip.Chip) bindings[13]
            , (com.google.android.material.chip.Chip) bindings[11]
            , (com.google.android.material.chip.Chip) bindings[21]
            , (com.google.android.material.chip.Chip) bindings[12]
            , (com.google.android.material.chip.Chip) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[25]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[27]
            , (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[15]
            , (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            );
        // Views that receive bound values carried tags used to locate them; those tags are cleared
        // once the views are held.
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.pendingCountLayout = (android.widget.LinearLayout) bindings[4];
        this.pendingCountLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to root so it can be looked up from the view, then invalidateAll
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces every pending bit with 0x8, which falls inside all three work masks 0xd, 0xc and
     * 0xe, so the next pass refreshes every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 8 is accepted and its value is cast to GroceryCheckoutViewModel, so another
     * type throws ClassCastException; any other id is ignored and reported by returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((GroceryCheckoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GroceryCheckoutViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPrimaryDataChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onSecondaryDataChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with field id 0 sets bit 0x1 and returns true, which tells the base
     * class a rebind is needed.
     */
    private boolean onPrimaryDataChanged(androidx.lifecycle.MutableLiveData PrimaryData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as onPrimaryDataChanged but for bit 0x2, so a change of the string LiveData
     * refreshes only subtitleText.
     */
    private boolean onSecondaryDataChanged(androidx.lifecycle.MutableLiveData SecondaryData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and resetting the bits in one locked step means a change arriving during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelAddressComplex = null;
        com.galvevo.domain.model.address.AddressDTO viewModelAddress = null;
        app.checkout.grocery.GroceryCheckoutViewModel viewModel = this.viewModel;
        java.lang.String viewModelAddressStreetNumber = null;
        int viewModelPendingCountSafeUnbox = 0;
        androidx.lifecycle.LiveData viewModelEbucksNumberLiveData = null;
        androidx.lifecycle.LiveData viewModelPendingCountLiveData = null;
        java.lang.String viewModelEbucksNumberLiveDataGetValue = null;
        java.lang.Integer viewModelPendingCountLiveDataGetValue = null;

        // Worked case: if only the string LiveData changed, the copy is 0x2; 0x2 & 0xd and 0x2 &
        // 0xc are both 0, so the count and address reads are skipped, while 0x2 & 0xe is nonzero,
        // so only subtitleText is updated.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                    if(viewModel != null) {
                        // read viewModel.getPendingCount()
                        viewModelPendingCountLiveData = viewModel.getPendingCount();
                    }
                // Registering on every pass, even with null, moves the observer from an old view
                // model's LiveData to the current one.
                updateLiveDataRegistration(0, viewModelPendingCountLiveData);


                    if (viewModelPendingCountLiveData != null) {
                        // read viewModel.getPendingCount().getValue()
                        viewModelPendingCountLiveDataGetValue = (java.lang.Integer) viewModelPendingCountLiveData.getValue();
                    }


                    // the unboxed value is applied as the view's visibility
                    viewModelPendingCountSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPendingCountLiveDataGetValue);
            }
            // The address is not observed, so it is reread only on bit 0x4 or 0x8; changing fields
            // inside the same address object does not refresh the inputs until the view model is
            // set again or invalidateAll runs.
            if ((dirtyFlags & 0xcL) != 0) {
                if(viewModel != null) {
                    // read viewModel.getAddress()
                    viewModelAddress = viewModel.getAddress();
                }

                // With a null address both strings stay null and both inputs get null text.
                if (viewModelAddress != null) {
                    // read viewModel.getAddress().complex
                    viewModelAddressComplex = viewModelAddress.complex;
                    // read viewModel.getAddress().getStreetNumber()
                    viewModelAddressStreetNumber = viewModelAddress.getStreetNumber();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if(viewModel != null) {
                    // read viewModel.getEbucksNumber()
                    viewModelEbucksNumberLiveData = viewModel.getGetEbucksNumber();
                }
                // Local field 1 matches the onFieldChange case that sets bit 0x2.
                updateLiveDataRegistration(1, viewModelEbucksNumberLiveData);

                    if (viewModelEbucksNumberLiveData != null) {
                        // read viewModel.getEbucksNumber().getValue()
                        viewModelEbucksNumberLiveDataGetValue = (java.lang.String) viewModelEbucksNumberLiveData.getValue();
                    }
            }
        }
        // The view writes reuse the masks of the reads above, so each view is touched only when
        // the value it shows may have changed.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelAddressComplex);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelAddressStreetNumber);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelEbucksNumberLiveDataGetValue);
        }
        // A null count reaches setVisibility as 0 through safeUnbox.
        if ((dirtyFlags & 0xdL) != 0) {

            this.pendingCountLayout.setVisibility(viewModelPendingCountSafeUnbox);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
