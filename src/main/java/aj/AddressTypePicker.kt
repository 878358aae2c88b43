package aj

import android.content.Context
import app.options.OptionPickerCallback
import app.options.OptionPickerSheet
import com.galvevo.food.core.datamodel.dto.OptionDTO

/**
 * The "save address as" type picker (home, work, other...): the options in an
 * [OptionPickerSheet], with the add-new row labelled addNewLabel (hidden when empty).
 */
class AddressTypePicker(
    context: Context,
    title: String,
    options: List<OptionDTO>,
    listener: AddressTypePickerListener,
    addNewLabel: String
) {

    private val sheet = OptionPickerSheet(context, title, ArrayList(options), object : OptionPickerCallback {
        override fun onOptionSelected(position: Int) = listener.onOptionSelected(position)

        override fun onDismiss() = listener.onDismissed()
    }, addNewLabel)

    fun show() = sheet.show()

    /**
     * Marks the type at index as chosen; a change reaches the listener as a selection.
     */
    fun setSelectedIndex(index: Int) = sheet.selectOption(index)
}
