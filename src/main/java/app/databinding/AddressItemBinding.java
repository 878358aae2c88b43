/*
 * Binds an address-picker card layout to an AddressViewModel. A new view model, set through
 * setViewModel or setVariable(8, ...), and each change in one of its LiveData values set a bit in
 * mDirtyFlags. executeBindings then reads only the LiveData whose bits are set, re-registers
 * observers on them, and pushes street text and VISIBLE/GONE visibilities into the views. The
 * included toolbar binding shares this binding's lifecycle owner, invalidation and pending state,
 * and is rebound at the end of every pass. Bit 1024 marks a new view model and bit 2048 a full
 * invalidation; mask 0xC00 holds both and forces every value to be re-read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.domain.model.address.AddressDTO;

import app.viewmodel.AddressViewModel;
import com.galvevo.food.R;

/**
 * The superclass constructor receives the mapped views; this class adds only the two views in
 * slots 3 and 7.
 */
public class AddressItemBinding extends CardItemBinding4 {

    /**
     * The toolbar_back layout included under the view in slot 0 is bound into slot 10.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Views located by id rather than by binding tag fill slots 11 to 18 of the 19-slot array.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_INDEX_MAP;

    /**
     * Bits 1 to 512 match local field ids 0 to 9, bit 1024 marks a new view model and bit 2048
     * marks invalidateAll. Starting at -1 keeps every bit set until the constructor's
     * invalidateAll replaces the value with 2048.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 3 view; it shows the home street.
     */
    private final TextView titleText4;
    /**
     * Slot 7 view; it shows the other street.
     */
    private final TextView valueText;

    static {
        // 19 is the total slot count and must equal the size passed to mapBindings.
        INCLUDES = new ViewDataBinding.IncludedLayouts(19);
        INCLUDES.setIncludes(0, new String[]{"toolbar_back"}, new int[]{10}, new int[]{R.layout.toolbar_back});
        VIEW_ID_INDEX_MAP = new SparseIntArray();
        VIEW_ID_INDEX_MAP.put(R.id.header_2, 11);
        VIEW_ID_INDEX_MAP.put(R.id.iconImage, 12);
        VIEW_ID_INDEX_MAP.put(R.id.badgeImage, 13);
        VIEW_ID_INDEX_MAP.put(R.id.subtitleText, 14);
        VIEW_ID_INDEX_MAP.put(R.id.titleText, 15);
        VIEW_ID_INDEX_MAP.put(R.id.cardSecond, 16);
        VIEW_ID_INDEX_MAP.put(R.id.detailText, 17);
        VIEW_ID_INDEX_MAP.put(R.id.footerText, 18);
    }

    /**
     * Maps the inflated view tree into a 19-slot array and passes that array to the private
     * constructor.
     */
    public AddressItemBinding(
        @NonNull DataBindingComponent bindingComponent,
        @NonNull View root
    ) {
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                19,
                INCLUDES,
                VIEW_ID_INDEX_MAP
            )
        );
    }

    private AddressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local observable fields, ids 0 to 9, which onFieldChange
        // dispatches on. The slot indices used here must agree with INCLUDES and
        // VIEW_ID_INDEX_MAP.
        super(bindingComponent, root, 10, (View) bindings[11], (ToolbarBackBinding) bindings[10],
                (MaterialButton) bindings[8], (ConstraintLayout) bindings[0], (TextView) bindings[15],
                (TextView) bindings[14], (ImageView) bindings[12], (ImageView) bindings[13],
                (FrameLayout) bindings[9], (LinearLayout) bindings[1], (MaterialCardView) bindings[2],
                (MaterialCardView) bindings[16], (MaterialCardView) bindings[6], (MaterialCardView) bindings[4],
                (TextView) bindings[5], (TextView) bindings[17], (TextView) bindings[18]);
        // Links the included toolbar binding to this one as a contained child.
        setContainedBinding(this.toolbarBack);
        // Clears the tags data binding uses to find views, now that the views are mapped into
        // fields.
        this.actionButton.setTag(null);
        this.itemLayout.setTag(null);
        this.imageContainer.setTag(null);
        this.tagList.setTag(null);
        this.titleText4 = (TextView) bindings[3];
        this.titleText4.setTag(null);
        this.valueText = (TextView) bindings[7];
        this.valueText.setTag(null);
        // These three cards are given the literal tags home, other and work instead of a cleared
        // tag.
        this.cardFirst.setTag("home");
        this.cardThird.setTag("other");
        this.cardFourth.setTag("work");
        this.priceText.setTag(null);
        setRootTag(root);
        // Leaves only bit 2048 set, so the first executeBindings reads every LiveData and
        // registers every observer.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock; a pending included toolbar also makes this binding
        // pending.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.toolbarBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because bit 2048 lies inside every value mask through
            // 0xC00 and already forces a full re-read.
            this.mDirtyFlags = 2048L;
        }
        // The child is invalidated too, so it also rebinds fully on the next pass.
        this.toolbarBack.invalidateAll();
        requestRebind();
    }

    /**
     * Each onChange helper accepts only fieldId 0, the whole-object change, and returns false for
     * any other id so that no rebind follows. The toolbar bit 2 lies outside mask 0xFFD, so a
     * toolbar change re-reads no values here.
     */
    private boolean onChangeToolbar(final ToolbarBackBinding toolbar, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Bit 1 drives the imageContainer visibility through mask 0xC01.
     */
    private boolean onChangeLoading(final MutableLiveData<Boolean> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Bit 4 is in mask 0xC14, so a change here re-runs the test that chooses between the item list
     * and the action button.
     */
    private boolean onChangeAnySelected(final LiveData<Boolean> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Bit 8 refreshes valueText through mask 0xC08.
     */
    private boolean onChangeOtherStreet(final LiveData<String> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Bit 16 re-reads the selected address through mask 0xC14.
     */
    private boolean onChangeAddress(final LiveData<AddressDTO> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Bit 32 refreshes titleText4 through mask 0xC20.
     */
    private boolean onChangeHomeStreet(final LiveData<String> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    /**
     * Bit 64 re-reads getWorkSelected, which sets the visibility of cardFourth.
     */
    private boolean onChangeWorkVisibility(final LiveData<Boolean> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    /**
     * Bit 128 refreshes priceText through mask 0xC80.
     */
    private boolean onChangeWorkStreet(final LiveData<String> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    /**
     * Bit 256 re-reads getOtherSelected, which sets the visibility of cardThird.
     */
    private boolean onChangeOtherVisibility(final LiveData<Boolean> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    /**
     * Bit 512 re-reads getHomeSelected, which sets the visibility of cardFirst.
     */
    private boolean onChangeHomeVisibility(final LiveData<Boolean> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 2 to 9 are the slots passed to updateLiveDataRegistration in executeBindings;
        // id 1 goes to the toolbar helper. Any other id reports no change.
        switch (localFieldId) {
            case 0: {
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeToolbar((ToolbarBackBinding) object, fieldId);
            }
            case 2: {
                return onChangeAnySelected((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return onChangeOtherStreet((LiveData<String>) object, fieldId);
            }
            case 4: {
                return onChangeAddress((LiveData<AddressDTO>) object, fieldId);
            }
            case 5: {
                return onChangeHomeStreet((LiveData<String>) object, fieldId);
            }
            case 6: {
                return onChangeWorkVisibility((LiveData<Boolean>) object, fieldId);
            }
            case 7: {
                return onChangeWorkStreet((LiveData<String>) object, fieldId);
            }
            case 8: {
                return onChangeOtherVisibility((LiveData<Boolean>) object, fieldId);
            }
            case 9: {
                return onChangeHomeVisibility((LiveData<Boolean>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        // Forwarded so the included toolbar observes its LiveData with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable AddressViewModel viewModel) {
        // Bit 1024 is in every value mask, so the next pass re-reads every LiveData from the new
        // model and moves the registrations to it. A null model makes every getter yield null,
        // which unregisters them.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        // 8 is the same variable id that setVariable routes to this method.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // set therefore marks new bits and causes another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AddressViewModel viewModel = this.viewModel;
        // Stays true whenever an address is selected; only otherwise is it replaced by the
        // any-selected value.
        boolean showItems = true;
        int progressBarVisibility;
        String otherStreet;
        boolean hasSelectedAddress;
        String homeStreet;
        int workCardVisibility;
        String workStreet;
        int otherCardVisibility;
        int homeCardVisibility;
        // 0xFFD covers every bit except the toolbar bit 2, so a toolbar-only change skips every
        // value read.
        if ((dirtyFlags & 0xFFDL) != 0L) {
            if ((dirtyFlags & 0xC01L) != 0L) {
                LiveData<Boolean> loadingData = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(0, loadingData);
                // safeUnbox turns a null value into false. Loading true yields 0 (VISIBLE); false
                // or null yields 8 (GONE).
                boolean loading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
                dirtyFlags |= loading ? 0x2000000L : 0x1000000L;
                progressBarVisibility = loading ? 0 : 8;
            } else {
                progressBarVisibility = 0;
            }
            if ((dirtyFlags & 0xC08L) != 0L) {
                LiveData<String> otherStreetData = viewModel != null ? viewModel.getOtherStreet() : null;
                updateLiveDataRegistration(3, otherStreetData);
                otherStreet = otherStreetData != null ? otherStreetData.getValue() : null;
            } else {
                otherStreet = null;
            }
            if ((dirtyFlags & 0xC14L) != 0L) {
                LiveData<AddressDTO> selectedAddressData = viewModel != null ? viewModel.getSelectedAddress() : null;
                updateLiveDataRegistration(4, selectedAddressData);
                // Only the presence of a selected AddressDTO matters here, not its contents.
                hasSelectedAddress = (selectedAddressData != null ? selectedAddressData.getValue() : null) != null;
                // 0x1000 marks that the "any selected" flag has to be read below
                dirtyFlags |= hasSelectedAddress ? 0x2000L : 0x1000L;
            } else {
                hasSelectedAddress = false;
            }
            if ((dirtyFlags & 0xC20L) != 0L) {
                LiveData<String> homeStreetData = viewModel != null ? viewModel.getHomeStreet() : null;
                updateLiveDataRegistration(5, homeStreetData);
                homeStreet = homeStreetData != null ? homeStreetData.getValue() : null;
            } else {
                homeStreet = null;
            }
            if ((dirtyFlags & 0xC40L) != 0L) {
                LiveData<Boolean> workSelectedData = viewModel != null ? viewModel.getWorkSelected() : null;
                updateLiveDataRegistration(6, workSelectedData);
                // True shows cardFourth; false or a null value hides it.
                boolean workSelected = ViewDataBinding.safeUnbox(workSelectedData != null ? workSelectedData.getValue() : null);
                dirtyFlags |= workSelected ? 0x80000L : 0x40000L;
                workCardVisibility = workSelected ? 0 : 8;
            } else {
                workCardVisibility = 0;
            }
            if ((dirtyFlags & 0xC80L) != 0L) {
                LiveData<String> workStreetData = viewModel != null ? viewModel.getWorkStreet() : null;
                updateLiveDataRegistration(7, workStreetData);
                workStreet = workStreetData != null ? workStreetData.getValue() : null;
            } else {
                workStreet = null;
            }
            if ((dirtyFlags & 0xD00L) != 0L) {
                LiveData<Boolean> otherSelectedData = viewModel != null ? viewModel.getOtherSelected() : null;
                updateLiveDataRegistration(8, otherSelectedData);
                boolean otherSelected = ViewDataBinding.safeUnbox(otherSelectedData != null ? otherSelectedData.getValue() : null);
                dirtyFlags |= otherSelected ? 0x8000L : 0x4000L;
                otherCardVisibility = otherSelected ? 0 : 8;
            } else {
                otherCardVisibility = 0;
            }
            if ((dirtyFlags & 0xE00L) != 0L) {
                LiveData<Boolean> homeSelectedData = viewModel != null ? viewModel.getHomeSelected() : null;
                updateLiveDataRegistration(9, homeSelectedData);
                boolean homeSelected = ViewDataBinding.safeUnbox(homeSelectedData != null ? homeSelectedData.getValue() : null);
                dirtyFlags |= homeSelected ? 0x200000L : 0x100000L;
                homeCardVisibility = homeSelected ? 0 : 8;
            } else {
                homeCardVisibility = 0;
            }
        } else {
            // These defaults never reach the views, because each setter below checks the same
            // masks.
            otherStreet = null;
            homeStreet = null;
            workStreet = null;
            homeCardVisibility = 0;
            hasSelectedAddress = false;
            progressBarVisibility = 0;
            workCardVisibility = 0;
            otherCardVisibility = 0;
        }
        boolean anySelected;
        // The any-selected LiveData is read and registered only when no address is selected.
        if ((dirtyFlags & 0x1000L) != 0L) {
            LiveData<Boolean> anySelectedData = viewModel != null ? viewModel.getAnySelected() : null;
            updateLiveDataRegistration(2, anySelectedData);
            anySelected = ViewDataBinding.safeUnbox(anySelectedData != null ? anySelectedData.getValue() : null);
        } else {
            anySelected = false;
        }
        int itemsVisibility;
        int actionButtonVisibility;
        // Example: a null selected address with any-selected true gives showItems true, so tagList
        // is VISIBLE (0) and actionButton is GONE (8). If both are false, only the action button
        // shows.
        if ((dirtyFlags & 0xC14L) != 0L) {
            if (!hasSelectedAddress) {
                showItems = anySelected;
            }
            dirtyFlags |= showItems ? 0x820000L : 0x410000L;
            itemsVisibility = showItems ? 0 : 8;
            actionButtonVisibility = showItems ? 8 : 0;
        } else {
            itemsVisibility = 0;
            actionButtonVisibility = 0;
        }
        if ((dirtyFlags & 0xC14L) != 0L) {
            this.actionButton.setVisibility(actionButtonVisibility);
            this.tagList.setVisibility(itemsVisibility);
        }
        if ((dirtyFlags & 0xC01L) != 0L) {
            this.imageContainer.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xC20L) != 0L) {
            // titleText4 shows the home street, valueText the other street and priceText the work
            // street.
            TextViewBindingAdapter.setText(this.titleText4, homeStreet);
        }
        if ((dirtyFlags & 0xC08L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, otherStreet);
        }
        if ((dirtyFlags & 0xE00L) != 0L) {
            // The cards track their selected flags: cardFirst follows home, cardThird follows
            // other and cardFourth follows work.
            this.cardFirst.setVisibility(homeCardVisibility);
        }
        if ((dirtyFlags & 0xD00L) != 0L) {
            this.cardThird.setVisibility(otherCardVisibility);
        }
        if ((dirtyFlags & 0xC40L) != 0L) {
            this.cardFourth.setVisibility(workCardVisibility);
        }
        if ((dirtyFlags & 0xC80L) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, workStreet);
        }
        // The toolbar child is rebound at the end of every pass, even when none of this binding's
        // bits were set.
        ViewDataBinding.executeBindingsOn(this.toolbarBack);
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variableVariable) {
        boolean variableSet = true;
        // Only id 8, the view model, is accepted; any other id returns false to signal it was not
        // handled.
        if (8 == variableId) {
            setViewModel((AddressViewModel) variableVariable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
