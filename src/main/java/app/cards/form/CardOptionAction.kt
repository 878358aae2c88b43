package app.cards.form

/**
 * Matches CardItemAction except that it has no OnReAdd.
 */
sealed class CardOptionAction {
    /** Called when the selection state of the item changes. */
    data class OnSelectedStateChanged(val isSelected: Boolean) : CardOptionAction()

    /** Called when the item is to be deleted. */
    data object OnDelete : CardOptionAction()

    data object OnClick : CardOptionAction()
}
