/*
 * Lets the user choose the type to save an address under, from a picker offering home, work, other
 * and a delete option. onViewCreated builds the four options and the picker; a selection updates
 * currentAddress with the chosen type and shows the chosen title in the text field. bindAddress
 * preselects an index from the address's type, falling back to the first type the user has not
 * saved yet. Types the user already has are offered with a "Replace " prefix.
 */
package com.galvevo.food.presentation.orders.review;

import aj.AddressTypePicker;
import aj.AddressTypePickerListener;
import app.util2.AddressTypeChecker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.domain.model.user.UserDTO;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.OptionDTO;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressSaveAsFragment extends BaseUserAddressFragment {

    @BindView(2131362615)
    EditText etUpdateAddressType;
    AddressTypePicker optionPicker;

    /**
     * Returns the index of the first of home, work and other that the user lacks, or 3, the delete
     * option, when the user has all three; for example, a user with home but no work gets 1.
     */
    private int getAddressTypeIndex() {
        int index = 0;
        boolean home = AddressTypeChecker.hasAddressType(user, "home");
        boolean work = AddressTypeChecker.hasAddressType(user, "work");
        boolean other = AddressTypeChecker.hasAddressType(user, "other");
        if(!home)
            index = 0;
        else if(!work)
            index = 1;
        else if(!other)
            index = 2;
        else
            index = 3;
        return index;
    }

    public static DeliveryAddressSaveAsFragment newInstance(AddressDTO address, UserDTO user) {
        DeliveryAddressSaveAsFragment fragment = new DeliveryAddressSaveAsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        bundle.putSerializable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_delivery_address_save_as;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<OptionDTO> options = new ArrayList<>();
        // Converts 24 density-independent pixels to pixels; at display density 3 this gives 72.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        options.add(new OptionDTO(getAddressTypeLabel("home"),
                "", 0, R.drawable.ic_home_24, iconSize));
        options.add(new OptionDTO(getAddressTypeLabel("work"),
                "", 0, R.drawable.ic_work_24, iconSize));
        options.add(new OptionDTO(getAddressTypeLabel("other"),
                "", 0, R.drawable.ic_map_24, iconSize));
        // Option order must match the indexes used in bindAddress and getAddressTypeIndex: 0 home,
        // 1 work, 2 other, 3 delete.
        options.add(new OptionDTO(getAddressTypeLabel("_DELETE_ME_"),
                "", 0, R.drawable.ic_delete_24, iconSize));

        optionPicker = new AddressTypePicker(getContext(),
                "Save Address As",
                options, new AddressTypePickerListener() {
            @Override
            public void onOptionSelected(int index) {
                // The shown title, which may carry the "Replace " prefix, is mapped back to a type
                // by getAddressTypeLabelOrigin before it goes into currentAddress.
                currentAddress = currentAddress.withAddressType(getAddressTypeLabelOrigin(options.get(index).getTitle()));
                etUpdateAddressType.setText(options.get(index).getTitle());
            }

            @Override
            public void onDismissed() {
            }
        }, "");

        // Tapping the field opens the picker built above, so the listener is set only after
        // optionPicker exists.
        etUpdateAddressType.setOnClickListener(this::onAddressTypeClicked);
    }

    String getAddressTypeLabel(String label) {
        String strLabel;
        switch (label) {
            case "home":
                strLabel = getResources().getString(R.string.order_address_home);
                break;
            case "work":
                strLabel = getResources().getString(R.string.order_address_work);
                break;
            case "other":
                strLabel = getResources().getString(R.string.order_address_others);
                break;
            case "_DELETE_ME_":
                strLabel = getResources().getString(R.string.order_address_delete);
                break;
            default:
                strLabel = "";
                break;
        }
        boolean updateExisting = AddressTypeChecker.hasAddressType(user, label);
        // Every label except the delete option gets a "Replace " prefix when the user already has
        // that type; for a user with a saved home, "home" yields "Replace " plus the home label.
        // An unknown label gives an empty string, or only the prefix if the user has that type.
        return (!label.equals("_DELETE_ME_") && updateExisting ? "Replace " : "") + strLabel;
    }

    @Override
    protected void bindAddress(AddressDTO address) {
        int index;
        if (address.addressType != null && !address.addressType.isEmpty()) {
            switch (address.addressType) {
                case "home":
                    index = 0;
                    break;
                case "work":
                    index = 1;
                    break;
                case "other":
                    index = 2;
                    break;
                case "recent":
                case "_DELETE_ME_":
                    // preselect the first address type the user has not saved yet
                    index = getAddressTypeIndex();
                    break;
                // Any other non-empty type selects index 3, the delete option.
                default:
                    index = 3;
                    break;
            }
        } else {
            index = getAddressTypeIndex();
        }
        // optionPicker is created in onViewCreated, so this must run after it.
        optionPicker.setSelectedIndex(index);
    }

    private void onAddressTypeClicked(@NonNull View v) {
        optionPicker.show();
    }
}
