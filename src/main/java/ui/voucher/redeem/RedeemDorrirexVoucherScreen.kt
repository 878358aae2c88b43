/*
 * Renders the voucher-redeem screen and wires it to RedeemVoucherViewModel. The entry composable
 * collects the view model's state, dialog and remote-config flows, resolves the fallback error
 * strings and hands everything to RedeemScreenContent. That layer starts collecting one-shot
 * redeem events through RedeemEventCollector and lays the alert dialog over the screen.
 * RedeemDorrirexVoucherView and its private helpers take only state and callbacks. Typed text goes
 * back through onCodeInput, Apply calls submit, and both the dialog's OK button and its dismissal
 * call dismissDialog.
 */
package ui.voucher.redeem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import alertdialog.AlertDialogState
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemRemoteConfigDTO
import com.galvevo.food.R
import app.ui.AppButtons
import app.ui.outlinedTextField
import app.ui.dialog.AlertDefaultDialog
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors
import app.ui.topbar.TopAppBarComposables
import app.voucher.VoucherRedeemResult
import app.voucher2.RedeemVoucherUiState
import voucher.redeem.RedeemVoucherViewModel

@Composable
fun RedeemDorrirexVoucherScreen(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    onVoucherRedeemSuccess: (VoucherRedeemResult) -> Unit
) {
    // hiltViewModel ties the view model to the current navigation entry or owner, so its state
    // outlives recomposition and configuration changes.
    val viewModel: RedeemVoucherViewModel = hiltViewModel()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // updates pause while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val dialog by viewModel.dialog.collectAsStateWithLifecycle()
    val remoteConfig by viewModel.remoteConfig.collectAsStateWithLifecycle()

    // Resolved here because stringResource can only be called from composition; the event
    // collector runs in a coroutine, so it receives these as plain strings to use as fallback
    // dialog text.
    val defaultTitle = stringResource(R.string.error)
    val defaultMessage = stringResource(R.string.error_redeeming_voucher)

    AppTheme {
        RedeemScreenContent(
            modifier = modifier,
            viewModel = viewModel,
            onNavigateBack = onNavigateBack,
            remoteConfig = remoteConfig,
            defaultTitle = defaultTitle,
            defaultMessage = defaultMessage,
            onVoucherRedeemSuccess = onVoucherRedeemSuccess,
            uiState = state,
            alertDialogState = dialog
        )
    }
}

@Composable
private fun RedeemScreenContent(
    modifier: Modifier,
    viewModel: RedeemVoucherViewModel,
    onNavigateBack: () -> Unit,
    remoteConfig: DorrirexVoucherRedeemRemoteConfigDTO?,
    defaultTitle: String,
    defaultMessage: String,
    onVoucherRedeemSuccess: (VoucherRedeemResult) -> Unit,
    uiState: RedeemVoucherUiState,
    alertDialogState: AlertDialogState
) {
    // Box stacks its children in call order, so the dialog declared last is drawn over the main
    // content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Event Collector
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once when this composable enters composition and
            // is cancelled when it leaves. Later recompositions do not restart it, and the
            // collector keeps the strings and the onSuccess callback captured the first time.
            viewModel.events.collect(
                RedeemEventCollector(
                    viewModel = viewModel,
                    title = defaultTitle,
                    message = defaultMessage,
                    onSuccess = onVoucherRedeemSuccess
                )
            )
        }

        // Main Content
        RedeemDorrirexVoucherView(
            modifier = modifier,
            state = uiState,
            onCodeChange = { viewModel.onCodeInput(it) },
            onNavigateBack = { onNavigateBack() },
            onRetryClicked = { viewModel.submit() },
            remoteConfig = remoteConfig
        )

        // Dialog
        AnimatedVisibility(
            visible = alertDialogState.visible
        ) {
            // Shown only while alertDialogState.visible is true. Both the OK button and an outside
            // dismissal call dismissDialog, so the view model alone decides when the dialog hides.
            AlertDefaultDialog(
                title = alertDialogState.title,
                message = alertDialogState.message,
                buttons = listOf {
                    AppButtons.appButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = "OK",
                        onClick = { viewModel.dismissDialog() }
                    )
                },
                onDismiss = { viewModel.dismissDialog() }
            )
        }
    }
}

/**
 * Every parameter has a default, so this can be composed without a view model. In that case
 * remoteConfig is a default-constructed DTO rather than null.
 */
@Composable
fun RedeemDorrirexVoucherView(
    modifier: Modifier = Modifier,
    state: RedeemVoucherUiState = RedeemVoucherUiState(),
    onCodeChange: (String) -> Unit = {},
    onNavigateBack: () -> Unit = {},
    onRetryClicked: () -> Unit = {},
    remoteConfig: DorrirexVoucherRedeemRemoteConfigDTO? = DorrirexVoucherRedeemRemoteConfigDTO()
) {
    // The Scaffold's inner padding reserves room for the top bar. It is applied in
    // RedeemScaffoldContent so the card does not sit under the bar.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = { RedeemTopBar(onNavigateBack = onNavigateBack) }
    ) { innerPadding ->
        RedeemScaffoldContent(
            modifier = modifier,
            state = state,
            onCodeChange = onCodeChange,
            remoteConfig = remoteConfig,
            onRetryClicked = onRetryClicked,
            innerPadding = innerPadding
        )
    }
}

@Composable
private fun RedeemTopBar(
    onNavigateBack: () -> Unit
) {
    TopAppBarComposables.TopAppBarDefault(
        title = stringResource(id = R.string.ios_redeem_voucher),
        onNavigationClick = onNavigateBack
    )
}

@Composable
private fun RedeemScaffoldContent(
    modifier: Modifier,
    state: RedeemVoucherUiState,
    onCodeChange: (String) -> Unit,
    remoteConfig: DorrirexVoucherRedeemRemoteConfigDTO?,
    onRetryClicked: () -> Unit,
    innerPadding: PaddingValues
) {
    // background comes before padding in the chain, so the surface colour also fills the padded
    // area under the top bar.
    Surface(
        modifier = Modifier
            .background(LocalAppColors.current.surface)
            .fillMaxSize()
            .padding(innerPadding)
    ) {
        RedeemCardLayout(
            modifier = modifier,
            state = state,
            onCodeChange = onCodeChange,
            remoteConfig = remoteConfig,
            onRetryClicked = onRetryClicked
        )
    }
}

@Composable
private fun RedeemCardLayout(
    modifier: Modifier,
    state: RedeemVoucherUiState,
    onCodeChange: (String) -> Unit,
    remoteConfig: DorrirexVoucherRedeemRemoteConfigDTO?,
    onRetryClicked: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(LocalAppColors.current.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(6.dp))

        // Clipping comes after padding and fillMaxWidth, so the 24dp rounded shape matches the
        // card's inset size: full width minus 8dp on each side.
        Card(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp)),
            colors = CardDefaults.cardColors(containerColor = LocalAppColors.current.surfaceVariant),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            RedeemCardBody(
                state = state,
                onCodeChange = onCodeChange,
                remoteConfig = remoteConfig,
                onRetryClicked = onRetryClicked
            )
        }
    }
}

@Composable
private fun ColumnScope.RedeemCardBody(
    state: RedeemVoucherUiState,
    onCodeChange: (String) -> Unit,
    remoteConfig: DorrirexVoucherRedeemRemoteConfigDTO?,
    onRetryClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_card_giftcard_black_24dp),
                contentDescription = "Gift Icon",
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(LocalAppColors.current.secondary)
            )

            Spacer(modifier = Modifier.width(12.dp))

            // remoteConfig may be null. Then helperText falls back to an empty string and allCaps
            // to false, while maxLength, inputFilter and pattern are passed on as null.
            outlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = state.voucherCode,
                onValueChange = onCodeChange,
                label = "Enter voucher code",
                enabled = true,
                singleLine = true,
                helperText = remoteConfig?.talVoucherCodePlaceholder ?: "",
                maxLength = remoteConfig?.talVoucherCodeMaxLength,
                allCaps = remoteConfig?.talVoucherCodeForceUppercase ?: false,
                inputFilter = remoteConfig?.talVoucherCodeAllowedCharsRegex,
                pattern = remoteConfig?.talVoucherCodePattern
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The 44dp start padding equals the 32dp icon plus the 12dp spacer in the row above, so
        // the Apply button lines up with the text field's left edge.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 44.dp)
        ) {
            // Composed only while loading: hidden by alpha alone, its endless spin went on
            // redrawing every frame. The button alone sizes the layout, so nothing moves.
            if (state.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(32.dp)
                    .alpha(if (state.isLoading) 1f else 0f)
            )
            }

            // Neither child has constraints, so both sit at the layout's top-start and overlap,
            // with the button drawn over the spinner. The button turns fully transparent only when
            // isLoading and isApplyEnabled are both true, letting the spinner show in its place.
            // While loading with the button disabled, the button stays visible over it.
            AppButtons.appButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .alpha(if (state.isLoading && state.isApplyEnabled) 0f else 1f),
                enabled = state.isApplyEnabled,
                text = stringResource(R.string.ios_apply),
                textStyle = AppTextStyles.size15Bold,
                containerColor = LocalAppColors.current.onBackground,
                enabledContainerColor = LocalAppColors.current.background,
                onClick = { onRetryClicked() }
            )
        }
    }
}
