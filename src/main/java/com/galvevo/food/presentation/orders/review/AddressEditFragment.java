package com.galvevo.food.presentation.orders.review;

/**
 * The address form hosted by EditAddressActivity. The form reports through its
 * AddressEditListener whether the fields differ from the address loaded; that is passed on to the
 * host as the save button's state and kept as hasChanges.
 */
public abstract class AddressEditFragment extends AddressFormFragment {

    /**
     * The host of the form: enables its save button while there is something to save.
     */
    public interface AddressFragmentListener {
        void setSaveButtonEnabled(boolean enabled);
    }

    private boolean changed;

    protected AddressEditFragment(int layoutId) {
        super(layoutId);
    }

    public void setListener(AddressFragmentListener listener) {
        setAddressFormListener(editing -> {
            changed = editing;
            listener.setSaveButtonEnabled(editing);
        });
    }

    /**
     * Whether the fields differ from the address loaded (as the form last reported).
     */
    public boolean hasChanges() {
        return changed;
    }

    /**
     * The form can be saved: it holds an address and the form's own checks pass (these write the
     * fields into the address).
     */
    public boolean validate() {
        return getAddress() != null && isAddressEditable();
    }
}
