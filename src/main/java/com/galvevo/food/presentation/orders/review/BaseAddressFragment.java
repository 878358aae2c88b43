package com.galvevo.food.presentation.orders.review;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseFragment;

import formatting.TextCapitalizer;

/**
 * Base of the address cards (read-only, editable, save-as): the subclass's layout with its bound
 * views, filled by bindAddress from the "address" argument once the view is set up.
 */
public abstract class BaseAddressFragment extends BaseFragment {

    /**
     * Whether the card can be expanded to show more of the address.
     */
    public boolean isExpandable() {
        return true;
    }

    /**
     * Whether the card can be tapped to choose it.
     */
    public boolean isSelectable() {
        return false;
    }

    /**
     * Fills the card's views. Called with the "address" argument, which may be null.
     */
    protected abstract void bindAddress(AddressDTO address);

    /**
     * Runs after the subclass's onViewCreated, so the views it sets up there are ready.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Bundle arguments = getArguments();
        bindAddress(arguments != null ? (AddressDTO) arguments.getSerializable("address") : null);
    }

    /**
     * The label of a stored building type: the matching entry of the building types list (the
     * stored value is that entry in lower case), else the value capitalised.
     */
    protected String getBuildingTypeLabel(String buildingType) {
        if (buildingType == null) {
            return "";
        }
        for (String type : getResources().getStringArray(R.array.building_types)) {
            if (type.equalsIgnoreCase(buildingType.trim())) {
                return type;
            }
        }
        return TextCapitalizer.capitalize(buildingType);
    }
}
