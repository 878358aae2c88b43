/*
 * Pairs a display kind with text, a stock flag and a selection flag; none has a default.
 */
package app.ui.state

data class PickBackupUiState(
    val stateType: StateType,
    val text: String,
    val inStock: Boolean,
    val isSelected: Boolean
) {
    /**
     * The state type
     */
    enum class StateType {
        SelectBackup,
        ItemName,
        NoBackup,
        OutOfStock
    }
}
