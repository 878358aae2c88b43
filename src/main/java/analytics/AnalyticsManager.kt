package analytics

import androidx.core.os.bundleOf
import com.galvevo.food.MrDApp

/**
 * Wallet screen events, logged to the app's FirebaseAnalytics instance.
 */
object AnalyticsManager {

    /**
     * The payout screen was shown; the wallet total is sent as shown on screen, null when missing.
     */
    fun trackWalletPayoutViewed(walletTotal: String?) {
        MrDApp.getInstance().firebaseAnalytics.logEvent(
            "view_wallet_payout",
            bundleOf("wallet_total" to walletTotal)
        )
    }
}
