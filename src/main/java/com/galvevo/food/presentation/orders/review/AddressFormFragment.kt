/*
 * Base fragment for an address form that keeps one current AddressDTO and hands it to subclasses
 * through onAddressChanged. onCreate takes the address from saved state, then from arguments, then
 * from AddressDTO.fromDefault(), and only stores it, because the view is not visible yet. The
 * first onResume then delivers it once. After that, setAddress notifies only while the fragment is
 * visible, and setAddressWithoutRefresh never notifies. Subclasses supply onAddressChanged and
 * canSaveAddress, and the helper methods map displayed labels and codes to the stored keys.
 */
package com.galvevo.food.presentation.orders.review

import android.os.Build
import android.os.Bundle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import java.util.Locale

abstract class AddressFormFragment(id: Int) : Hilt_AddressFormFragment(id) {
    interface AddressEditListener {
        fun onEditingChanged(editing: Boolean)
    }

    var addressFormListener: AddressEditListener? = null

    private var currentAddress: AddressDTO? = null
    var user: UserDTO? = null
    /**
     * Makes onResume push the stored address to onAddressChanged on the first resume only. The
     * flag is not saved, so a recreated fragment pushes again.
     */
    private var addressApplied = false

    /**
     * address and selectedAddress both return the same field.
     */
    val address: AddressDTO?
        get() = this.currentAddress

    val selectedAddress: AddressDTO?
        get() = this.currentAddress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val user: UserDTO?
        val address: AddressDTO?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            user = arguments?.getSerializable(ARG_USER, UserDTO::class.java)
        } else {
            user = arguments?.getSerializable(ARG_USER) as?  UserDTO
        }

        // Saved state is checked before arguments, so a recreated fragment keeps the address it
        // held when it was saved, not the one it was opened with.
        if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                address = savedInstanceState.getSerializable(ARG_ADDRESS, AddressDTO::class.java)
            } else {
                address = savedInstanceState.getSerializable(ARG_ADDRESS) as AddressDTO?
            }
        }
        else if (arguments != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                address = requireArguments().getSerializable(ARG_ADDRESS, AddressDTO::class.java)
            } else {
                address = requireArguments().getSerializable(ARG_ADDRESS) as AddressDTO?
            }
        }
        else {
            address = null
        }

        // A missing address falls back to AddressDTO.fromDefault(), so currentAddress is non-null
        // after onCreate. isVisible is false this early, so this call only stores the address.
        setAddress(address ?: AddressDTO.fromDefault())
        this.user = user
    }

    override fun onResume() {
        super.onResume()
        if (!addressApplied) {
            addressApplied = true
            onAddressChanged(currentAddress)
        }
    }

    protected abstract fun onAddressChanged(address: AddressDTO?)

    override fun onSaveInstanceState(outState: Bundle) {
        // ARG_ADDRESS is also the argument key, and onCreate reads saved state before arguments.
        outState.putSerializable(ARG_ADDRESS, currentAddress)
        outState.putSerializable(ARG_USER, user)
        super.onSaveInstanceState(outState)
    }

    /**
     * While the fragment is hidden or has no view, the address is only stored; the next first
     * onResume or a later visible call delivers it.
     */
    fun setAddress(address: AddressDTO?) {
        this.currentAddress = address
        if (isVisible) {
            onAddressChanged(address)
        }
    }

    /**
     * Matches the code against the first five entries of building_type_codes by position and
     * stores a fixed value. For example, a match on entry 2 stores "house". A code that matches
     * none leaves the address unchanged. A match needs currentAddress to be non-null, or the !!
     * throws.
     */
    fun setBuildingType(buildingType: String) {
        val buildingTypeCodes: Array<String?> =
            resources.getStringArray(R.array.building_type_codes)
        if (buildingType == buildingTypeCodes[0]) {
            currentAddress = currentAddress!!.withBuildingType("complex / estate")
        } else if (buildingType == buildingTypeCodes[1]) {
            currentAddress = currentAddress!!.withBuildingType("apartment")
        } else if (buildingType == buildingTypeCodes[2]) {
            currentAddress = currentAddress!!.withBuildingType("house")
        } else if (buildingType == buildingTypeCodes[3]) {
            currentAddress = currentAddress!!.withBuildingType("office")
        } else if (buildingType == buildingTypeCodes[4]) {
            currentAddress = currentAddress!!.withBuildingType("hotel / bed and breakfast")
        }
    }

    /**
     * Replaces the address without calling onAddressChanged, even while the form is visible.
     */
    fun setAddressWithoutRefresh(address: AddressDTO?) {
        this.currentAddress = address
    }

    /**
     * Removes every "Replace " from the label, then compares the rest case-insensitively with each
     * localized address-type label. For example, if the home label reads "Home", "Replace home"
     * gives "home". A label that matches none returns null.
     */
    fun toAddressTypeKey(displayName: String): String? {
        val addressTypeName: String =
            displayName.replace("Replace ", "")
        if (getString(R.string.orders_address_type_home).equals(
                addressTypeName,
                ignoreCase = true
            )
        ) {
            return "home"
        } else if (getString(R.string.orders_address_type_work).equals(
                addressTypeName,
                ignoreCase = true
            )
        ) {
            return "work"
        } else if (getString(R.string.orders_address_type_other)
                .equals(addressTypeName, ignoreCase = true)
        ) {
            return "other"
        } else if (getString(R.string.orders_address_type_delete_address)
                .equals(addressTypeName, ignoreCase = true)
        ) {
            // A marker key for the delete-address label, not an address type.
            return "_DELETE_ME_"
        }
        return null
    }

    open fun isAddressEditable(): Boolean = true

    abstract fun canSaveAddress(): Boolean

    /**
     * The stored building type as shown on the review, e.g. "house" gives "House".
     */
    fun formatBuildingType(buildingType: String?): String? = capitalize(buildingType)

    /**
     * Null and empty input come back unchanged. Only the first character is upper-cased, using the
     * default locale, so "hotel / bed and breakfast" becomes "Hotel / bed and breakfast".
     */
    fun capitalize(input: String?): String? {
        if (input == null || input.length == 0) {
            return input
        }
        return (input.substring(0, 1).uppercase(Locale.getDefault()) + input.substring(1))
    }

    companion object {
        private const val ARG_ADDRESS = "address"
        private const val ARG_USER = "user"
    }
}
