package search

/**
 * What selecting a searched address reports back: nothing when it is already the current
 * address, otherwise how many recent addresses remain.
 */
sealed class AddressSearchResult {
    data object EmptyResult : AddressSearchResult()
    data class CountResult(val count: Int) : AddressSearchResult()
}
