/*
 * Opens a tapped banner's URL, trying an in-app deep link first, then either the external URL
 * opener or an in-app announcement screen.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.extensions.openUrl
import links.isExternalUrl
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

suspend fun RestaurantsFragment.bannerClick(item: BannerDTO) {
    val url = item.display?.url

    // A null or blank URL leaves the tap with no effect.
    if (url.isNullOrBlank()) return

    val action = resolveDeepLinkFor(url)
    // The fallbacks run only when resolveDeepLinkFor returns false.
    if (!action) {
        if (url.isExternalUrl()) {
            openUrl(url)
        } else {
            // The title falls back to urlTitle, then to an empty string.
            openAnnouncement(
                title = item.title ?: item.display?.urlTitle ?: "",
                url = url
            )
        }
    }
}
