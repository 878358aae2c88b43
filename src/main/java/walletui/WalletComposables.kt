package walletui

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.wallet2.WalletNavGraph
import theme2.AppTheme

/**
 * The wallet screen's content for a ComposeView: the wallet navigation graph (home, voucher
 * balance, voucher redeem, order refunds) in the app theme, with its own navigation controller.
 */
object WalletComposables {

    fun content(): @Composable () -> Unit = {
        AppTheme {
            WalletNavGraph(rememberNavController())
        }
    }
}
