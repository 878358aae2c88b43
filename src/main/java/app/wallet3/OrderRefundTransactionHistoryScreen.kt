/*
 * Shows the order-refund wallet screen. A public entry composable gets the Hilt-provided
 * WalletViewModel, collects its state, starts loading when asked, and hands the state and
 * callbacks to a private stateless overload. That overload builds a Scaffold whose body chooses
 * between an error screen and the shared transaction history layout. Visibility of a payout-date
 * info banner is held in a MutableState that is passed down to the banner composable. Refreshing
 * from the error screen calls the same loading method as the first fetch.
 */
package app.wallet3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.layout.AnnouncementBannerWithIcon
import app.ui.topbar.DefaultTopAppBar
import theme2.AppTextStyles
import transactionhistory.ErrorScreen
import transactionhistory.TransactionHistoryScreen

@Composable
fun OrderRefundTransactionHistoryScreen(
    onBackClick: () -> Unit,
    onRequestPayout: () -> Unit,
    onHelp: () -> Unit,
    shouldFetch: Boolean
) {
    val viewModel: WalletViewModel = hiltViewModel()
    val uiState by viewModel.state.collectAsState()

    // Keyed on shouldFetch, so the effect restarts only when the flag changes; false launches
    // nothing, and a change from false to true loads again.
    LaunchedEffect(shouldFetch) {
        if (shouldFetch) {
            viewModel.loadWalletDetails()
        }
    }

    // Passing a method reference keeps the stateless overload free of the ViewModel, so it can be
    // driven by any OrderRefundHistoryUIState.
    OrderRefundTransactionHistoryScreen(
        uiState = uiState,
        onBackClick = onBackClick,
        onHelp = onHelp,
        onRequestPayout = onRequestPayout,
        onRefresh = viewModel::loadWalletDetails
    )
}

@Composable
private fun OrderRefundTransactionHistoryScreen(
    uiState: OrderRefundHistoryUIState,
    onBackClick: () -> Unit,
    onHelp: () -> Unit,
    onRequestPayout: () -> Unit,
    onRefresh: () -> Unit
) {
    // Keyed on whether a date exists, not on the date itself, so the state is rebuilt only when
    // payoutDate switches between empty and non-empty; changing one non-empty date to another
    // keeps the current visibility.
    val infoVisible = remember(uiState.payoutDate.isNotEmpty()) {
        mutableStateOf(uiState.payoutDate.isNotEmpty())
    }
    Scaffold(
        topBar = { TopBarContent(onBackClick, onHelp) },
        content = { innerPadding ->
            BodyContent(uiState, onRefresh, onRequestPayout, infoVisible, innerPadding)
        }
    )
}

@Composable
private fun TopBarContent(onBackClick: () -> Unit, onHelp: () -> Unit) {
    DefaultTopAppBar(
        title = stringResource(id = R.string.app_order_refund),
        onBackClick = onBackClick,
        showActionIcon = true,
        onActionPressed = onHelp
    )
}

@Composable
private fun BodyContent(
    uiState: OrderRefundHistoryUIState,
    onRefresh: () -> Unit,
    onRequestPayout: () -> Unit,
    infoVisible: MutableState<Boolean>,
    innerPadding: PaddingValues
) {
    Surface(modifier = Modifier
        .fillMaxSize()
        .padding(innerPadding)) {
        DetailsContent(uiState, onRefresh, onRequestPayout, infoVisible)
    }
}

@Composable
private fun DetailsContent(
    uiState: OrderRefundHistoryUIState,
    onRefresh: () -> Unit,
    onRequestPayout: () -> Unit,
    infoVisible: MutableState<Boolean>
) {
    // Error wins over loading: when isError and isLoading are both true, the error screen is shown
    // and the history is not.
    if (uiState.isError) {
        ErrorScreen { onRefresh() }
    } else {
        TransactionHistoryScreen(
            isLoading = uiState.isLoading,
            walletTitle = stringResource(id = R.string.txb_refund_balance),
            walletBalance = uiState.refundsBalance,
            walletBody = stringResource(id = R.string.txb_refund_history),
            walletTransactions = uiState.transactions,
            buttonContent = { InfoTip(uiState, infoVisible) },
            buttonText = stringResource(id = R.string.txb_refund_button),
            showPillButton = uiState.showPayoutButton,
            onPillButtonClick = onRequestPayout
        )
    }

}

@Composable
private fun InfoTip(
    uiState: OrderRefundHistoryUIState,
    infoVisible: MutableState<Boolean>
) {
    // Both conditions must hold, so the banner stays hidden while loading even if infoVisible is
    // true.
    if (!uiState.isLoading && infoVisible.value) {
        val fullText = buildAnnotatedString {
            // Only the payout-date sentence is bold; the ". " separator and the link text that
            // follow use the banner's base style.
            withStyle(
                style = AppTextStyles.size12NormalTracking
                    .copy(fontWeight = FontWeight.Bold)
                    .toSpanStyle()
            ) {
                append(stringResource(id = R.string.payout_date_announcement, uiState.payoutDate))
            }
            append(". ")
            append(stringResource(id = R.string.app_payout_info_link))
        }
        AnnouncementBannerWithIcon(
            announcement = fullText,
            iconResId = R.drawable.ic_info,
            iconContentDescription = "Info icon",
            style = AppTextStyles.size12NormalTracking,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }
}
