package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object SnackMeDeepLinkingModule {
    /**
     * Placeholder name in the three templated paths below; renaming it changes that argument in
     * all of them.
     */
    const val SNACK_ME_SECTION = "snack_me_section"
    const val SNACK_ME_DESTINATION_NAME = "about_snackme"

    // Generated resource id of the SnackMe navigation destination
    private const val SNACK_ME_DESTINATION_RES_ID = 2131428299

    /**
     * All four routes share this destination name and resource id, so they reach the same
     * destination and differ only in path.
     */
    data object SnackMe : DeeplinkRoute(
        path = "/snackme",
        navLocationDestinationNameResId = SNACK_ME_DESTINATION_RES_ID,
        navLocationDestinationName = SNACK_ME_DESTINATION_NAME,
    )

    /**
     * Unlike its siblings, this path lacks the /snackme prefix.
     */
    data object SnackMeAbout : DeeplinkRoute(
        path = "/about/{$SNACK_ME_SECTION}",
        navLocationDestinationNameResId = SNACK_ME_DESTINATION_RES_ID,
        parent = SnackMe,
        navLocationDestinationName = SNACK_ME_DESTINATION_NAME,
    )

    data object SnackMeGifts : DeeplinkRoute(
        path = "/snackme/gifts/{$SNACK_ME_SECTION}",
        navLocationDestinationNameResId = SNACK_ME_DESTINATION_RES_ID,
        parent = SnackMe,
        navLocationDestinationName = SNACK_ME_DESTINATION_NAME,
    )

    data object SnackMePath : DeeplinkRoute(
        path = "/snackme/{$SNACK_ME_SECTION}",
        navLocationDestinationNameResId = SNACK_ME_DESTINATION_RES_ID,
        parent = SnackMe,
        navLocationDestinationName = SNACK_ME_DESTINATION_NAME,
    )
}
