package shopsstate

/**
 * Whether the shops landing has a list to show. It is Unavailable until a landing list with
 * layouts arrives, and again after a landing error.
 */
sealed class ShopsContentState {
    data object Unavailable : ShopsContentState()

    /** A landing list is shown; selectedTab is the header tab picked last. */
    data class Available(val selectedTab: Int = 0) : ShopsContentState()
}
