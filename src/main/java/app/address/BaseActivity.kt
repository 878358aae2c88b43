package app.address

/**
 * Outcomes of removing a recent address on the address screen (AddressViewModel.selectAddress,
 * which MapActivity calls when the remove icon of a recent address is tapped).
 */
object BaseActivity {

    sealed class AddressPickerResult

    /**
     * The address was removed; count is the number of recent addresses loaded afterwards.
     */
    data class AddressCountResult(val count: Int) : AddressPickerResult()

    /**
     * Nothing was removed, because the address is the one currently selected as location.
     */
    data object EmptyAddressResult : AddressPickerResult()
}
