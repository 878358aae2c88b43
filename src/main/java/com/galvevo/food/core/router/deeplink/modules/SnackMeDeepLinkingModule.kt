/*
 * Declares deep link routes that all open the same SnackMe navigation destination under one
 * destination name and differ only in URL path pattern. The three patterns with a section
 * placeholder name the bare SnackMe route as their fallbackRoute.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.R

object SnackMeDeepLinkingModule {
    /**
     * Key interpolated inside braces in the route patterns below, so SnackMePath's pattern reads
     * "/snackme/{snack_me_section}".
     */
    const val SNACK_ME_SECTION = "snack_me_section"
    const val SNACK_ME_DESTINATION_NAME = "about_snackme"

    // Generated resource id of the SnackMe navigation destination
    private const val SNACK_ME_DESTINATION_RES_ID = R.id.nav_snack_me_destination

    data object SnackMe : DeeplinkRoute(
        route = "/snackme",
        destination = SNACK_ME_DESTINATION_RES_ID,
        destinationName = SNACK_ME_DESTINATION_NAME,
    )

    /**
     * This pattern sits under "/about" rather than "/snackme" but still targets the SnackMe
     * destination.
     */
    data object SnackMeAbout : DeeplinkRoute(
        route = "/about/{$SNACK_ME_SECTION}",
        destination = SNACK_ME_DESTINATION_RES_ID,
        fallbackRoute = SnackMe,
        destinationName = SNACK_ME_DESTINATION_NAME,
    )

    data object SnackMeGifts : DeeplinkRoute(
        route = "/snackme/gifts/{$SNACK_ME_SECTION}",
        destination = SNACK_ME_DESTINATION_RES_ID,
        fallbackRoute = SnackMe,
        destinationName = SNACK_ME_DESTINATION_NAME,
    )

    data object SnackMePath : DeeplinkRoute(
        route = "/snackme/{$SNACK_ME_SECTION}",
        destination = SNACK_ME_DESTINATION_RES_ID,
        fallbackRoute = SnackMe,
        destinationName = SNACK_ME_DESTINATION_NAME,
    )
}
