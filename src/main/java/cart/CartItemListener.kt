package cart

/**
 * Clicks on one cart row, by adapter position: the plus and minus buttons, the row itself (edit)
 * and the remove button. CartItemAdapter receives them and resolves the position to an item.
 */
interface CartItemListener {
    fun onIncrementClick(position: Int)

    fun onDecrementClick(position: Int)

    fun onEditClick(position: Int)

    fun onRemoveClick(position: Int)
}
