/*
 * Sealed route whose four cases differ only in their default type string and share the default
 * source and the parent's default tag; each data class can still override type or source per
 * instance.
 */
package app.shops.navigation

sealed class ShopsLandingRoute(
    val tag: String = "view_shops_landing"
) {

    data class ShopsLanding(
        val type: String = "shops_landing",
        val source: String = "bottom_navigation"
    ) : ShopsLandingRoute()

    data class NoAddress(
        val type: String = "no_address",
        val source: String = "bottom_navigation"
    ) : ShopsLandingRoute()

    data class OutOfArea(
        val type: String = "out_of_area",
        val source: String = "bottom_navigation"
    ) : ShopsLandingRoute()

    data class Error(
        val type: String = "error",
        val source: String = "bottom_navigation"
    ) : ShopsLandingRoute()

    companion object
}
