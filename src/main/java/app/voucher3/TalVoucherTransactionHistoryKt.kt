/*
 * Shows a voucher balance and transaction history screen. A stateful entry gets a Hilt-provided
 * view model and collects its UI state. When it is handed a successful redeem result, it shows
 * that result's message as a toast and reloads wallet details. It then delegates to a stateless
 * overload that renders purely from the state and callbacks it is given. That overload builds a
 * scaffold with a help-enabled top bar and a body that shows either an error screen with retry or
 * the history list, and it draws a toast while the state asks for one.
 */
package app.voucher3

import com.galvevo.food.R

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.voucher.VoucherRedeemResult
import app.ui.toast.Toast
import app.ui.topbar.DefaultTopAppBar
import transactionhistory.ErrorScreen
import transactionhistory.TransactionHistoryScreen

/**
 * The result parameter defaults to null, and then neither the toast nor the reload is triggered.
 */
@Composable
fun TalVoucherTransactionHistoryScreen(
    onBackClick: () -> Unit,
    onHelp: () -> Unit,
    onRedeemVoucher: () -> Unit,
    result: VoucherRedeemResult? = null
) {
    val viewModel: VoucherHistoryViewModel = hiltViewModel()
    val state by viewModel.uiState.collectAsState()

    // After a successful redeem, show its message and refresh the wallet
    LaunchedEffect(result) {
        // The effect is keyed on result, so it reruns only when a different result arrives, and
        // the same success is not toasted again on recomposition.
        if (result is VoucherRedeemResult.OnVoucherRedeemSuccess) {
            viewModel.showToast(result.message)
            viewModel.loadWalletDetails()
        }
    }

    // Overload resolution picks the stateless version here, with the toast dismissal and retry
    // routed to view-model methods.
    TalVoucherTransactionHistoryScreen(
        onBackClick = onBackClick,
        onHelpClicked = onHelp,
        onRedeemVoucher = onRedeemVoucher,
        onToastShown = viewModel::dismissToast,
        onRetry = viewModel::loadWalletDetails,
        state = state
    )
}

@Composable
fun TalVoucherTransactionHistoryScreen(
    onBackClick: () -> Unit,
    onHelpClicked: () -> Unit,
    onRedeemVoucher: () -> Unit,
    onToastShown: () -> Unit,
    onRetry: () -> Unit,
    state: VoucherHistoryUiState
) {
    Scaffold(
        topBar = {
            TopBarContent(
                onBackClick = onBackClick,
                onHelp = onHelpClicked
            )
        }
    ) { padding ->

        ScreenBody(
            state = state,
            onRetry = onRetry,
            onRedeemVoucher = onRedeemVoucher,
            padding = padding
        )
    }

    // The toast exists only while the state flags it; its onDismiss goes back to the caller, which
    // the stateful entry maps to dismissToast.
    if (state.showToastMessage) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Toast(
                message = state.toastMessage,
                modifier = Modifier.fillMaxWidth(),
                isError = false,
                duration = 5000,
                onDismiss = onToastShown
            )
        }
    }
}

@Composable
private fun TopBarContent(
    onBackClick: () -> Unit,
    onHelp: () -> Unit
) {
    // The action icon is enabled and its press is forwarded to the help callback.
    DefaultTopAppBar(
        title = stringResource(R.string.transption_history),
        onBackClick = { onBackClick() },
        showActionIcon = true,
        onActionPressed = onHelp
    )
}

@Composable
private fun ScreenBody(
    state: VoucherHistoryUiState,
    onRetry: () -> Unit,
    onRedeemVoucher: () -> Unit,
    padding: PaddingValues
) {
    // The Scaffold's inner padding is applied here so the body is laid out clear of the top bar.
    Surface(modifier = Modifier.fillMaxSize().padding(padding)) {
        ScreenContent(
            state = state,
            onRetry = onRetry,
            onRedeemVoucher = onRedeemVoucher
        )
    }
}

@Composable
private fun ScreenContent(
    state: VoucherHistoryUiState,
    onRetry: () -> Unit,
    onRedeemVoucher: () -> Unit
) {
    // The error branch wins, so when isError is true the history screen and its loading indicator
    // are hidden even if isLoading is also true.
    when {
        state.isError -> {
            ErrorScreen(
                onRetry = onRetry
            )
        }
        else -> {
            TransactionHistoryScreen(
                isLoading = state.isLoading,
                walletTitle = stringResource(R.string.available_voucher_balance),
                walletBalance = state.voucherBalance,
                walletBody = stringResource(R.string.last_transactions),
                walletTransactions = state.transactions,
                buttonText = stringResource(R.string.ios_redeem_voucher),
                onPillButtonClick = onRedeemVoucher
            )
        }
    }
}
