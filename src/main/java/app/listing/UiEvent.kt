/*
 * Sealed set of screen events. Each one carries what its handler needs, such as tab indices, a
 * search source or a forwarded LandingViewEvent for navigation.
 */
package app.listing

import app.productdetail.LandingViewEvent

sealed class UiEvent {

    data class OnTabSelected(val fromIndex: Int, val toIndex: Int): UiEvent()
    data class OnProductClickedNavigation(val event: LandingViewEvent.ProductClickEvent) : UiEvent()
    data class OnSeeAllNavigation(val event: LandingViewEvent.BannerClickEvent) : UiEvent()
    data class OnSearchPressed(val source: String) : UiEvent()
    data class OnBackPressed(val title: String) : UiEvent()

    companion object
}
