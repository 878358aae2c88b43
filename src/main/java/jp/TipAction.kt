package jp

/**
 * Tip requests on the grocery order review.
 */
sealed class TipAction : TipEvent {
    /**
     * A tip at index in the combined list (preset tips first, then driver tips), with its value
     * in rand.
     */
    data class Default(val index: Int, val tip: Int) : TipAction()

    /**
     * A custom tip. Without an index or a value, the stored tip is reselected when it matches a
     * preset.
     */
    data class Custom(val index: Int? = null, val value: Int? = null) : TipAction()

    /** Fetches the tip options. */
    object Load : TipAction()

    /** Resends the tip that failed to apply. */
    object Retry : TipAction()
}
