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
        // Keyed on result, so the toast and refresh run once per new result rather than on every
        // recomposition; a null or failed result does nothing.
        if (result is VoucherRedeemResult.VoucherRedeemSuccess) {
            viewModel.showToast(result.message)
            viewModel.fetchWalletDetails()
        }
    }

    TalVoucherTransactionHistoryScreen(
        onBackClick = onBackClick,
        onHelpClicked = onHelp,
        onRedeemVoucher = onRedeemVoucher,
        onToastShown = viewModel::onToastMessageShown,
        onRetry = viewModel::fetchWalletDetails,
        state = state
    )
}

/**
 * Stateless overload: all state and callbacks come from the caller, so it can be shown without a
 * view model.
 */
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

    // Drawn after the Scaffold so the toast sits on top of both the top bar and the body.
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
                isCritical = false,
                duration = 5000,
                onCancel = onToastShown
            )
        }
    }
}

@Composable
private fun TopBarContent(
    onBackClick: () -> Unit,
    onHelp: () -> Unit
) {
    DefaultTopAppBar(
        title = stringResource(R.string.transption_history),
        onBack = { onBackClick() },
        showHelpButton = true,
        onHelpClicked = onHelp
    )
}

@Composable
private fun ScreenBody(
    state: VoucherHistoryUiState,
    onRetry: () -> Unit,
    onRedeemVoucher: () -> Unit,
    padding: PaddingValues
) {
    // Applying the Scaffold padding keeps the content from being drawn under the top bar.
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
    when {
        // An error takes priority over loading, so the retry screen replaces the list even while a
        // fetch is running.
        state.isError -> {
            ErrorScreen(
                onTryAgain = onRetry
            )
        }
        else -> {
            TransactionHistoryScreen(
                isLoading = state.isLoading,
                balanceTitle = stringResource(R.string.available_voucher_balance),
                balance = state.voucherBalance,
                lastTransactionTitle = stringResource(R.string.last_transactions),
                transactions = state.transactions,
                redeemLabel = stringResource(R.string.logout),
                onRedeemClicked = onRedeemVoucher
            )
        }
    }
}
