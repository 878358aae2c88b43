/*
 * Closed set of shops error states. ShopsUIState treats EmptyState as no error and every other
 * subtype as an error, and the sealed type lets when checks over these states be exhaustive.
 */
package app.shops

sealed class ShopsErrorState {
    data object EmptyState : ShopsErrorState()
    data class ShowAreaNotServiced(
        val email: String,
        val isSignedIn: Boolean,
        val hasVotedForMyArea: Boolean,
        ) : ShopsErrorState()
    data class ShowNoLocation(val title: String, val message: String) : ShopsErrorState()
    data class DownModeError(val title: String, val message: String) : ShopsErrorState()
    data class GeneralError(val title: String, val message: String) : ShopsErrorState()
}
