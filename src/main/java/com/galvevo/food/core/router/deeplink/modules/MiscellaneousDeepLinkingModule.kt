/*
 * Declares unrelated deep-link routes as singleton DeeplinkRoute objects, none with a fallback: a
 * templated swimlane path, the home route, a partner announcement and the login route.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object MiscellaneousDeepLinkingModule {

    data object Swimlanes : DeeplinkRoute(
        route = "/swimlane/{swimlane_type}",
        destination = R.id.menuScreenSwimlane,
        fallbackRoute = null,
        args = null,
        destinationName = null
    )

    data object Home : DeeplinkRoute(
        route = "",
        destination = R.id.menuScreenTakeaway,
        fallbackRoute = null,
        args = null,
        destinationName = "home"
    )

    /**
     * The announcement screen gets its title and page address as fixed arguments, so changing
     * either means editing this map.
     */
    data object BecomeARestaurantPartner : DeeplinkRoute(
        route = "/become-a-restaurant-partner",
        destination = R.id.menuScreenAnnouncement,
        fallbackRoute = null,
        args = mapOf(
            "announcement_title" to "Become a Restaurant partner",
            "announcement_url" to "https://www.food-app.example/become-a-restaurant-partner"
        ),
        destinationName = null
    )

    /**
     * The login path opens the splash screen rather than a dedicated login screen.
     */
    data object AccountValidation : DeeplinkRoute(
        route = "/login",
        destination = R.id.menuScreenSplashScreen,
        fallbackRoute = null,
        args = null,
        destinationName = null
    )
}
