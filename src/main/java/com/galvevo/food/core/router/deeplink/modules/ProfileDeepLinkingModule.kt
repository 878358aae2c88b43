/*
 * Declares profile deep-link routes as singleton DeeplinkRoute objects. Profile is the root, and
 * every other route names it as fallbackRoute. No route here carries fixed arguments.
 */
package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object ProfileDeepLinkingModule {

    data object Profile : DeeplinkRoute(
        route = "/profile",
        destination = R.id.menuScreenProfile,
        fallbackRoute = null,
        args = null,
        destinationName = "profile_home"
    )

    /**
     * Shares its destination with PaymentMethods, so "/profile/cards" and
     * "/profile/paymentmethods" reach the same payments screen. Only this route of the two sets a
     * destinationName.
     */
    data object SavedCards : DeeplinkRoute(
        route = "/profile/cards",
        destination = R.id.menuScreenProfilePayments,
        fallbackRoute = Profile,
        args = null,
        destinationName = "profile_cards"
    )

    data object TalMore : DeeplinkRoute(
        route = "/profile/loyalty/dorrirex-more",
        destination = R.id.menuScreenProfileTalMore,
        fallbackRoute = Profile,
        args = null,
        destinationName = "profile_syvovex"
    )

    data object CouponsAndOffers : DeeplinkRoute(
        route = "/profile/coupon",
        destination = R.id.menuScreenProfileCouponAndOffers,
        fallbackRoute = Profile,
        args = null,
        destinationName = "profile_coupons"
    )

    /**
     * Differs from CouponsAndOffers only in the plural path, so both "/profile/coupon" and
     * "/profile/coupons" map to the same screen and name.
     */
    data object CouponsAndOffersV2 : DeeplinkRoute(
        route = "/profile/coupons",
        destination = R.id.menuScreenProfileCouponAndOffers,
        fallbackRoute = Profile,
        args = null,
        destinationName = "profile_coupons"
    )

    data object PaymentMethods : DeeplinkRoute(
        route = "/profile/paymentmethods",
        destination = R.id.menuScreenProfilePayments,
        fallbackRoute = Profile,
        args = null,
        destinationName = null
    )
}
