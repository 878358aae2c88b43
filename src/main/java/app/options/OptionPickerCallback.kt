package app.options

/**
 * Receives what the user does in an OptionPickerSheet. Only a picked option must be handled; the
 * add-new row, cancelling and dismissing do nothing unless overridden.
 */
interface OptionPickerCallback {
    fun onOptionSelected(position: Int)

    fun onAddNewRequested() {}

    fun onCancel() {}

    fun onDismiss() {}
}
