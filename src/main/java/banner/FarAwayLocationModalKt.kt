/*
 * Shows a bottom sheet warning that the chosen location is far from the user's current one, with a
 * button to change location and one to go back to the cart. FarAwayLocationModal wraps the sheet
 * in AppTheme, and ModalBottomSheetContent builds the sheet state and hosts FarAwayModalContent,
 * which lays out the icon, texts and buttons. Visibility comes only from the caller's
 * isModalOpened, and none of the callbacks changes it here, so the caller must set it to false to
 * close the sheet.
 */
package banner

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.AppButtons
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors

@Composable
fun FarAwayLocationModal(
    isModalOpened: Boolean,
    onChangeLocationClick: () -> Unit,
    onDismissClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    AppTheme {
        // The arguments are positional and in a different order from this function's parameters:
        // onDismissRequest fills the second slot, onDismiss. Reordering them would send dismiss
        // events to the wrong callback.
        ModalBottomSheetContent(
            isModalOpened,
            onDismissRequest,
            onChangeLocationClick,
            onDismissClick
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ModalBottomSheetContent(
    isModalOpened: Boolean,
    onDismiss: () -> Unit,
    onChangeLocationClick: () -> Unit,
    onDismissClick: () -> Unit
) {

    val getLocalAppColors = LocalAppColors.current

    val bgColor = getLocalAppColors.sheetBackground
    // With partial expansion skipped, the sheet has only the Expanded and Hidden states, so a drag
    // either opens it fully or closes it.
    val skipPartiallyExpanded = true
    // The sheet state is remembered and rebuilt only when isModalOpened changes
    val density = LocalDensity.current
    // Density is a key as well, because the thresholds convert dp to pixels with it. When the flag
    // turns true, the new state starts Expanded, so the sheet opens fully at once. The Hidden
    // state built while closed is never shown, since the sheet is not composed then.
    val sheetState = remember(isModalOpened, density) { if (isModalOpened) {
        // A drag past 56 dp, or a fling faster than 125 dp per second, settles the sheet into its
        // next state.
        SheetState(
            skipPartiallyExpanded = skipPartiallyExpanded,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.Expanded
        )
    } else {
        SheetState(
            skipPartiallyExpanded = skipPartiallyExpanded,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.Hidden
        )
    } }

    // The sheet is composed only while isModalOpened is true. Swipe-down,
    // scrim tap and back all call onDismiss, not onDismissClick.
    if (isModalOpened) ModalBottomSheet(
        onDismissRequest = onDismiss,
        dragHandle = { BottomSheetDefaults.DragHandle() },

        sheetState = sheetState,
        containerColor = bgColor,
    ) {
        // The 48 dp bottom padding keeps the last button clear of the sheet's bottom edge.
        FarAwayModalContent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 48.dp),
            onChangeLocationClick = onChangeLocationClick,
            onDismissClick = onDismissClick
        )
    }
}

@Composable
private fun FarAwayModalContent(
    modifier: Modifier = Modifier,
    onChangeLocationClick: () -> Unit,
    onDismissClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.location_icon),
            contentDescription = "location_icon",
            modifier = Modifier.size(80.dp),
            contentScale = ContentScale.Fit,
        )
        // Padding on an empty Spacer applies to both sides, so 8 dp yields a 16 dp gap. Likewise 2
        // dp gives 4 dp, 12 dp gives 24 dp and 6 dp gives 12 dp below.
        Spacer(modifier = Modifier.padding(8.dp))
        Text(
            text = stringResource(R.string.are_you_far_from),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size28Bold
        )
        Spacer(modifier = Modifier.padding(2.dp))
        Text(
            text = stringResource(R.string.the_location_you_selected_is_far_from_your_current_location_so_we_cannot_add_an_order_at_this_location),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size16NormalLine22
        )
        Spacer(modifier = Modifier.padding(12.dp))
        // The click only forwards to the callback, so the sheet stays open until the caller
        // updates isModalOpened.
        AppButtons.primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.change_location),
            onClick = {
                onChangeLocationClick()
            },
        )
        Spacer(modifier = Modifier.padding(6.dp))
        AppButtons.outlinedButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.go_back_to_cart),
        ) {
            // The trailing lambda is the button's click handler. It calls onDismissClick, not the
            // onDismiss used for swipe, scrim and back.
            onDismissClick()
        }
    }
}
