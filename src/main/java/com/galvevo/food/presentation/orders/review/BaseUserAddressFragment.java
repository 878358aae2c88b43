package com.galvevo.food.presentation.orders.review;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.domain.model.user.UserDTO;
import com.galvevo.food.R;

/**
 * An address card that also knows the user (from the "user" argument), for choices that depend on
 * the user's saved addresses. currentAddress starts as the "address" argument and holds the
 * choices made on the card.
 */
public abstract class BaseUserAddressFragment extends BaseAddressFragment {

    protected UserDTO user;
    protected AddressDTO currentAddress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            user = (UserDTO) arguments.getSerializable("user");
            currentAddress = (AddressDTO) arguments.getSerializable("address");
        }
    }

    /**
     * The address type key ("home", "work", "other", "_DELETE_ME_") of a picker label; a
     * "Replace " prefix is ignored. An unknown label gives null.
     */
    protected String getAddressTypeLabelOrigin(String label) {
        if (label == null) {
            return null;
        }
        String name = label.replace("Replace ", "");
        if (getString(R.string.order_address_home).equalsIgnoreCase(name)) {
            return "home";
        } else if (getString(R.string.order_address_work).equalsIgnoreCase(name)) {
            return "work";
        } else if (getString(R.string.order_address_others).equalsIgnoreCase(name)) {
            return "other";
        } else if (getString(R.string.order_address_delete).equalsIgnoreCase(name)) {
            return "_DELETE_ME_";
        }
        return null;
    }
}
