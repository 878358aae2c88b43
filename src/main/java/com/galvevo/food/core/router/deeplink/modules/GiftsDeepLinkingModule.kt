package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

/**
 * The three gift routes open the same menu screen, and only the snackme_path value in branchData
 * tells them apart.
 */
object GiftsDeepLinkingModule {

    data object Gifts : DeeplinkRoute(
        route = "/gifts",
        menuItemId = R.id.menuScreenGifts,
        parent = null,
        branchData = mapOf("snackme_path" to "gift_accept"),
        studioFlowId = null
    )

    data object GiftsRequest : DeeplinkRoute(
        route = "/gifts/request",
        menuItemId = R.id.menuScreenGifts,
        parent = null,
        branchData = mapOf("snackme_path" to "gift_request"),
        studioFlowId = null
    )

    data object Friends : DeeplinkRoute(
        route = "/friends",
        menuItemId = R.id.menuScreenGifts,
        parent = null,
        branchData = mapOf("snackme_path" to "friend_accept"),
        studioFlowId = null
    )
}
