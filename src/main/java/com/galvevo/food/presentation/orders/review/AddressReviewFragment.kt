/*
 * Lets the user choose which saved-address type an address is stored as. The choices are home,
 * work, other or a delete entry, offered in a bottom option picker that opens from a single input
 * field. onViewCreated builds the four options, labelling a type with "Replace " when the user
 * already has it saved. It also wires a listener that writes the chosen type onto the selected
 * address without a refresh and shows the chosen title in the field. onAddressChanged then
 * preselects the option that matches the address's type. canSaveAddress always returns false.
 */
package com.galvevo.food.presentation.orders.review

import android.os.Bundle
import android.view.View
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.OptionDTO
import app.databinding.InputFieldBinding
import app.options.OptionPickerCallback
import app.options.OptionPickerSheet
import app.util2.hasSavedAddressOfType

class AddressReviewFragment : AddressFormFragment(R.layout.input_field) {

    private lateinit var binding: InputFieldBinding
    private var dialog: OptionPickerSheet? = null

    /**
     * For example, "work" gives "Replace " plus the work string when a work address is already
     * saved. "_DELETE_ME_" never gets the prefix, and an unknown type gives an empty label.
     */
    private fun buildAddressTypeLabel(addressType: String): String {
        val label = when (addressType) {
            "home" -> resources.getString(R.string.home)
            "work" -> resources.getString(R.string.work)
            "other" -> resources.getString(R.string.other)
            "_DELETE_ME_" -> resources.getString(R.string.delete)
            else -> ""
        }

        // An already saved type is offered as a replacement
        val alreadySaved = user.hasSavedAddressOfType(addressType)
        return (if (addressType != "_DELETE_ME_" && alreadySaved) "Replace " else "") + label
    }

    /**
     * Returns the first unsaved type in home, work, other order, so home saved and work unsaved
     * gives 1. With all three saved it gives 3, the delete entry's index.
     */
    private fun defaultAddressTypeIndex(): Int {
        val home = user.hasSavedAddressOfType("home")
        val work = user.hasSavedAddressOfType("work")
        val other = user.hasSavedAddressOfType("other")
        return when {
            !home -> 0
            !work -> 1
            !other -> 2
            else -> 3
        }
    }

    private inner class AddressTypeListener(private val options: ArrayList<OptionDTO>) : OptionPickerCallback {

        override fun onOptionSelected(i: Int) {
            // The index follows the order of the options list built in onViewCreated, so
            // reordering that list changes which type is applied.
            val text = options.get(i).title
            setAddressWithoutRefresh(selectedAddress?.withAddressType(toAddressTypeKey(options.get(i).title)))
            binding.inputField.setText(text)
        }

        override fun onCancel() {
        }
    }

    override fun canSaveAddress(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InputFieldBinding.bind(view)

        // Converts 24dp to pixels; for example, a density of 2.0 gives 48.
        val sidePadding = (24 * resources.displayMetrics.density).toInt()
        val options = arrayListOf(
            OptionDTO(
                buildAddressTypeLabel("home"),
                "",
                0,
                R.drawable.ic_home,
                sidePadding,
            ),
            OptionDTO(
                buildAddressTypeLabel("work"),
                "",
                0,
                R.drawable.ic_work,
                sidePadding,
            ),
            OptionDTO(
                buildAddressTypeLabel("other"),
                "",
                0,
                R.drawable.ic_pin,
                sidePadding,
            ),
            OptionDTO(
                buildAddressTypeLabel("_DELETE_ME_"),
                "",
                0,
                R.drawable.ic_delete,
                sidePadding,
            )
        )
        dialog =
            OptionPickerSheet(
                requireContext(),
                "Save Address As",
                options,
                AddressTypeListener(options),
                ""
            )
        binding.inputField.setOnClickListener {
            dialog?.show()
        }
    }

    /**
     * A blank type, "recent" or "_DELETE_ME_" falls back to the first unsaved type, and any other
     * unlisted type maps to 3.
     */
    override fun onAddressChanged(address: AddressDTO?) {
        val index =
            when {
                address?.addressType.isNullOrBlank() -> defaultAddressTypeIndex()
                else ->
                    when (address?.addressType) {
                        "home" -> 0
                        "work" -> 1
                        "other" -> 2
                        "_DELETE_ME_" -> defaultAddressTypeIndex()
                        "recent" -> defaultAddressTypeIndex()
                        else -> 3
                    }
            }
        // The dialog is null until onViewCreated runs, so a change that arrives earlier selects
        // nothing.
        dialog?.selectOption(index)
    }

    companion object {
        /**
         * Both values may be null and are stored under the "address" and "user" keys.
         */
        fun newInstance(address: AddressDTO?, user: UserDTO?): AddressReviewFragment {
            val fragment = AddressReviewFragment()
            val args = Bundle()
            args.putSerializable("address", address)
            args.putSerializable("user", user)
            fragment.arguments = args
            return fragment
        }
    }
}
