/*
 * Declares the gift and friend deep-link routes as singleton DeeplinkRoute objects, each fixing a
 * path, a destination id, a fallback, fixed arguments and a name.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object GiftsDeepLinkingModule {

    /**
     * All three routes target the gifts screen and differ only in their "snackme_path" argument,
     * so that value is the only thing separating the three flows once routed.
     */
    data object Gifts : DeeplinkRoute(
        route = "/gifts",
        destination = R.id.menuScreenGifts,
        fallbackRoute = null,
        args = mapOf("snackme_path" to "gift_accept"),
        destinationName = null
    )

    data object GiftsRequest : DeeplinkRoute(
        route = "/gifts/request",
        destination = R.id.menuScreenGifts,
        fallbackRoute = null,
        args = mapOf("snackme_path" to "gift_request"),
        destinationName = null
    )

    data object Friends : DeeplinkRoute(
        route = "/friends",
        destination = R.id.menuScreenGifts,
        fallbackRoute = null,
        args = mapOf("snackme_path" to "friend_accept"),
        destinationName = null
    )
}
