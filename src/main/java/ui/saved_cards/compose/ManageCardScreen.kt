/*
 * Renders the screen for editing one saved payment card: its nickname, whether it is the default
 * card, and deleting it. The screen keeps editable copies of the nickname and default flag
 * (nickname, setDefaultCheckBoxUI) beside last-confirmed copies (savedNickname,
 * setDefaultCheckBox). User actions go out through onEvent as CardDetailAction values, and results
 * come back as new ManageCardUiState values. Effects keyed on uiState decide when an edit counts
 * as saved and when to show a toast, and a further effect hides the toast two seconds later.
 * Element positions come from a ConstraintSet whose reference ids must match the layoutId strings
 * used in the composable.
 */
package ui.saved_cards.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.layoutId
import kotlinx.coroutines.delay
import theme2.AppTextStyles
import theme2.LocalAppColors
import app.cards.form.CardDetailAction
import app.ui.appButton
import app.ui.appOutlinedButton
import app.ui.singleLineTextField
import app.ui.dialog.AlertDefaultDialog
import app.ui.toast.Toast
import app.ui.topbar.AppTopAppBar
import com.galvevo.food.R
import cardstate.ManageCardUiState

@Composable
fun ManageCardScreen(nickName: String, uiState: ManageCardUiState, onEvent : (CardDetailAction) -> Unit) {
    // The edited text starts from nickName; remember has no key here, so a later, different
    // nickName argument does not reset it.
    var nickname: String by remember { mutableStateOf(nickName) }
    // The last nickname known to be saved; it is compared with nickname to enable Save and is
    // shown as the label on the card preview.
    var savedNickname: String by remember { mutableStateOf(nickName) }
    // The confirmed default flag; it starts from the card's isDefault, or false when cardDetails
    // is null.
    var setDefaultCheckBox by remember { mutableStateOf(uiState.cardDetails?.isDefault ?: false) }
    // The default flag as currently ticked by the user; it only becomes confirmed after a
    // successful save.
    var setDefaultCheckBoxUI by remember { mutableStateOf(uiState.cardDetails?.isDefault ?: false) }
    var showToast by remember { mutableStateOf(false) }
    var toastLabel by remember { mutableStateOf("") }
    // Passed to Toast as isError: error results below set it true and success results set it
    // false.
    var onDeleteSuccess by remember { mutableStateOf(false) }
    // Set when Save is tapped, so the uiState effect below reacts only to states that follow a
    // save request.
    var onSavePressed by remember { mutableStateOf(false) }
    var openDeleteCardConfirmationDialog by remember { mutableStateOf(false) }
    val localKeyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current


    val cardDetailsUpdated = stringResource(R.string.card_details_updated)
    val erCardDetailsUpdated = stringResource(R.string.er_card_details_updated)
    val cardDeleted = stringResource(R.string.card_deleted)
    stringResource(R.string.er_card_deleted)

    // Restarts whenever showToast changes; after it becomes true, the effect waits 2000 ms and
    // then hides the toast, and a change of key cancels a pending wait.
    LaunchedEffect(key1 = showToast) {
        if (showToast) {
            delay(2000)
            showToast = false
        }
    }
    // Runs on first composition and whenever deleteSuccess changes. A true value shows the deleted
    // message as a non-error toast; otherwise any errorMessage present at that moment is shown as
    // an error toast.
    LaunchedEffect(key1 = uiState.deleteSuccess) {
        // update UI on card details deleted
        if (uiState.deleteSuccess) {
            toastLabel = cardDeleted
            onDeleteSuccess = false
            showToast = true
        } else if (uiState.errorMessage != null) {
            toastLabel = uiState.errorMessage
            onDeleteSuccess = true
            showToast = true
        }
    }

    // Keyed on the whole uiState, so it reruns for each new state value. While a save is pending,
    // it waits for a state with isLoading false. With no errorMessage, the edited nickname and
    // flag become the confirmed ones and a success toast shows; with an errorMessage, that message
    // shows as an error toast. Both branches clear onSavePressed, while states that are still
    // loading leave it set.
    LaunchedEffect(key1 = uiState) {
        if (onSavePressed) {
            if (!uiState.isLoading &&
                uiState.errorMessage == null
            ) {
                savedNickname = nickname
                setDefaultCheckBox = setDefaultCheckBoxUI
                toastLabel = cardDetailsUpdated
                onDeleteSuccess = false
                showToast = true
                onSavePressed = false
            } else if (!uiState.isLoading && uiState.errorMessage != null) {
                toastLabel = uiState.errorMessage ?: erCardDetailsUpdated
                onDeleteSuccess = true
                showToast = true
                onSavePressed = false
            }
        }
    }

    // When the card's isDefault changes, both the confirmed and the ticked flags are reset to it,
    // which discards any unsaved tick.
    LaunchedEffect(key1 = uiState.cardDetails?.isDefault) {
        setDefaultCheckBox = uiState.cardDetails?.isDefault ?: false
        setDefaultCheckBoxUI = uiState.cardDetails?.isDefault ?: false
    }

    // set text for checkbox and label
    val setDefaultLabelText = if (setDefaultCheckBoxUI) {
        // Ticked and already confirmed as default gives default_card_message; ticked but not yet
        // saved gives keep_this_as_default_card; unticked gives
        // set_card_as_default_payment_method.
        if (setDefaultCheckBox) {
            stringResource(R.string.default_card_message)
        } else {
            stringResource(R.string.keep_this_as_default_card)
        }
    } else {
        stringResource(R.string.set_card_as_default_payment_method)
    }
    // The description follows only the ticked state, not the confirmed one.
    val setDefaultDescription = if (setDefaultCheckBoxUI) {
        stringResource(R.string.select_payment_card_after_deleting_card)
    } else {
        stringResource(R.string.set_default_card_description)
    }

    val constraints = manageCardConstraints()
    ConstraintLayout(modifier = Modifier.fillMaxSize(), constraintSet = constraints) {
        // Save is enabled when the nickname differs from the saved one, or when the card is not
        // confirmed as default and the box is now ticked. For example, confirmed false and ticked
        // true enables it, while confirmed true and ticked false leaves it disabled unless the
        // nickname also changed. Tapping Save hides the keyboard, clears focus, marks a save as
        // pending, and then sends the nickname with the ticked flag.
        AppTopAppBar(
            modifier = Modifier.layoutId("top_app_bar"),
            showBackButton = true,
            title = stringResource(R.string.my_cards),
            actionLabel = stringResource(R.string.save),
            isLoading = uiState.isLoading,
            actionEnabled = nickname != savedNickname || (!setDefaultCheckBox && setDefaultCheckBoxUI != setDefaultCheckBox),
            onBackClick = { onEvent(CardDetailAction.BackPressed) },
            actionOnClick = {
                localKeyboard?.hide()
                focusManager.clearFocus()
                onSavePressed = true
                onEvent(CardDetailAction.UpdateCardDetails(nickname,setDefaultCheckBoxUI))
            }
        )
        // The preview is drawn only when cardDetails is present. While loading it keeps the card's
        // own label; otherwise it shows savedNickname, so the label changes only after a save is
        // confirmed.
        uiState.cardDetails?.let { cardDetails ->
            PaymentCardDetail(
                modifier = Modifier
                    .layoutId("saved_card")
                    .padding(16.dp),
                savedCard = cardDetails.copy(
                    label = if (uiState.isLoading) cardDetails.label
                    else savedNickname
                )
            )
        }
        // Each keystroke updates only the local nickname; nothing is sent until Save is tapped.
        singleLineTextField(
            modifier = Modifier
                .layoutId("nickname")
                .fillMaxWidth()
                .padding(16.dp, 0.dp, 16.dp, 0.dp),
            label = stringResource(id = R.string.identify_as),
            value = nickname,
            textColor = LocalAppColors.current.textPrimary,
            containerColor = LocalAppColors.current.inputBackground,
            onValueChange = { nickname = it }
        )
        Text(
            modifier = Modifier
                .layoutId("identify_card_label")
                .padding(0.dp, 0.dp, 16.dp, 0.dp),
            color = LocalAppColors.current.textSecondary,
            style = AppTextStyles.size12Normal,
            text = stringResource(R.string.re_id_card)
        )

        // Receives both the confirmed and the ticked flags; a tap changes only the ticked one.
        checkBoxWithText(
            modifier = Modifier.layoutId("set_default_check_box"),
            checked = setDefaultCheckBox,
            setChecked = setDefaultCheckBoxUI,
            text = setDefaultDescription,
            onCheckedChange = {
                setDefaultCheckBoxUI = it
            }
        )
        Text(
            modifier = Modifier
                .layoutId("set_default_label")
                .padding(16.dp, 0.dp, 16.dp, 0.dp),
            style = AppTextStyles.size12Normal,
            text = setDefaultLabelText,
            color = LocalAppColors.current.textSecondary,
        )
        // Opens the confirmation dialog instead of deleting directly.
        appOutlinedButton(
            modifier = Modifier
                .layoutId("delete_card_button")
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.delete_card),
            onClick = { openDeleteCardConfirmationDialog = true }
        )
        // Driven by showToast, the toast slides up from its own height and back down, taking 300
        // ms each way.
        AnimatedVisibility(
            modifier = Modifier
                .layoutId("toast")
                .fillMaxWidth()
                .padding(16.dp),
            visible = showToast,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300),
                targetOffsetY = { it }
            )
        ) {
            // isError comes from onDeleteSuccess, which is true after failed saves and failed
            // deletes.
            Toast(
                modifier = Modifier.fillMaxWidth(),
                message = toastLabel,
                isError = onDeleteSuccess
            )
        }
        // Delete closes the dialog and sends DeleteCard; Cancel and dismissal only close it. The
        // outcome arrives later through uiState.deleteSuccess or errorMessage.
        if (openDeleteCardConfirmationDialog) {
            AlertDefaultDialog(
                title = stringResource(R.string.delete_card_message),
                message = stringResource(R.string.delete_card_details_message),
                buttons = listOf<@Composable () -> Unit>(
                    {
                        appButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.delete_text),
                            containerColor = LocalAppColors.current.destructive,
                            contentColor = LocalAppColors.current.onDestructive,
                            onClick = {
                                openDeleteCardConfirmationDialog = false
                                onEvent(CardDetailAction.DeleteCard)
                            }
                        )
                    },
                    {
                        appOutlinedButton(
                            modifier = Modifier
                                .padding(0.dp, 8.dp, 0.dp, 0.dp)
                                .fillMaxWidth(),
                            text = stringResource(R.string.cancel_text),
                            onClick = {
                                openDeleteCardConfirmationDialog = false
                            }
                        )
                    }
                ),
                onDismiss = { openDeleteCardConfirmationDialog = false }
            )
        }
    }

}

/**
 * Builds a vertical chain in which the app bar sits at the top and the card preview, nickname
 * field, hint label, checkbox, default label and delete button each hang from the element above.
 * The toast alone is pinned 16 dp above the parent bottom. These ids must match the layoutId
 * strings in ManageCardScreen for each element to be placed by these constraints.
 */
private fun manageCardConstraints(): ConstraintSet = ConstraintSet {
    val topAppBar = createRefFor("top_app_bar")
    val savedCard = createRefFor("saved_card")
    val nicknameField = createRefFor("nickname")
    val identifyCardLabel = createRefFor("identify_card_label")
    val setDefaultCheckBox = createRefFor("set_default_check_box")
    val setDefaultCardLabel = createRefFor("set_default_label")
    val deleteCardButton = createRefFor("delete_card_button")
    val toast = createRefFor("toast")
    constrain(topAppBar) {
        top.linkTo(parent.top)
    }


    // Linking both the start and end edges to the parent centers the preview horizontally.
    constrain(savedCard) {
        top.linkTo(topAppBar.bottom, margin = 16.dp)

        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
    constrain(nicknameField) {
        top.linkTo(savedCard.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
    constrain(identifyCardLabel) {
        // The hint label and the checkbox are anchored only at the start, so they sit at the left
        // edge instead of being centered.
        top.linkTo(nicknameField.bottom, margin = 4.dp)
        start.linkTo(parent.start, margin = 16.dp)
    }
    constrain(setDefaultCheckBox) {
        top.linkTo(identifyCardLabel.bottom, margin = 16.dp)
        start.linkTo(parent.start)
    }

    constrain(setDefaultCardLabel) {
        top.linkTo(setDefaultCheckBox.bottom, margin = 0.dp)
        start.linkTo(parent.start, margin = 16.dp)
        end.linkTo(parent.end, margin = 16.dp)
    }

    constrain(deleteCardButton) {
        top.linkTo(setDefaultCardLabel.bottom, 16.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
    constrain(toast) {
        bottom.linkTo(parent.bottom, margin = 16.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
