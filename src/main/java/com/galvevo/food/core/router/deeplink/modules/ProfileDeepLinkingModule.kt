package com.galvevo.food.core.router.deeplink.modules

import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute

object ProfileDeepLinkingModule {

    /**
     * Profile is the parent of every other route in this module.
     */
    data object Profile : DeeplinkRoute(
        route = "/profile",
        menuItemId = R.id.menuScreenProfile,
        parent = null,
        branchData = null,
        studioFlowId = "profile_home"
    )

    data object SavedCards : DeeplinkRoute(
        route = "/profile/cards",
        menuItemId = R.id.menuScreenProfilePayments,
        parent = Profile,
        branchData = null,
        studioFlowId = "profile_cards"
    )

    data object TalMore : DeeplinkRoute(
        route = "/profile/loyalty/dorrirex-more",
        menuItemId = R.id.menuScreenProfileTalMore,
        parent = Profile,
        branchData = null,
        studioFlowId = "profile_syvovex"
    )

    data object CouponsAndOffers : DeeplinkRoute(
        route = "/profile/coupon",
        menuItemId = R.id.menuScreenProfileCouponAndOffers,
        parent = Profile,
        branchData = null,
        studioFlowId = "profile_coupons"
    )

    /**
     * /profile/coupon and /profile/coupons share one menu item and studio flow, and only the path
     * spelling differs.
     */
    data object CouponsAndOffersV2 : DeeplinkRoute(
        route = "/profile/coupons",
        menuItemId = R.id.menuScreenProfileCouponAndOffers,
        parent = Profile,
        branchData = null,
        studioFlowId = "profile_coupons"
    )

    /**
     * This route shares menuScreenProfilePayments with SavedCards but has no studio flow id.
     */
    data object PaymentMethods : DeeplinkRoute(
        route = "/profile/paymentmethods",
        menuItemId = R.id.menuScreenProfilePayments,
        parent = Profile,
        branchData = null,
        studioFlowId = null
    )
}
