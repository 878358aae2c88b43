package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object MiscellaneousDeepLinkingModule {

    /**
     * No argument-name constant is declared for {swimlane_type}.
     */
    data object Swimlanes : DeeplinkRoute(
        route = "/swimlane/{swimlane_type}",
        menuItemId = R.id.menuScreenSwimlane,
        parent = null,
        branchData = null,
        studioFlowId = null
    )

    /**
     * Home has an empty route rather than "/", and it uses the takeaway menu item.
     */
    data object Home : DeeplinkRoute(
        route = "",
        menuItemId = R.id.menuScreenTakeaway,
        parent = null,
        branchData = null,
        studioFlowId = "home"
    )

    /**
     * The announcement title and URL travel in branchData, not in the route path.
     */
    data object BecomeARestaurantPartner : DeeplinkRoute(
        route = "/become-a-restaurant-partner",
        menuItemId = R.id.menuScreenAnnouncement,
        parent = null,
        branchData = mapOf(
            "announcement_title" to "Become a Restaurant partner",
            "announcement_url" to "https://www.food-app.example/become-a-restaurant-partner"
        ),
        studioFlowId = null
    )

    data object AccountValidation : DeeplinkRoute(
        route = "/login",
        menuItemId = R.id.menuScreenSplashScreen,
        parent = null,
        branchData = null,
        studioFlowId = null
    )
}
