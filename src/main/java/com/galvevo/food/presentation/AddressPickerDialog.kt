package com.galvevo.food.presentation

import android.content.Context
import app.options.OptionPickerCallback
import app.options.OptionPickerSheet
import com.galvevo.food.core.datamodel.dto.OptionDTO

/**
 * Receives the choice made in an [AddressPickerDialog]: the index of a listed address, or the
 * request to add a new location.
 */
interface AddressPickerListener {
    fun onAddressSelected(index: Int)

    fun onAddNewLocation()
}

/**
 * The address picker of the legacy screens: the addresses as options in an [OptionPickerSheet],
 * with the add-new row labelled addNewLabel.
 */
class AddressPickerDialog(
    context: Context,
    title: String,
    options: ArrayList<OptionDTO>,
    listener: AddressPickerListener,
    addNewLabel: String
) {

    private val sheet = OptionPickerSheet(context, title, options, object : OptionPickerCallback {
        override fun onOptionSelected(position: Int) = listener.onAddressSelected(position)

        override fun onAddNewRequested() = listener.onAddNewLocation()
    }, addNewLabel)

    fun show() = sheet.show()

    /**
     * Marks the address at index as the chosen one.
     */
    fun selectIndex(index: Int) = sheet.selectOption(index)
}
