/*
 * Declares five serializable singleton markers, one per wallet screen, usable as keys that name
 * each screen.
 */
package com.galvevo.food.presentation.wallet

import kotlinx.serialization.Serializable

object Screen {

    @Serializable
    object WalletHomeScreen

    @Serializable
    object RedeemVoucherScreen

    @Serializable
    object TalVoucherScreen

    @Serializable
    object WalletPayoutScreen

    @Serializable
    object OrderRefundScreen
}
