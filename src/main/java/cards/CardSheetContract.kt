package cards

/**
 * Callbacks of the saved-card selection sheet.
 */
interface CardSheetContract {

    interface CardSelectionListener {
        /**
         * position is an index into the saved cards; a position past the last card means the
         * new-card entry.
         */
        fun onCardSelected(position: Int)
    }
}
