package gifting

/**
 * Amount picking of the send-gift flow. onAmountClicked gets a tapped amount, or -1 for "other
 * amount"; onAmountSelected gets the amount chosen.
 */
interface AmountSelectionListener {

    fun onAmountClicked(amount: Int) {}

    fun onAmountSelected(amount: Int)
}
