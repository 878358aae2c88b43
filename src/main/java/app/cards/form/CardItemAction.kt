package app.cards.form

sealed class CardItemAction {
    /** Called when the selection state of the item changes. */
    data class OnSelectedStateChanged(val isSelected: Boolean) : CardItemAction()

    /** Called when the item is to be deleted. */
    data object OnDelete : CardItemAction()

    /** Called when the item is to be re-added. */
    data object OnReAdd : CardItemAction()

    /**
     * Carries no payload; the handler must already know which item was clicked.
     */
    data object OnClick : CardItemAction()
}
