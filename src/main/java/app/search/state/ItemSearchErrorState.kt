/*
 * Models the item-search error outcomes as a closed set of four cases, so a when over them needs
 * no else branch. Each case prints a fixed label, and the data classes add their fields:
 * NoResultsState(ShopFilter, "x") prints NoSearchResults(filter=ShopSearch, message=x).
 */
package app.search.state

sealed class ItemSearchErrorState {
    data object NoneState : ItemSearchErrorState() {
        override fun toString(): String {
            return "None"
        }
    }

    data object NoSearchTermState : ItemSearchErrorState() {
        override fun toString(): String {
            return "NoSearchTermResults"
        }
    }

    data class NoResultsState(
        val filter: SearchFilter,
        val message: String
    ) : ItemSearchErrorState() {
        override fun toString(): String {
            return "NoSearchResults(filter=$filter, message=$message)"
        }
    }
    data class ErrorState(
        val title: String,
        val message: String
    ) : ItemSearchErrorState() {
        override fun toString(): String {
            return "Error(title=$title, message=$message)"
        }
    }

}
