package app.address.ui

/**
 * What an AddressAdapter lists: NEW for address search results, RECENT for previously used
 * addresses (their rows also carry a remove action). The ordinal is the adapter's view type.
 */
enum class SearchType {
    NEW,
    RECENT,
}
