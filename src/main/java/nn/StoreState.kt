package nn

/**
 * The state of the groceries store that the tab shows (set through GroceriesViewModel.updateStoreState).
 */
sealed interface StoreState
