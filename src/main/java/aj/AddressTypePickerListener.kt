package aj

/**
 * Receives the address type chosen in an [AddressTypePicker] (the index into its options), and
 * the picker being closed.
 */
interface AddressTypePickerListener {
    fun onOptionSelected(index: Int)

    fun onDismissed()
}
