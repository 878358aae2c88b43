/*
 * Shows a wallet screen with two balance cards: a gift voucher balance and an order refund
 * balance. The public composable gets a WalletViewModel through Hilt, collects its UI state, and
 * on launch may trigger a reload or a toast. It then hands the state and callbacks to an internal
 * overload that draws either an error screen or the cards, with a toast overlay on top. While the
 * toast flag is set, the overlay is shown, and after five seconds the screen asks the ViewModel to
 * clear it.
 */
package wallet

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.toast.Toast
import app.ui.topbar.TopAppBarDefault
import kotlinx.coroutines.delay
import java.math.BigDecimal
import theme2.LocalAppColors
import transactionhistory.ErrorScreen

/**
 * Wallet compartment screen showing the gift voucher balance and the order refund balance.
 *
 * @param toastMessage Optional toast message to show when the screen is launched.
 */
@Composable
fun WalletCompartmentScreen(
    refreshOnStart: Boolean = false,
    toastMessage: String? = null,
    onBackClick: () -> Unit,
    onVoucherBalanceClick: () -> Unit,
    onVoucherRedeemClick: () -> Unit,
    onOrderRefundClick: () -> Unit,
) {
    // hiltViewModel scopes the ViewModel to the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel: WalletViewModel = hiltViewModel()
    // collectAsState recomposes this screen each time uiState emits a new value.
    val uiState by viewModel.uiState.collectAsState()

    // Reload balances when a refresh is requested on start
    LaunchedEffect(refreshOnStart) {
        // The effect is keyed on refreshOnStart, so it runs on first composition and whenever the
        // flag changes. When the flag is false, this effect loads nothing.
        if (refreshOnStart) {
            viewModel.loadData()
        }
    }

    // Show the given toast message, if any
    LaunchedEffect(toastMessage) {
        // Keyed on the message text, so the same string shows only once across recompositions. A
        // null or empty message shows nothing.
        if (!toastMessage.isNullOrEmpty()) {
            viewModel.showToast(toastMessage)
        }
    }

    // The ViewModel is reduced to plain lambdas, so the overload below can be driven by a
    // hand-built state alone.
    WalletCompartmentScreen(
        onBackClick = onBackClick,
        onVoucherBalanceClick = onVoucherBalanceClick,
        onVoucherRedeemClick = onVoucherRedeemClick,
        onOrderRefundClick = onOrderRefundClick,
        onRetry = { viewModel.loadData() },
        onToastShown = { viewModel.clearToastMessage() },
        state = uiState,
    )
}

@Composable
internal fun WalletCompartmentScreen(
    onBackClick: () -> Unit,
    onVoucherBalanceClick: () -> Unit,
    onVoucherRedeemClick: () -> Unit,
    onOrderRefundClick: () -> Unit,
    onRetry: () -> Unit,
    onToastShown: () -> Unit,
    state: WalletCompartmentUIState,
) {
    // Keyed on state.showToastMessage, so a new holder is created only when the flag flips.
    // Nothing here writes to it, so showToast simply follows the flag.
    val auditLocalToastMessage = remember(state.showToastMessage) { mutableStateOf(state.showToastMessage) }
    val showToast by auditLocalToastMessage

    // Auto-dismiss toast and clear ViewModel state after showing
    LaunchedEffect(showToast) {
        // The effect restarts when showToast changes. If the flag turns false within five seconds,
        // the coroutine is cancelled and onToastShown is not called. Example: the flag turns true
        // at 0 ms, onToastShown runs at 5000 ms, the ViewModel clears the flag, and the overlay
        // goes away.
        if (showToast) {
            delay(5_000L)
            onToastShown()
        }
    }

    Scaffold(
        topBar = {
            TopAppBarDefault(
                title = stringResource(R.string.wallet_compartment_title),
                onNavigationClick = onBackClick,
            )
        },
    ) { innerPadding ->
        androidx.compose.material3.Surface(
            modifier = Modifier
                .background(LocalAppColors.current.background)
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // The error screen replaces both cards, and retry reloads through the ViewModel.
            if (state.showErrorScreen) {
                ErrorScreen(onRetry = onRetry)
            } else {
                // Only the voucher card sets showButton and wires the redeem action. The refund
                // card passes an empty button handler. Both balances go through the same format
                // string resource.
                Column(
                    modifier = Modifier
                        .background(LocalAppColors.current.background)
                        .padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Gift voucher balance card
                    WalletCard(
                        iconRes = R.drawable.talive_logo,
                        titleRes = R.string.gift_card_balance_title,
                        balanceAmount = stringResource(R.string.wallet_compartment_balance_format, state.talVoucherBalance),
                        onClick = onVoucherBalanceClick,
                        showButton = true,
                        onButtonClick = onVoucherRedeemClick,
                        isLoading = state.talVoucherBalanceLoading,
                    )

                    // Order refund balance card
                    WalletCard(
                        iconRes = R.drawable.voucher_filled_24,
                        titleRes = R.string.order_refund_balance_menu_title,
                        balanceAmount = stringResource(R.string.wallet_compartment_balance_format, state.orderRefundBalance),
                        onClick = onOrderRefundClick,
                        onButtonClick = {},
                        isLoading = state.orderRefundBalanceLoading,
                    )
                }
            }
        }
    }
    // Toast overlay
    if (showToast) {
        // The Box is drawn after the Scaffold, so it sits above the screen content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 5_000L passed here is the same value as the delay in the effect above.
            Toast(
                modifier = Modifier.fillMaxWidth(),
                message = state.toastMessage,
                false,
                5_000L,
            )
        }
    }
}

/**
 * Fixed sample values with both loading flags off and the toast hidden. BigDecimal.valueOf(750.00)
 * goes through Double.toString, which gives 750.0 with scale 1.
 */
private val defaultState = WalletCompartmentUIState(
    talVoucherBalance = BigDecimal.valueOf(750.00), // Mock gift voucher balance
    orderRefundBalance = BigDecimal.valueOf(25.00), // Mock order refund balance
    talVoucherBalanceLoading = false,
    orderRefundBalanceLoading = false,
    showErrorScreen = false,
    showToastMessage = false,
    toastMessage = "R500.00 Gift voucher loaded to your wallet.", // Mock message
)
