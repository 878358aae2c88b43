/*
 * Hosts a Compose screen that shows account, benefits and linking state held by
 * SyvoVexLinkingViewModel and turns user actions back into view model calls. onCreateView builds a
 * ComposeView whose content collects uiStateFlow against the view lifecycle, and benefitsListItem
 * redraws from that single SyvoVexUiState on every emission. The fragment keeps no UI state of its
 * own: each button handler only calls view model setters or load, link and unlink methods, and the
 * resulting state change decides which component or dialog appears next. Loading starts from the
 * ON_START lifecycle event, which also hands any "OTP" argument to the view model.
 */
package com.galvevo.food.ui.syvovex.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO
import com.galvevo.food.R
import app.ui.MrDButton
import app.ui.appOutlinedButton
import ui.syvovex.compose.SyvoVexBenefitsLoadingComponent
import ui.syvovex.compose.LinkSyvoVexAccountUi
import ui.syvovex.compose.SyvoVexAccountLinkedComponent
import ui.syvovex.compose.BenefitsBulletsComponent
import ui.syvovex.compose.BenefitsErrorComponent
import app.ui.dialog.MrDAlertCustomDialog
import app.ui.dialog.MrDAlertDefaultDialog
import extensions.getStringOrNull
import app.navigation.LandingNavigator
import ui.compose.util.observeLifecycle
import dorrirex.more.state.AccountState
import dorrirex.more.state.BenefitsState
import dorrirex.more.state.LinkState
import dorrirex.more.state.SyvoVexUiState
import theme2.AppTheme
import theme2.LocalAppColors
import topbar.MrDTopAppBar
import app.syvovex.SyvoVexLinkingViewModel

/**
 * The private helpers take the fragment as an explicit parameter, but every call chain starts from
 * this@SyvoVexBenefitsFragment in onCreateView, so fragment.viewModel and viewModel are always the
 * same object.
 */
class SyvoVexBenefitsFragment : SyvoVexBaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the state survives configuration changes and is
     * not shared with other fragments.
     */
    private val viewModel by viewModels<SyvoVexLinkingViewModel>()

    /**
     * Used as the bullets component's callback in the Loaded branch; the pending dialog itself is
     * drawn only while showExternalLinkDialog is set in the UI state.
     */
    private fun showPendingDialog(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowUnlinkDialog(true) // Show pending dialog
    }

    @Composable
    private fun benefitsButtonContent(fragment: SyvoVexBenefitsFragment, dto: SyvoVexBenefitsConfigDTO) {
        MrDButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(R.string.TalMoreLinkInfoBenefitsDialog_link_btn)
        ) {
            onBenefitsButtonClick(fragment, dto)
        }
    }

    /**
     * Clears the dialog flag first so the dialog is gone when the user returns from the opened
     * link; openBenefitsLink handles a null or blank buttonLink.
     */
    private fun onBenefitsButtonClick(fragment: SyvoVexBenefitsFragment, dto: SyvoVexBenefitsConfigDTO) {
        fragment.viewModel.setShowUnlinkDialog(false)
        fragment.openBenefitsLink(dto.buttonLink)
    }

    @Composable
    private fun retryButtonContent(fragment: SyvoVexBenefitsFragment) {
        appOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.RPMAlert_customAlertCancelLabel)
        ) {
            onRetryDismissed(fragment)
        }
    }

    private fun onRetryDismissed(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowUnlinkDialog(false) // Dismiss dialog
    }

    /**
     * Dismiss requests on the pending dialog change no state, so the dialog keeps being drawn
     * until one of its two buttons clears the flag.
     */
    private fun ignoreRetryClick() {}

    /**
     * Called from BenefitsErrorComponent; it reloads only the benefits config, not the account.
     */
    private fun onErrorRetry(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.loadBenefitsConfig()
    }

    @Composable
    private fun errorRetryContent(fragment: SyvoVexBenefitsFragment) {
        appOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.Cell_More_ErrorDialog_retry_text)
        ) {
            onErrorRetryDismissed(fragment)
        }
    }

    /**
     * Clears the link dialog flag and reloads the account.
     */
    private fun onErrorRetryDismissed(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLinkDialog(false) // Dismiss error dialog
        fragment.viewModel.loadSyvoVexAccount()
    }

    /**
     * No-op dismiss for the account error dialog; the dialog stays until the retry button is
     * pressed.
     */
    private fun ignoreErrorClick() {}

    /**
     * Opens a URL in whatever activity can view it. A null context (fragment not attached) returns
     * silently. A null or blank URL shows a toast and logs a non-fatal exception to Crashlytics.
     * Otherwise the intent is resolved first, so an unhandled URL yields a toast and a logged
     * exception instead of an ActivityNotFoundException from startActivity.
     */
    private fun openBenefitsLink(url: String?) {
        val context = context ?: return
        if (url.isNullOrBlank()) {
            Toast.makeText(context, "Link is not valid", Toast.LENGTH_LONG).show()
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("goToBenefitsLink: Link is not valid in goToBenefitsLink - URL: $url"))
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context.packageManager.resolveActivity(intent, 0) != null) {
            ContextCompat.startActivity(context, intent, null)
        } else {
            Toast.makeText(context, "Hmmm... Nothing's showing up", Toast.LENGTH_LONG).show()
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("goToBenefitsLink: No Activity found to handle the intent in goToBenefitsLink- URL: $url"))
        }
    }

    /**
     * The view is a ComposeView rather than an inflated layout; all UI comes from fragmentContent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // Fragment views can be destroyed while the fragment lives on (back stack), so the
        // composition is disposed with the view tree's lifecycle rather than on detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            fragmentContent(this@SyvoVexBenefitsFragment)
        }
    }

    @Composable
    private fun fragmentContent(fragment: SyvoVexBenefitsFragment) {
        // Collecting with viewLifecycleOwner stops collection while the view is below STARTED, so
        // hidden or destroyed views do not receive state updates.
        val uiState = fragment.viewModel.uiStateFlow.collectAsStateWithLifecycle(lifecycleOwner = fragment.viewLifecycleOwner)
        AppTheme {
            benefitsScreenContent(fragment, uiState)
        }
    }

    /**
     * Reading State.value inside a composable subscribes that composable to later changes, so each
     * call site recomposes when the state flow emits.
     */
    private fun getUiState(uiState: State<SyvoVexUiState>): SyvoVexUiState = uiState.value

    @Composable
    private fun benefitsScreenContent(fragment: SyvoVexBenefitsFragment, uiState: State<SyvoVexUiState>) {
        // Only ON_START is handled; other lifecycle events fall through to the empty else branch.
        observeLifecycle { event -> onLifecycleEvent(fragment, event) }
        Surface(modifier = Modifier.background(color = LocalAppColors.current.background)) {
            benefitsScaffold(uiState, fragment)
        }
    }

    /**
     * Runs on every ON_START, so the account is reloaded each time the screen becomes visible. The
     * arguments bundle is not cleared, so an "OTP" value is passed to setOtpCode again on each
     * start; a missing key or a null arguments bundle skips it.
     */
    private fun onLifecycleEvent(fragment: SyvoVexBenefitsFragment, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                fragment.viewModel.loadSyvoVexAccount()
                fragment.arguments?.let {
                    val otpCode = it.getStringOrNull("OTP")
                    if (otpCode != null) fragment.viewModel.setOtpCode(otpCode)
                }
            }
            else -> {}
        }
    }

    @Composable
    private fun benefitsScaffold(uiState: State<SyvoVexUiState>, fragment: SyvoVexBenefitsFragment) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            MrDTopAppBar(
                title = stringResource(id = R.string.Top_Bar_title_tal_more),
                onActionClicked = { openHelpPage() }
            )
            LazyColumn {
                // The whole screen body is one lazy item, so LazyColumn gives scrolling here
                // rather than item recycling.
                buildBenefitsList(fragment, uiState, this)
            }
        }
    }

    private fun openHelpPage() {
        LandingNavigator.navigateBackToStart(R.id.nav_help_center)
    }

    private fun buildBenefitsList(fragment: SyvoVexBenefitsFragment, uiState: State<SyvoVexUiState>, lazyListScope: LazyListScope) {
        lazyListScope.item {
            benefitsListItem(fragment, uiState, this)
        }
    }

    @Composable
    private fun benefitsListItem(fragment: SyvoVexBenefitsFragment, uiState: State<SyvoVexUiState>, lazyItemScope: LazyItemScope) {
        // Chooses the main body from accountState: Guest shows the loading component, Account
        // shows linked or benefits content, and Error shows only a non-dismissible dialog when
        // showErrorDialog is set, leaving the body empty otherwise.
        when (val accountState = getUiState(uiState).accountState) {
            is AccountState.Guest -> {
                SyvoVexBenefitsLoadingComponent()
            }
            is AccountState.Account -> {
                when {
                    (getUiState(uiState).accountState as AccountState.Account).account.hasActiveSubscription -> {
                        SyvoVexAccountLinkedComponent(
                            onClick = { openButtonLink(fragment, uiState) },
                            onSecondaryClick = { onSubscribeClick(fragment) }
                        )
                    }
                    else -> {
                        // Without an active subscription the body follows benefitsState: Idle
                        // reuses the loading component, Loaded shows the linking input plus
                        // bullets, Error shows the error component with a reload callback.
                        when (val benefitsState = getUiState(uiState).benefitsState) {
                            is BenefitsState.Idle -> {
                                SyvoVexBenefitsLoadingComponent()
                            }
                            is BenefitsState.Loaded -> {
                                // Assumes benefitsConfig is non-null whenever benefitsState is
                                // Loaded; if it were null here the !! would throw during
                                // composition.
                                val dto = getUiState(uiState).benefitsConfig!!
                                val talMoreCode = getUiState(uiState).talMoreCode
                                // An entered code goes straight to linkAccount through
                                // onOtpEntered, which drives the link dialogs below.
                                LinkSyvoVexAccountUi.linkAccountComponent(talMoreCode) { onOtpEntered(fragment, it) }
                                BenefitsBulletsComponent(dto) { showPendingDialog(fragment) }
                                if (getUiState(uiState).showExternalLinkDialog) {
                                    MrDAlertDefaultDialog(
                                        title = stringResource(R.string.TalMoreLinkInfoPendingDialog_header),
                                        message = stringResource(R.string.TalMoreLinkInfoPendingDialog_body),
                                        items = listOf({ benefitsButtonContent(fragment, dto) }, { retryButtonContent(fragment) }),
                                        onDismissRequest = {
                                            ignoreRetryClick()
                                        }
                                    )
                                }
                            }
                            is BenefitsState.Error -> {
                                val dto = (getUiState(uiState).benefitsState as BenefitsState.Error).error
                                BenefitsErrorComponent(dto) { onErrorRetry(fragment) }
                            }
                        }
                    }
                }
            }
            is AccountState.Error -> {
                // With showErrorDialog false, the Error branch draws nothing at all for the body.
                if (getUiState(uiState).showErrorDialog) {
                    val dto = (getUiState(uiState).accountState as AccountState.Error).response
                    // A missing error object yields empty title and message rather than a crash.
                    val title = dto.error?.title.orEmpty()
                    val message = dto.error?.friendlyMessage.orEmpty()
                    MrDAlertDefaultDialog(
                        title = title,
                        message = message,
                        dismissible = false,
                        items = listOf({ errorRetryContent(fragment) }),
                        onDismissRequest = {
                            ignoreErrorClick()
                        }
                    )
                }
            }
        }

        // Evaluated after and independently of the account branch, so a link status dialog can
        // appear over any of the bodies above, whenever showLinkStatusDialog is set.
        if (getUiState(uiState).showLinkStatusDialog) {
            val state = getUiState(uiState).accountLinkState
            // Each LinkState maps to one dialog: progress dialogs without a dismiss button for
            // Linking and Unlinking, result dialogs for Linked and Unlinked, a confirm dialog for
            // UnLinkConfirmation and one of three error dialogs for Error.
            when (state) {
                is LinkState.Linking -> {
                    MrDAlertCustomDialog(
                        title = stringResource(R.string.TalMoreLinkingProgressDialog_title),
                        message = stringResource(R.string.ProgressDialog_please_wait),
                        isLoading = true,
                        showDismissButton = false
                    )
                }
                is LinkState.Linked -> {
                    // The server response may be null; each of its fields falls back to a string
                    // resource separately, so a response with only a title still gets the default
                    // message.
                    val linkResponse = state.talMoreLinkingResponse
                    MrDAlertCustomDialog(
                        title = linkResponse?.title ?: stringResource(R.string.TalMoreLinkingCompleteDialog_title),
                        message = linkResponse?.friendlyMessage ?: stringResource(R.string.TalMoreLinkSuccessDialog_body),
                        isLoading = false,
                        showDismissButton = true,
                        onDismissRequest = { onDismissLinkError(fragment) },
                        showLoadingIndicatorButton = true
                    )
                }
                is LinkState.UnLinkConfirmation -> {
                    // The first button performs the unlink, the outlined second button only clears
                    // the loading flag, and dismiss requests are ignored.
                    MrDAlertDefaultDialog(
                        title = stringResource(id = R.string.TalMoreUnlinkDialog_title),
                        message = stringResource(id = R.string.TalMoreUnlinkDialog_body),
                        items = listOf({ otpButtonContent(fragment) }, { retryLinkContent(fragment) }),
                        onDismissRequest = {
                            ignoreLinkAction()
                        }
                    )
                }
                is LinkState.Unlinking -> {
                    MrDAlertCustomDialog(
                        title = stringResource(id = R.string.TalMoreLinkInProgressDialog_title),
                        message = stringResource(id = R.string.ProgressDialog_please_wait),
                        isLoading = true,
                        showDismissButton = false
                    )
                }
                is LinkState.Unlinked -> {
                    // Only a title is passed for the Unlinked result; the response title wins over
                    // the string resource when present.
                    val dto = state.talMoreLinkingResponse
                    MrDAlertCustomDialog(
                        title = dto?.title ?: stringResource(id = R.string.CannotAccessTalMoreDialog_title),
                        isLoading = false,
                        showDismissButton = true,
                        onDismissRequest = { onLinkRetry(fragment) },
                        showLoadingIndicatorButton = true
                    )
                }
                is LinkState.Error -> {
                    // Link errors are shown only while showErrorDialog is set, the same flag the
                    // account error branch reads.
                    if (getUiState(uiState).showErrorDialog) {
                        val dto = (getUiState(uiState).accountLinkState as LinkState.Error).error
                        // Error dialogs are chosen by httpResponseCode: exactly 0 gets an OK
                        // button plus a retry footer, 400 with isTalMoreOrderInFlight() gets a
                        // single order-in-flight button, and anything else, including a null code,
                        // gets the dismissible custom dialog. A 400 without the in-flight flag
                        // falls to that last case.
                        if (dto.error?.httpResponseCode == 0) {
                            MrDAlertDefaultDialog(
                                title = dto.error?.title.orEmpty(),
                                message = dto.error?.friendlyMessage ?: dto.error?.friendlyMessage.orEmpty(),
                                dismissible = false,
                                items = listOf({ linkErrorContent(fragment, state) }, { linkErrorFooter(dto, fragment) }),
                                onDismissRequest = {
                                    onErrorDialogRetry(fragment)
                                }
                            )
                        } else if (dto.error?.httpResponseCode == 400 && dto.error?.isTalMoreOrderInFlight() == true) {
                            MrDAlertDefaultDialog(
                                title = dto.error?.title.orEmpty(),
                                message = dto.error?.friendlyMessage ?: dto.error?.friendlyMessage.orEmpty(),
                                dismissible = false,
                                items = listOf({ orderInFlightContent(fragment) }),
                                onDismissRequest = {
                                    onOrderInFlightDismiss(fragment)
                                }
                            )
                        } else {
                            MrDAlertCustomDialog(
                                title = dto.error?.title.orEmpty(),
                                message = dto.error?.friendlyMessage ?: dto.error?.friendlyMessage.orEmpty(),
                                isLoading = false,
                                dismissible = true,
                                showDismissButton = true,
                                actions = listOf({ genericErrorContent(fragment) }),
                                onDismissRequest = { onGenericErrorDismiss(fragment) }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads benefitsConfig from the current state at click time; a null config passes null to
     * openBenefitsLink, which then shows the invalid-link toast.
     */
    private fun openButtonLink(fragment: SyvoVexBenefitsFragment, uiState: State<SyvoVexUiState>) {
        val dto = getUiState(uiState).benefitsConfig
        fragment.openBenefitsLink(dto?.buttonLink)
    }

    /**
     * The linked component's secondary action only asks the view model for the unlink confirmation
     * state; nothing is unlinked until otpButtonContent is pressed.
     */
    private fun onSubscribeClick(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.showUnlinkConfirmation()
    }

    private fun onDismissLinkError(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
    }

    @Composable
    private fun otpButtonContent(fragment: SyvoVexBenefitsFragment) {
        MrDButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.TalMoreUnlinkDialog_unlink_button),
            textColor = LocalAppColors.current.onError,
            backgroundColor = LocalAppColors.current.error
        ) {
            onOtpRetry(fragment)
        }
    }

    /**
     * Clears the loading flag before starting unlinkAccount, whose own progress is shown through
     * the Unlinking link state.
     */
    private fun onOtpRetry(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.unlinkAccount()
    }

    @Composable
    private fun retryLinkContent(fragment: SyvoVexBenefitsFragment) {
        appOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.Look_Up_ErrorDialog_retry)
        ) {
            onRetryLink(fragment)
        }
    }

    /**
     * Dismisses the unlink confirmation path by clearing the loading flag only; it neither retries
     * nor unlinks.
     */
    private fun onRetryLink(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
    }

    private fun ignoreLinkAction() {}

    /**
     * Dismiss handler for the Unlinked result dialog; it clears only the loading flag.
     */
    private fun onLinkRetry(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
    }

    @Composable
    private fun linkErrorContent(fragment: SyvoVexBenefitsFragment, state: LinkState) {
        MrDButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.Common_OK),
            iconId = R.drawable.ic_close
        ) {
            onLinkErrorAction(fragment, state)
        }
    }

    /**
     * The cast always succeeds from the shown call site, which passes the state only inside the
     * LinkState.Error branch. Both flags are cleared before retryCallback runs, so a new link
     * attempt starts without the old dialog flags still set.
     */
    private fun onLinkErrorAction(fragment: SyvoVexBenefitsFragment, state: LinkState) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false)
        (state as LinkState.Error).retryCallback()
    }

    @Composable
    private fun linkErrorFooter(dto: ErrorResponseDTO, fragment: SyvoVexBenefitsFragment) {
        // Repeats the code check from the caller; since the footer is only used in the
        // httpResponseCode == 0 dialog, the button is always drawn there.
        if (dto.error?.httpResponseCode == 0) {
            appOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                text = stringResource(id = R.string.Cell_More_ErrorDialog_retry_text)
            ) {
                onFooterRetry(fragment)
            }
        }
    }

    /**
     * Despite the retry label, this only clears the two flags; the actual retry lives in the OK
     * button's retryCallback.
     */
    private fun onFooterRetry(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false) // Dismiss error dialog
    }

    /**
     * Reached through onDismissRequest even though that dialog is built with dismissible = false;
     * it clears the same two flags as the footer.
     */
    private fun onErrorDialogRetry(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false) // Dismiss error dialog
    }

    @Composable
    private fun orderInFlightContent(fragment: SyvoVexBenefitsFragment) {
        MrDButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.OrderInFlightDialog_button_title)
        ) {
            onOrderInFlightAction(fragment)
        }
    }

    /**
     * The order-in-flight button and that dialog's dismiss request both clear loading and link
     * dialog flags and start no new request.
     */
    private fun onOrderInFlightAction(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false) // Dismiss error dialog
    }

    private fun onOrderInFlightDismiss(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false) // Dismiss error dialog
    }

    /**
     * The code from the linking input is passed to linkAccount unchanged; no validation happens
     * here.
     */
    private fun onOtpEntered(fragment: SyvoVexBenefitsFragment, it: String) {
        fragment.viewModel.linkAccount(it)
    }

    @Composable
    private fun genericErrorContent(fragment: SyvoVexBenefitsFragment) {
        appOutlinedButton(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.Look_Up_ErrorDialog_retry)
        ) {
            onGenericErrorAction(fragment)
        }
    }

    /**
     * The generic error's retry button and its dismiss request have the same effect: both flags
     * cleared, no request repeated.
     */
    private fun onGenericErrorAction(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false) // Dismiss error dialog
    }

    private fun onGenericErrorDismiss(fragment: SyvoVexBenefitsFragment) {
        fragment.viewModel.setShowLoading(false)
        fragment.viewModel.setShowLinkDialog(false)
    }
}
