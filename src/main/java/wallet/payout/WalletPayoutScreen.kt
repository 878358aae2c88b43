/*
 * Renders the wallet payout screen in Compose from a Hilt-provided WalletPayoutViewModel, whose
 * uiState flow is collected with lifecycle awareness and passed down as plain values.
 * WalletPayoutScreen binds view-model methods to callbacks, payoutScaffold places a top bar and
 * content, and content draws the body plus any dialog the state flags ask for. The body shows
 * either a spinner or a card with line items, the formatted total and two buttons. Pressing
 * request goes through viewModel.showConfirmation; the dialog's confirm button then calls
 * requestPayout, which hands viewModel.requestRefund a callback that ends in
 * onRequestPayoutSuccess.
 */
package wallet.payout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.ui.AppButtons
import app.ui.dialog.AlertDefaultDialog
import app.ui.topbar.TopAppBarComposables
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Entry point for the Wallet Request Payout flow.
 * @param onBack                 - Callback for top-bar navigation back.
 * @param onRequestPayoutSuccess - Callback upon successful payout request.
 */
@Composable
internal fun WalletPayoutScreen(
    onBack: () -> Unit,
    onGetHelp: () -> Unit,
    onRequestPayoutSuccess: () -> Unit
) {
    // hiltViewModel scopes the instance to the current navigation back-stack entry or owner, so
    // recompositions reuse the same view model and its state.
    val viewModel: WalletPayoutViewModel = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and every
    // new WalletPayoutUIState recomposes everything from here down.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Callbacks are mapped by event: Cancel in the confirmation dialog calls resetState, while the
    // error dialog's dismiss calls dismissConfirmation, so the two dialogs close through different
    // view-model methods.
    payoutScaffold(
        onRequestClick = viewModel::showConfirmation,
        onConfirm = { requestPayout(viewModel, onRequestPayoutSuccess) },
        onCancel = viewModel::resetState,
        onDismissError = viewModel::dismissConfirmation,
        onGetHelp = onGetHelp,
        onBack = onBack,
        uiState = uiState,
    )
}

// ── Layout -------------------------------------------------------------------

@Composable
private fun payoutScaffold(
    onRequestClick: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismissError: () -> Unit,
    onGetHelp: () -> Unit,
    onBack: () -> Unit,
    uiState: WalletPayoutUIState
) {
    // The container colour matches the Surface in content, so no second colour shows around the
    // padded body.
    Scaffold(
        topBar = { topBar(onBack) },
        containerColor = LocalAppColors.current.surface
    ) { innerPadding ->
        content(
            uiState = uiState,
            onRequestClick = onRequestClick,
            onGetHelp = onGetHelp,
            onCancel = onCancel,
            onConfirm = onConfirm,
            onDismissError = onDismissError,
            innerPadding = innerPadding
        )
    }
}

// ── Custom top bar --------------------------------------------------------

@Composable
private fun topBar(onBack: () -> Unit) {
    // The title comes from a string resource, and the navigation icon calls onBack, so leaving the
    // screen is handled by the caller.
    TopAppBarComposables.TopAppBarDefault(
        title = stringResource(R.string.wallet_payout_screen_title),
        onNavigationClick = onBack
    )
}

// ── Content ----------------------------------------------------------------

@Composable
private fun content(
    uiState: WalletPayoutUIState,
    onRequestClick: () -> Unit,
    onGetHelp: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onDismissError: () -> Unit,
    innerPadding: PaddingValues
) {
    // Only the body is inset by the Scaffold padding; the dialogs below are composed outside this
    // Surface.
    Surface(
        modifier = Modifier.padding(innerPadding),
        color = LocalAppColors.current.surface,
    ) {
        payoutBody(uiState = uiState, onRequest = onRequestClick, onGetHelp = onGetHelp)
    }

    // Each flag is checked on its own, so if both are true both dialogs are composed, confirmation
    // first.
    if (uiState.showConfirmationDialog) {
        // With visible fixed at true, AnimatedVisibility here only supplies the
        // AnimatedVisibilityScope receiver that successDialog needs; whether the dialog exists is
        // decided by the if above.
        AnimatedVisibility(visible = true) {
            successDialog(onCancel = onCancel, onConfirm = onConfirm, scope = this)
        }
    }
    if (uiState.showErrorDialog) {
        AnimatedVisibility(visible = true) {
            errorDialog(onDismiss = onDismissError, scope = this)
        }
    }
}

@Composable
private fun payoutBody(
    uiState: WalletPayoutUIState,
    onRequest: () -> Unit,
    onGetHelp: () -> Unit
) {
    Box(
        modifier = Modifier
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // While loading, only a 24dp spinner is composed, so neither button can be pressed until
        // showLoading turns false.
        if (uiState.showLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = LocalAppColors.current.primary,
                strokeWidth = 3.dp
            )
        } else {
            val shape = RoundedCornerShape(20.dp)
            // Modifier order matters: background comes before verticalScroll so the rounded card
            // stays fixed behind the viewport, and padding comes after it so the 24dp inset
            // scrolls with the content.
            Column(
                modifier = Modifier
                    .background(
                        color = LocalAppColors.current.cardBackground,
                        shape = shape
                    )
                    .verticalScroll(rememberScrollState())
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.wallet_payout_heading),
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size20MediumNumeric.copy(fontWeight = FontWeight.Bold)
                )
                payoutFaq()
                // payoutAmount is inserted as the format argument of the wallet_payout_amount
                // string before payoutTotal lays it out.
                payoutTotal(amount = stringResource(R.string.wallet_payout_amount, uiState.payoutAmount))
                // Spacers add to the column's 8dp spacedBy, so 8 + 12 + 8 gives 28dp between the
                // total and the request button.
                Spacer(modifier = Modifier.height(12.dp))
                AppButtons.primaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.wallet_payout_request_button),
                    icon = null,
                    onClick = onRequest
                )
                // By the same arithmetic, 8 + 2 + 8 leaves 18dp between the two buttons.
                Spacer(modifier = Modifier.height(2.dp))
                AppButtons.outlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.wallet_payout_help_button),
                    icon = null,
                    onClick = onGetHelp
                )
                // The trailing spacer adds 8 + 2 = 10dp below the help button, on top of the 24dp
                // card padding.
                Spacer(modifier = Modifier.height(2.dp))
            }
        }
    }
}

// ── Dialogs ----------------------------------------------------------------

@Composable
private fun AnimatedVisibilityScope.successDialog(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    scope: AnimatedVisibilityScope
) {
    // Both buttons go in one lambda of the buttons list, and the dialog's own dismiss is wired to
    // onCancel, so closing it takes the same path as pressing Cancel.
    AlertDefaultDialog(
        title = stringResource(R.string.wallet_payout_sent_title),
        buttons = listOf({ submitButtons(onSubmit = onConfirm, onCancel = onCancel) }),
        onDismiss = onCancel,
    )
}

@Composable
private fun submitButtons(onSubmit: () -> Unit, onCancel: () -> Unit) {
    // onSubmit is the onConfirm lambda from WalletPayoutScreen, so this button is what starts
    // requestPayout.
    AppButtons.primaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.wallet_payout_cash_out_button),
        onClick = onSubmit
    )
    // This 8dp gap is the only space between the two dialog buttons, since no spacedBy arrangement
    // is set here.
    Spacer(modifier = Modifier.height(8.dp))
    AppButtons.outlinedButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.button_cancel),
        onClick = onCancel
    )
}

@Composable
private fun AnimatedVisibilityScope.errorDialog(
    onDismiss: () -> Unit,
    scope: AnimatedVisibilityScope
) {
    // The OK button and the dialog's dismiss share onDismiss, which WalletPayoutScreen binds to
    // viewModel.dismissConfirmation.
    AlertDefaultDialog(
        title = stringResource(R.string.error_dialog_default_title),
        message = stringResource(R.string.wallet_payout_error_message),
        buttons = listOf({ errorDialogButton(onDismiss = onDismiss) }),
        onDismiss = onDismiss,
    )
}

@Composable
private fun errorDialogButton(onDismiss: () -> Unit) {
    AppButtons.primaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.button_okay),
        onClick = onDismiss
    )
}

@Composable
private fun payoutFaq() {
    // One row is built per array entry, in resource order; an empty array leaves only the column's
    // 4dp top padding.
    val strings = stringArrayResource(R.array.payout_line_items)
    Column(
        modifier = Modifier
            .padding(top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (text in strings) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Every row reuses the same icon and the same fixed content description.
                Icon(
                    painter = painterResource(id = R.drawable.info_circle_line),
                    contentDescription = "Wallet payout line item",
                    tint = LocalAppColors.current.iconTint
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = text,
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size14NormalLine20
                )
            }
        }
    }
}

@Composable
private fun payoutTotal(amount: String) {
    Column(
        modifier = Modifier
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Two 2dp divider-coloured spacers frame the total row, one above and one below.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(LocalAppColors.current.divider)
        )
        // SpaceBetween puts the label at the start and the amount at the end of the full-width
        // row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = stringResource(R.string.wallet_payout_total),
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size14Bold
            )
            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = amount,
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size14Bold
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(LocalAppColors.current.divider)
        )
    }
}

// ── Helpers ----------------------------------------------------------------

private fun requestPayout(viewModel: WalletPayoutViewModel, onSuccess: () -> Unit) {
    // The result callback receives a Boolean and forwards it, together with the caller's
    // onSuccess, to onPayoutResult.
    viewModel.requestRefund { success -> onPayoutResult(onSuccess, success) }
}

private fun onPayoutResult(onSuccess: () -> Unit, success: Boolean) {
    // onSuccess is the onRequestPayoutSuccess passed into WalletPayoutScreen.
    onSuccess()
}
