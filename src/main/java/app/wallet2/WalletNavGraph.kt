/*
 * Builds the wallet's Compose navigation graph. It starts on the wallet home and links voucher
 * history, voucher redemption, order refund history and payout screens. Child destinations return
 * a "refresh" flag and a redeem-success event by writing them into the previous entry's saved
 * state. The receiving destination reads those keys while composing, passes them to its screen,
 * then removes them so each is consumed once. Help actions leave this graph through
 * LandingNavigator.
 */
package app.wallet2

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import config.DebugFlags2
import app.navigation.LandingNavigator
import app.voucher.VoucherRedeemResult.OnVoucherRedeemSuccess
import app.voucher3.TalVoucherTransactionHistoryScreen
import app.wallet3.OrderRefundTransactionHistoryScreen
import com.galvevo.food.R
import com.galvevo.food.presentation.wallet.Screen.OrderRefundScreen
import com.galvevo.food.presentation.wallet.Screen.RedeemVoucherScreen
import com.galvevo.food.presentation.wallet.Screen.TalVoucherScreen
import com.galvevo.food.presentation.wallet.Screen.WalletHomeScreen
import com.galvevo.food.presentation.wallet.Screen.WalletPayoutScreen
import ui.voucher.redeem.RedeemDorrirexVoucherScreen
import wallet.WalletCompartmentScreen
import wallet.payout.WalletPayoutScreen as WalletPayoutRoute

/**
 * Navigates outside the NavHost to the FAQ section list destination, carrying the section id and
 * name in a bundle.
 */
private fun openHelpSection(sectionId: String, sectionName: String) {
    LandingNavigator.navigate(
        R.id.faqAllSectionListFragment,
        bundleOf(
            "help_section_id" to sectionId,
            "help_section_name" to sectionName
        )
    )
}

// Child screens hand results back through the previous entry's SavedStateHandle.
@Composable
fun WalletNavGraph(navController: NavHostController) {
    NavHost(
        navController = navController, startDestination = WalletHomeScreen,
    ) {
        composable<WalletHomeScreen> { backStackEntry ->
            val shouldRefreshDiscovery =
                backStackEntry.savedStateHandle.get<Boolean>("refresh") == true
            val talVoucherRedeemSuccess =
                backStackEntry.savedStateHandle.get<OnVoucherRedeemSuccess>("redeem_tal_voucher_event")
            // Falls back to an empty message when no redeem event was handed back.
            val message = talVoucherRedeemSuccess?.message.orEmpty()

            WalletCompartmentScreen(
                onVoucherBalanceClick = {
                    navController.navigate(TalVoucherScreen)
                },
                onOrderRefundClick = {
                    navController.navigate(OrderRefundScreen)
                },
                refreshOnStart = shouldRefreshDiscovery,
                onBackClick = {
                    LandingNavigator.navigateBackToStart(R.id.homeFragment)
                },
                toastMessage = message,
                onVoucherRedeemClick = {
                    navController.navigate(RedeemVoucherScreen)
                }
            )

            // Clearing after the screen call means a later composition of this entry finds neither
            // key, so the refresh and toast are not replayed.
            backStackEntry.savedStateHandle.remove<Boolean>("refresh")
            backStackEntry.savedStateHandle.remove<OnVoucherRedeemSuccess?>("redeem_tal_voucher_event")
        }
        composable<TalVoucherScreen> { backStackEntry ->
            val talVoucherRedeemSuccess =
                backStackEntry.savedStateHandle.get<OnVoucherRedeemSuccess>("redeem_tal_voucher_event")
            // A redeem that returned here also marks the home entry beneath this one, so home
            // refreshes once the user goes back to it.
            if (talVoucherRedeemSuccess != null) {
                navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
            }
            TalVoucherTransactionHistoryScreen(
                onBackClick = {
                    navController.popBackStack(
                        WalletHomeScreen, inclusive = false
                    )
                },
                onHelp = {
                    openHelpSection(
                        sectionId = DebugFlags2.talVoucherHelpSectionId.toString(),
                        sectionName = "Dorrirex gift voucher"
                    )
                },
                onRedeemVoucher = {
                    navController.navigate(RedeemVoucherScreen)
                },
                result = talVoucherRedeemSuccess
            )
            // Consumes the event so it is passed as the result only once.
            backStackEntry.savedStateHandle.remove<OnVoucherRedeemSuccess?>("redeem_tal_voucher_event")
        }

        composable<RedeemVoucherScreen> {
            // Backing out without redeeming clears any event left on the previous entry, which
            // stops an old success from being shown again.
            RedeemDorrirexVoucherScreen(onNavigateBack = {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "redeem_tal_voucher_event", null
                )
                navController.popBackStack()
            }) { voucher ->
                navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
                // Refresh is set for every result, but the event is forwarded only on success with
                // a non-empty message. A success whose message is empty therefore refreshes the
                // screen without passing it an event. The previous entry is either home or voucher
                // history, depending on which one opened this screen.
                if (voucher is OnVoucherRedeemSuccess && voucher.message.isNotEmpty()) {
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        "redeem_tal_voucher_event", voucher
                    )
                }
                navController.popBackStack()
            }
        }

        composable<OrderRefundScreen> { backStackEntry ->
            val shouldRefreshDiscovery =
                backStackEntry.savedStateHandle.get<Boolean>("refresh") == true
            // The refresh flag is passed positionally as the last argument.
            OrderRefundTransactionHistoryScreen(
                onBackClick = {
                    navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
                    navController.popBackStack(
                        WalletHomeScreen, inclusive = false
                    )
                },
                onRequestPayout = {
                    navController.navigate(WalletPayoutScreen)
                },
                onHelp = {
                    openHelpSection(
                        sectionId = DebugFlags2.walletHelpSectionId.toString(), sectionName = "wallet"
                    )
                },
                shouldRefreshDiscovery
            )
            // Cleared after use, like the home entry's flag, so the refresh flag is consumed once.
            backStackEntry.savedStateHandle.remove<Boolean>("refresh")
        }
        composable<WalletPayoutScreen> {
            WalletPayoutRoute(onBack = { navController.popBackStack() }, onGetHelp = {
                openHelpSection(
                    sectionId = DebugFlags2.walletHelpSectionId.toString(), sectionName = "wallet"
                )
            }, {
                // In this graph, only order refund history navigates here, so this callback marks
                // that history entry for refresh before popping back to it.
                navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
                navController.popBackStack()
            })
        }
    }
}
