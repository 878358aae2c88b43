/*
 * Renders a bottom sheet for cancelling an order. It shows a title bar and then one of these: a
 * spinner, an error view with a retry button, or a scrollable list of reason chips with a feedback
 * field and a cancel button pinned to the bottom. The composable keeps no state of its own; what
 * it shows comes from CancelOrderUIState, and each user action leaves through onEvent as a
 * CancelOrderEvent. A LaunchedEffect watches the state for a finished cancellation or for either
 * cannot-cancel error and forwards it as an event, while the body draws nothing for those errors.
 * Children are placed by sheetConstraintSet, which matches them through layoutId strings.
 */
package app.ordercancel.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import androidx.lifecycle.Lifecycle
import app.ui.TitleBar
import app.ui.MrDChip
import app.ui.mrDButton
import app.ui.basicTextField
import com.galvevo.food.R
import theme2.AppColorScheme
import theme2.LocalAppColors
import theme2.AppTextStyles.size14Normal
import theme2.AppTextStyles.size14NormalLine20
import ui.error.compose.ErrorRetry
import ui.compose.util.observeLifecycle
import app.ordercancel.uistate.CancelOrderUIState
import app.ordercancel.event.CancelOrderEvent
import app.events.LocationAction

/**
 * Wraps the error-coloured cancel button in a shadowed, surface-coloured strip so it stands apart
 * from the list that scrolls above it.
 */
@Composable
private fun CancelButtonView(
  modifier: Modifier = Modifier,
  enabled: Boolean = true, onClick: () -> Unit
) {
  val colorScheme: AppColorScheme = LocalAppColors.current
  Row(
    modifier.shadow(elevation = 10.dp, shape = RectangleShape),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // defaultMinSize comes before padding, so the 100dp minimum covers the whole strip, leaving at
    // least 100 - 8 - 8 = 84dp for the button box. weight with fill = false caps the width at the
    // row's remaining space, and fillMaxWidth then takes all of it.
    val arcModifier = Modifier
      .weight(1f, fill = false)
      .background(colorScheme.surface)
      .defaultMinSize(minHeight = 100.dp)
      .padding(top = 8.dp, bottom = 8.dp)
      .fillMaxWidth()

    Box(modifier = arcModifier, contentAlignment = Alignment.Center) {
      mrDButton(
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        enabled = enabled,
        onClick = onClick,
        text = stringResource(R.string.cancel_order),
        backgroundColor = colorScheme.error,
        contentColor = colorScheme.onError
      )
    }
  }
}

@Composable
fun CancelOvernightOrderBottomSheet(
  uiState: CancelOrderUIState = CancelOrderUIState(),
  onEvent: (CancelOrderEvent) -> Unit
) {
  val colors: AppColorScheme = LocalAppColors.current
  // Used only by the two heading texts, so the headings switch to the dark-theme variant of
  // primary when the system is dark.
  val highlightColor = if (isSystemInDarkTheme()) colors.primaryOnDark() else colors.primary

  // ScreenShown fires on every ON_START, so it fires again when the screen returns from the
  // background, not just on first composition.
  observeLifecycle { event ->
    if (event == Lifecycle.Event.ON_START) {
      onEvent(CancelOrderEvent.ScreenShown)
    }
  }

  // The effect restarts only when uiState changes to an unequal value, so an equal state does not
  // resend an event. When takes the first match, so a state with cancelSuccess set reports success
  // even if error is also set.
  LaunchedEffect(uiState) {
    when {
      uiState.cancelSuccess -> {
        onEvent(CancelOrderEvent.CancelSuccessWrapper)
      }

      uiState.error?.isCustomerCannotCancel() == true
          || uiState.error?.isCustomerCannotCancelCallCS() == true -> {
        // The condition above already proved error non-null, and uiState is a parameter that
        // cannot change in between, so the let block always runs here.
        uiState.error?.let {
          onEvent(CancelOrderEvent.ShowError(it))
        }
      }
    }
  }

  ConstraintLayout(
    constraintSet = sheetConstraintSet(),
    modifier = Modifier
      .fillMaxSize()
      .background(
        colors.background, RoundedCornerShape(
          topStart = 16.dp,
          topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp
        )
      )
  ) {
    TitleBar(
      modifier = Modifier.layoutId("sheet_bar"),
      showTitle = uiState.reasons.isNotEmpty(),
      showDivider = uiState.reasons.isNotEmpty(),
      onClose = { onEvent(CancelOrderEvent.DismissSheet) }
    )

    // The order of branches decides precedence. A loading state shows the spinner even if an error
    // is set, and the two cannot-cancel errors are caught before the generic error branch so they
    // never reach ErrorRetry.
    when {
      uiState.isLoading -> {
        CircularProgressIndicator(
          modifier = Modifier.layoutId("progress_bar"),
          color = colors.accent
        )
      }

      uiState.error?.isCustomerCannotCancel() == true
          || uiState.error?.isCustomerCannotCancelCallCS() == true -> {
        // Reported through the LaunchedEffect above; nothing is shown here.
      }

      uiState.error != null -> {
        ErrorRetry(
          modifier = Modifier
            .padding(top = 41.dp)
            .layoutId("error_container"),
          retryText = stringResource(R.string.retry),
          message = stringResource(R.string.something_went_wrong),
          onRetryClick = { action ->
            if (action == LocationAction.Retry) onEvent(CancelOrderEvent.ErrorDismissed)
          }
        )
      }

      else -> {
        LazyColumn(
          modifier = Modifier
            .imePadding()
            .layoutId("reasons_container")
            .fillMaxSize(),
          contentPadding = PaddingValues(16.dp)
        ) {
          item {
            Text(
              text = stringResource(R.string.txt_tell_us_reason_to_cancel_this_order),
              modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp),
              color = highlightColor,
              style = size14Normal.copy(textAlign = TextAlign.Start)
            )
          }

          // Lazy items are keyed by reason.key, so the keys must be unique. Compose rejects
          // duplicate keys in a LazyColumn at runtime.
          items(
            count = uiState.reasons.size,
            key = { index -> uiState.reasons[index].key }
          ) { index ->
            val reason = uiState.reasons[index]
            // Selection is by key, so at most one chip appears selected, unless several reasons
            // share a key.
            val isSelected = uiState.selectedReasonKey == reason.key
            MrDChip(
              modifier = Modifier.padding(top = 8.dp),
              selected = isSelected,
              text = reason.value,
              onClick = { onEvent(CancelOrderEvent.ReasonSelected(reason.key)) }
            )
          }

          item {
            Text(
              text = stringResource(R.string.other_feedback),
              modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
              color = highlightColor,
              style = size14NormalLine20.copy(textAlign = TextAlign.Start)
            )
          }

          item {
            // A null comment shows as an empty field. Each keystroke goes out as FeedbackChanged,
            // and the field shows the new text only once uiState.comment comes back updated.
            basicTextField(
              modifier = Modifier
                .layoutId("tf_feedback")
                .defaultMinSize(minHeight = 100.dp)
                .padding(top = 16.dp),
              text = uiState.comment ?: "",
              hintColor = colors.inputText(),
              hint = stringResource(R.string.enter_your_feedback),
              onValueChange = { onEvent(CancelOrderEvent.FeedbackChanged(it)) }
            )
          }
        }

        // The button is placed only in this branch and stays disabled while selectedReasonKey is
        // empty or whitespace, so a reason must be chosen before cancelling.
        CancelButtonView(
          modifier = Modifier.layoutId("cancel_btn_view"),
          enabled = uiState.selectedReasonKey.isNotBlank(),
          onClick = { onEvent(CancelOrderEvent.CancelRequestedWrapper) }
        )
      }
    }
  }
}

/**
 * The reasons list stretches from the bottom of the title bar to the top of the cancel button
 * through fillToConstraints, so it scrolls instead of pushing the button off screen. The spinner
 * is centred between the bar and the bottom of the sheet. The error view is pinned only at the
 * top, so it keeps its own height.
 */
private fun sheetConstraintSet(): ConstraintSet = ConstraintSet {
  val sheetBar = createRefFor("sheet_bar")
  val reasonsContainer = createRefFor("reasons_container")
  val errorContainer = createRefFor("error_container")
  val progressBar = createRefFor("progress_bar")
  val cancelBtnView = createRefFor("cancel_btn_view")

  constrain(sheetBar) {
    top.linkTo(parent.top, 0.dp, 0.dp)
    start.linkTo(parent.start, 0.dp, 0.dp)
    end.linkTo(parent.end, 0.dp, 0.dp)
  }

  constrain(reasonsContainer) {
    top.linkTo(sheetBar.bottom, 0.dp, 0.dp)
    start.linkTo(parent.start, 0.dp, 0.dp)
    end.linkTo(parent.end, 0.dp, 0.dp)
    bottom.linkTo(cancelBtnView.top, 0.dp, 0.dp)
    height = Dimension.fillToConstraints
  }

  constrain(errorContainer) {
    top.linkTo(sheetBar.bottom, 0.dp, 0.dp)
    start.linkTo(parent.start, 0.dp, 0.dp)
    end.linkTo(parent.end, 0.dp, 0.dp)
  }

  constrain(progressBar) {
    top.linkTo(sheetBar.bottom, 0.dp, 0.dp)
    start.linkTo(parent.start, 0.dp, 0.dp)
    end.linkTo(parent.end, 0.dp, 0.dp)
    bottom.linkTo(parent.bottom, 0.dp, 0.dp)
  }

  constrain(cancelBtnView) {
    bottom.linkTo(parent.bottom, 0.dp, 0.dp)
    start.linkTo(parent.start, 0.dp, 0.dp)
    end.linkTo(parent.end, 0.dp, 0.dp)
  }
}
