package app.presentation.address

/**
 * What the location bubble above the map pin shows: nothing yet, a lookup in progress, the found
 * address, or a failed lookup.
 */
enum class BubbleState {
    EMPTY,
    LOADING,
    SUCCESS,
    FAIL
}
