/*
 * Renders a shops error screen as one vertically scrolling column, with department controls on top
 * and content below chosen by the ShopsErrorState variant. The controls' height is measured on
 * layout. That height decides whether the general and down-mode error layouts appear, and it sizes
 * a spacer beneath them. An outside scroll request animates the column to its end. User input
 * leaves only through onAction, as department selections, add-location requests, or whatever the
 * error screens pass through it.
 */
package ui.shops.error

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.events.LocationAction
import kotlinx.coroutines.flow.Flow
import app.shops.ShopsErrorState
import app.ui2.pxToDp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import ui.compose.util.observeScrollRequest
import ui.error.compose.ErrorRetry
import ui.error.compose.ErrorRetryScreen
import ui.error.compose.ErrorScreen
import ui.error.compose.areaNotServicedScreen
import department.PriorityDepartmentControls

@Composable
fun ShopsErrorScreen(
    modifier: Modifier = Modifier,
    uiState: ShopsErrorState,
    departments: List<DepartmentDTO> = emptyList(),
    notification: Flow<String>,
    onAction: (LocationAction) -> Unit
) {
    // Used as the LaunchedEffect key, so the effect restarts each time the flag flips; a restart
    // on false does nothing.
    val scrollTrigger: State<Boolean> = observeScrollRequest()
    val scrollState = rememberScrollState()

    // Starts at 0, which means not yet measured, and is rewritten by onGloballyPositioned each
    // time the controls box is laid out.
    var controlHeightPx by remember { mutableIntStateOf(0) }
    // A remembered derived read of the height, which both error branches check and then read again
    // to size their spacer.
    val controlHeightPxState = remember { derivedStateOf { controlHeightPx } }

    // Scroll to the bottom whenever a scroll request is signalled
    LaunchedEffect(scrollTrigger.value) {
        if (scrollTrigger.value) {
            scrollState.animateScrollTo(
                value = scrollState.maxValue,
                animationSpec = tween(
                    durationMillis = 300
                )
            )
        }
    }
    // verticalScroll lets the controls plus error content grow past the screen, and
    // scrollState.maxValue is then how far the scroll request travels.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // On the first composition the height is 0, so GeneralError and DownModeError show
        // nothing. Once this box lays out at, say, 180 px, that write causes a recomposition and
        // the error content appears.
        Box(
            modifier = Modifier.wrapContentHeight().onGloballyPositioned { coordinates ->
                controlHeightPx = coordinates.size.height
            },
            contentAlignment = Alignment.TopStart
        ) {
            PriorityDepartmentControls(
                departments = departments,
                notification = notification
            ) { department ->
                department.priority?.let {
                    onAction(LocationAction.DepartmentSelected(it))
                }
            }
        }
        // Any state not listed below renders nothing under the controls.
        when (uiState) {
            is ShopsErrorState.ShowAreaNotServiced -> {
                // The email field is hidden for signed-in users, while the vote status and email
                // pass straight through.
                areaNotServicedScreen(
                    hideEmailField = uiState.isSignedIn,
                    alreadyVoted = uiState.hasVotedForMyArea,
                    email = uiState.email,
                    onAction = onAction
                )
            }

            is ShopsErrorState.GeneralError -> {
                // Only shown once the department controls have been measured
                if (controlHeightPxState.value > 0) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // onAction itself is the retry callback, so ErrorRetryScreen decides which
                        // LocationAction to send.
                        ErrorRetryScreen(
                            modifier = Modifier.padding(top = 24.dp),
                            title = stringResource(R.string.error_address),
                            subtitle = uiState.message,
                            onRetryClick = onAction
                        )
                    }
                    // Adds space equal to the controls' height, converted from pixels by pxToDp
                    // before being used as dp.
                    Spacer(
                        modifier = Modifier.padding(
                            top = controlHeightPxState.value.pxToDp().dp
                        )
                    )
                }
            }

            is ShopsErrorState.DownModeError -> {
                // Uses the same measured-height gate and trailing spacer as GeneralError, but with
                // the compact ErrorRetry and the down-mode title.
                if (controlHeightPxState.value > 0) {
                    Box(contentAlignment = Alignment.TopStart) {
                        ErrorRetry(
                            title = stringResource(R.string.down_mode_title),
                            message = uiState.message,
                            onRetryClick = onAction
                        )
                    }
                    Spacer(
                        modifier = Modifier.padding(
                            top = controlHeightPxState.value.pxToDp().dp
                        )
                    )
                }
            }

            is ShopsErrorState.ShowNoLocation -> {
                // Whatever triggers the trailing callback, it only ever sends AddLocation.
                ErrorScreen(title = uiState.title, message = uiState.message) {
                    onAction(LocationAction.AddLocation)
                }
            }

            else -> {}
        }
    }
}
