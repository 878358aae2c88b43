/*
 * Binds an address summary row to a StreamAddressViewModel. It observes the model's
 * selected-address LiveData and shows either the formatted street and suburb or an empty state.
 * setViewModel, LiveData changes and invalidateAll each set a bit in mDirtyFlags and request a
 * rebind. executeBindings then reads and clears those bits under the same lock and, if any of the
 * low three bits is set, recomputes the text and visibilities. The address text view and the
 * subtitle view are always set to opposite visibilities.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.galvevo.domain.model.address.AddressDTO;

import app.BR;
import app.R;
import app.signin.StreamAddressViewModel;

public class AddressSummaryBindingImpl extends LottieItemBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES = null;

        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 2 are the
        // root and the two views that bindings update, so the highest slot here, 6, is why the
        // public constructor asks for 7 slots.
        sViewsWithIds.put(R.id.loadingAnimation, 3);
        sViewsWithIds.put(R.id.emptyIcon, 4);
        sViewsWithIds.put(R.id.actionButtonsLayout, 5);
        sViewsWithIds.put(R.id.secondaryButton, 6);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Bit 1 means the address LiveData changed, bit 2 means the view model was replaced, and bit 4
     * means a full invalidation. The starting -1 is replaced by 4 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Address summary binding impl.
     *
     * @param bindingComponent the binding component
     * @param viewRoot         the view root
     */
    public AddressSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View viewRoot) {
        this(
                bindingComponent,
                viewRoot,
                ViewDataBinding.mapBindings(bindingComponent, viewRoot, 7,
                        INCLUDES,
                        sViewsWithIds
                )
        );
    }

    private boolean onChangeAddressLiveData(
            @NonNull LiveData<AddressDTO> _addressLiveData,
            int fieldId
    ) {
        // Only the whole-object change id is acted on; returning true tells the base class to
        // schedule executeBindings.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    /**
     * Updates the state of the `viewModel` variable when it changes.
     *
     * @param viewModel the new `StreamAddressViewModel` object
     */
    @Override
    public void setViewModel(@Nullable StreamAddressViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags inside one lock means a change that arrives while
        // bindings run sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final StreamAddressViewModel viewModel = this.mViewModel;
        int addressDTOEmptyViewVISIBLEViewGONE = 0;
        java.lang.String addressDTOToStreetSuburbAddress = null;
        int addressDTONullViewVISIBLEViewGONE = 0;
        if (((0x7L & dirtyFlags) != 0)) {
            LiveData<AddressDTO> addressLiveData = null;
            boolean addressDTONullViewVISIBLE = false;
            if (viewModel != null) {
                // With a null view model the LiveData stays null, so the registration below drops
                // any earlier observer and the value reads as null, which shows the empty state.
                addressLiveData = viewModel.getSelectedAddress();
            }
            // Slot 0 observes this LiveData, so its changes come back through onFieldChange case 0
            // and set bit 1.
            updateLiveDataRegistration(0, addressLiveData);

            AddressDTO addressLiveDataGetValue = null;
            addressLiveDataGetValue = addressLiveData != null ? addressLiveData.getValue() : null;
            addressDTOToStreetSuburbAddress = com.galvevo.domain.model.address.AddressDTOExtensionsKt.getStreetSuburbAddress(addressLiveDataGetValue);
            // address != null
            boolean addressLiveDataGetValueJavaLangObjectNull = false;
            addressLiveDataGetValueJavaLangObjectNull = (addressLiveDataGetValue != null) ? true : false;
            // address == null
            boolean addressLiveDataGetValueJavaLangObjectNull1 = false;
            addressLiveDataGetValueJavaLangObjectNull1 = (addressLiveDataGetValue == null) ? true : false;
            // Record which branch of each visibility ternary was taken
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= addressLiveDataGetValueJavaLangObjectNull ?  0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= addressLiveDataGetValueJavaLangObjectNull1 ?  0x40L : 0x20L;
            }
            addressDTONullViewVISIBLE = addressLiveDataGetValueJavaLangObjectNull ? true : false;
            // Example: a non-null address makes actionText VISIBLE and subtitleText GONE; a null
            // address makes actionText GONE and subtitleText VISIBLE.
            addressDTONullViewVISIBLEViewGONE =
                    addressDTONullViewVISIBLE ? android.view.View.VISIBLE : android.view.View.GONE;
            addressDTOEmptyViewVISIBLEViewGONE = addressLiveDataGetValueJavaLangObjectNull1 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.subtitleText.setVisibility(addressDTOEmptyViewVISIBLEViewGONE);
            this.actionText.setVisibility(addressDTONullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, addressDTOToStreetSuburbAddress);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so other pending bits are replaced by the single bit 4,
            // which still passes the 0x7 mask and forces every view to refresh.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAddressLiveData((LiveData<AddressDTO>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((StreamAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private AddressSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the selected-address LiveData; the views in
        // slots 1 and 2 go to the base class as the fields that executeBindings updates.
        super(bindingComponent, root, 1
                , (ImageView) bindings[4]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the binding lookup tags on the root and on the two bound views once they have
        // been mapped.
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Ends construction with a full invalidation so the first rebind runs every expression.
        invalidateAll();
    }
}
