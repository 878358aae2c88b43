/*
 * Renders the saved payment cards screen as a ConstraintLayout with a top bar, an optional dialog,
 * and exactly one content branch picked from the UI state. The branches are checked in the order
 * loading, error, empty and cards list, so the first true flag wins. Children are placed by
 * layoutId strings that must match the refs created in constraintSet(). The list, empty view and
 * error view all use the "saved_cards_list" id, so one set of constraints positions whichever is
 * shown. The screen keeps no state of its own and sends every user action out through the single
 * onEvent callback as a SavedCardsAction.
 */
package ui.saved_cards.compose

import com.galvevo.food.R

import app.cards.form.CardItemAction
import app.cards.form.CardOptionAction
import app.cards.form.SavedCardsAction
import cardstate.SavedCardsUiState
import app.extensions.cardSchemeIconRes
import app.extensions.toTitleCase
import app.paygate.PayGateCardItem
import payu2.PayUCardItem
import app.ui.appButton
import app.ui.appOutlinedButton
import app.ui.dialog.AlertDefaultDialog
import app.ui.topbar.AppTopBar
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import ui.error.compose.ErrorRetry
import com.galvevo.domain.model.cards.SavedCardDTO
import theme2.LocalAppColors

/**
 * Defined once at top level so the list's first item always gets the same lambda. It takes the
 * first slot of the column, so the first card sits below this 4dp-high strip plus the column's
 * 12dp item spacing.
 */
private val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(tween(durationMillis = 300)) +
                slideInVertically(
                    initialOffsetY = { -20 },
                    animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)
                ),
        exit = fadeOut(tween(100)) + shrinkVertically(tween(100))
    ) {
        // The full-width outer Box centres the 48dp strip horizontally.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(4.dp)
                    .clip(MaterialTheme.shapes.extraLarge)
            )
        }
    }
}

/**
 * The dialog flag is passed separately from uiState, so the dialog can appear on top of any of the
 * content branches.
 */
@Composable
fun savedCardsListScreen(
    showConfirmDialog: Boolean = false,
    uiState: SavedCardsUiState,
    onEvent: (SavedCardsAction) -> Unit
) {
    val modifier = Modifier
        .fillMaxSize()
        .background(LocalAppColors.current.background)

    val constraintSet = constraintSet()
    ConstraintLayout(
        constraintSet = constraintSet,
        modifier = modifier
    ) {

        AppTopBar(
            modifier = Modifier.layoutId("top_app_bar"),
            showBackButton = true,
            title = stringResource(R.string.saved_cards_screen_title),
            onNavigationIconClicked = { onEvent(SavedCardsAction.BackPressed) },
        )

        // OK sends OnAddCardClick with no argument, unlike the add buttons below, which pass
        // "new_card". Cancel and outside dismissal both send BackPressed, so closing the dialog is
        // reported the same way as leaving the screen.
        if (showConfirmDialog) {
            AlertDefaultDialog(
                title = stringResource(R.string.sCd_add_card_btn_txt),
                message = stringResource(R.string.common_coming_soon),
                isCancelable = true,
                buttons = listOf<@Composable () -> Unit>(
                    {
                        appButton(
                            modifier = Modifier.fillMaxWidth(),
                            containerColor = LocalAppColors.current.buttonBackground,
                            contentColor = LocalAppColors.current.buttonText(),
                            text = stringResource(R.string.common_ok),
                            onClick = {
                                onEvent(SavedCardsAction.OnAddCardClick())
                            },
                        )
                    },
                    {
                        appOutlinedButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 0.dp,
                                    top = 8.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                            text = stringResource(R.string.common_cancel),
                            onClick = { onEvent(SavedCardsAction.BackPressed) }
                        )
                    }
                ),
                onDismiss = { onEvent(SavedCardsAction.BackPressed) }
            )
        }

        // Content based on state
        when {
            // This check comes first, so a loading state hides any error or cards that are also
            // present in uiState.
            uiState.isLoading -> {
                // Loading state
                loadingState()
            }

            // The flag can be true while errorMessage is null, in which case the generic
            // load-error string is shown instead.
            uiState.hasErrorMessage -> {
                // Error state
                errorState(
                    message = uiState.errorMessage
                        ?: stringResource(R.string.saved_cards_load_error),
                    onEvent = onEvent,
                )
            }

            // The empty view takes the list's constraints, and the button below is pinned to the
            // bottom. No divider is drawn in this branch.
            uiState.isEmptyState -> {
                // Empty state
                emptyState()

                // Add card button for empty state
                if (uiState.showAddCardButton) {
                    // "NEW_CARD".lowercase() evaluates to "new_card". This tells it apart from the
                    // "retokenize" value sent by a card's re-add action and from the argument-less
                    // call in the dialog.
                    appButton(
                        modifier = Modifier.fillMaxWidth().layoutId("add_card_button")
                            .padding(
                                start = 16.dp,
                                end = 16.dp
                            ),
                        text = stringResource(R.string.sCd_add_card_btn_txt),
                        onClick = {
                            onEvent(
                                SavedCardsAction.OnAddCardClick(
                                    "NEW_CARD".lowercase()
                                )
                            )
                        },
                    )
                }
            }

            // The list stretches from the top bar down to 16dp above the add card button, using
            // fillToConstraints.
            uiState.isShowingSavedCards -> {
                // Cards list with add button at bottom
                cardsList(
                    uiState = uiState,
                    onEvent = onEvent,
                    modifier = Modifier.layoutId("saved_cards_list")
                )

                // Add card button below the list
                if (uiState.showAddCardButton) {
                    // The divider is constrained 16dp above the button, the same margin as the
                    // list's bottom edge, so it lines up with where the list ends.
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth().layoutId("divider"),
                        thickness = 1.dp,
                        color = LocalAppColors.current.divider
                    )

                    appButton(
                        modifier = Modifier.fillMaxWidth().layoutId("add_card_button")
                            .padding(
                                start = 16.dp,
                                end = 16.dp
                            ),
                        text = stringResource(R.string.sCd_add_another_card_btn_txt),
                        onClick = {
                            onEvent(
                                SavedCardsAction.OnAddCardClick(
                                    "NEW_CARD".lowercase()
                                )
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * This Box has no layoutId, so the constraint set does not place it. fillMaxSize makes it span the
 * whole layout, so the spinner is centred on the full screen rather than on the area below the top
 * bar.
 */
@Composable
private fun loadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = LocalAppColors.current.progressIndicator(),
            strokeWidth = 3.dp
        )
    }
}

/**
 * Each createRefFor id must match a layoutId used in this file: "top_app_bar", "saved_cards_list",
 * "add_card_button" and "divider".
 */
private fun constraintSet(): ConstraintSet {
    return  ConstraintSet {
            val topBar = createRefFor("top_app_bar")
        val cardsList = createRefFor("saved_cards_list")
        val addCardButton = createRefFor("add_card_button")
        val divider = createRefFor("divider")
        
        constrain(topBar) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        
        constrain(cardsList) {
            top.linkTo(topBar.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // With fillToConstraints, the list's height is whatever space is left between the top
            // bar's bottom and this 16dp margin above the button.
            bottom.linkTo(addCardButton.top, margin = 16.dp)
            height = Dimension.fillToConstraints
        }

        constrain(addCardButton) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Only the button's bottom is constrained, so it keeps its own height and sits 16dp
            // above the bottom of the screen.
            bottom.linkTo(parent.bottom, margin = 16.dp)
        }

        constrain(divider) {
            bottom.linkTo(addCardButton.top, margin = 16.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}

/**
 * Shows one item per entry in uiState.savedCards, after the leading strip item. The item type
 * depends on each card's provider.
 */
@Composable
private fun cardsList(
    uiState: SavedCardsUiState,
    onEvent: (SavedCardsAction) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(content = spacerItemLambda)
        items(
            count = uiState.savedCards.size,
            key = { index -> uiState.savedCards[index].uuid ?: index }
        ) { index ->
            val dto = uiState.savedCards[index]

            // These three values come from the screen state, not from the card, so every PayGate
            // item receives the same texts.
            val title = uiState.title
            val subtitle = uiState.subtitle
            val buttonText = uiState.buttonText
            // takeLast(4) turns "4111111111111111" into "1111". A number shorter than four
            // characters is returned whole, and a null number becomes an empty string.
            val cardLast4 = dto.cardNumber?.takeLast(4) ?: ""
            val cardScheme = dto.cardScheme?.toTitleCase() ?: ""
            val cardNumber = stringResource(R.string.sCIt_card_small, cardLast4, cardScheme)

            // Expired is checked before expiring soon, so a card flagged as both shows only the
            // expired text.
            val expiry = when {
                dto.expired -> stringResource(R.string.sCIt_card_expired)
                dto.expiringSoon -> stringResource(R.string.sCIt_card_expires_soon)
                else -> ""
            }

            // select card item based on provider
            val provider = dto.provider?.lowercase()
            val label = dto.label ?: ""


            // The provider is lowercased before matching, so it only matches Provider values that
            // are themselves lowercase. A null or unknown provider renders nothing, but its keyed
            // slot still exists and still receives the column spacing.
            when (provider) {
                SavedCardDTO.Provider.PAYGATE.value -> {
                    PayGateCardItem(
                        modifier = Modifier.fillMaxWidth(),
                        nickname = label,
                        cardNumber = cardNumber,
                        contentDescription = expiry,
                        iconImg = dto.cardSchemeIconRes(),
                        checkMode = dto.expired,
                        trailingEnabled = dto.expiringSoon,
                        textApartment = title,
                        textMachines = subtitle,
                        textOtpValidation = buttonText,
                        enabled = dto.isDefault,
                        onAction = {
                            when (it) {
                                is CardItemAction.OnDelete -> {
                                    // The whole DTO is forwarded so the handler knows which card
                                    // to delete. Re-add does not identify a card and only sends
                                    // "retokenize".
                                    onEvent(SavedCardsAction.OnDeleteCardClick(dto))
                                }

                                is CardItemAction.OnReAdd -> {
                                    // Re-add card action
                                    onEvent(
                                        SavedCardsAction.OnAddCardClick(
                                            "RETOKENIZE".lowercase()
                                        )
                                    )
                                }

                                else -> {}
                            }
                        }
                    )
                }

                // Both ALL and PAYU providers use the PayU item. Only a plain click is forwarded,
                // as ItemClick with this card, and every other option action is ignored.
                SavedCardDTO.Provider.ALL.value, SavedCardDTO.Provider.PAYU.value -> {
                    PayUCardItem(
                        modifier = Modifier.fillMaxWidth(),
                        nickname = label,
                        icon = dto.cardSchemeIconRes(),
                        cardNumber = cardNumber,
                        expiryLabel = expiry,
                        isEditable = dto.expired,
                        isRemovable = dto.expiringSoon,
                        isEnabled = dto.isDefault,
                        onAction = { action ->
                            when (action) {
                                CardOptionAction.OnClick -> {
                                    // Handle card click
                                    onEvent(SavedCardsAction.ItemClick(dto))
                                }

                                else -> {}
                            }
                        }
                    )
                }

                else -> {}
            }
        }
    }
}


@Composable
private fun  emptyState() {

// Tagged "saved_cards_list" so the empty view takes the list's place between the top bar and the
// add card button.
EmptyStateContent(
    modifier = Modifier.fillMaxWidth().layoutId("saved_cards_list")
)
}

@Composable
private fun  errorState(message: String,
                        onEvent: (SavedCardsAction) -> Unit) {
        // Shares the list's layoutId, so the error view occupies the same region as the list.
        // Retry sends OnErrorRetry, which carries no data.
        ErrorRetry(
            modifier = Modifier.fillMaxWidth().layoutId("saved_cards_list"),
            title = stringResource(R.string.sCIt_card_error),
            message = message,
            onRetryClick = { onEvent(SavedCardsAction.OnErrorRetry) }
        )
}
