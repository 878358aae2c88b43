/*
 * Draws one 40dp-high row for a backup-item pill, styled by which of four states
 * `uiState.stateType` holds. The composable first picks background, text style, colour and icon
 * for the state, then the label text, the text decoration and the inner padding. It passes these
 * to a Box-in-Row layout whose content stays left-aligned. Only the ItemName and SelectBackup
 * states react to taps, each sending one `BackupAction` through `onEvent`.
 */
package app.grocery.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ui.crosssell.BackupAction
import app.ui.state.PickBackupUiState
import app.ui.state.PickBackupUiState.StateType
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

@Composable
fun PickBackupPill(
    modifier: Modifier = Modifier,
    uiState: PickBackupUiState,
    onEvent: (BackupAction) -> Unit,
) {
    val appColors = LocalAppColors.current
    val deviceWindowMode = ComposeUtils.currentDeviceWindowInfo()

    val type = uiState.stateType

    // Declared without values so each `when` branch must assign all six; adding a StateType
    // without a branch here stops compilation.
    val backgroundColor: Color
    val textStyle: TextStyle
    val textColor: Color
    val iconRes: Int
    val iconTint: Color
    val iconModifier: Modifier

    when (type) {
        StateType.ItemName -> {
            backgroundColor = Color.Transparent
            textStyle = AppTextStyles.size12Bold
            textColor = appColors.onBackground
            iconRes = R.drawable.right_pointer_img
            iconTint = appColors.onBackground
            iconModifier = Modifier.size(15.dp)
        }

        StateType.SelectBackup -> {
            backgroundColor = appColors.pillBackground
            textStyle = AppTextStyles.size13Bold
            textColor = appColors.onBackground
            iconRes = R.drawable.add_new_item_unselected_img
            iconTint = appColors.onBackground
            iconModifier = Modifier.size(24.dp)
        }

        // NoBackup and OutOfStock share one look, drawn in the attention colour with an
        // information icon and no background.
        StateType.NoBackup,
        StateType.OutOfStock -> {
            backgroundColor = Color.Transparent
            textStyle = AppTextStyles.size12Normal
            textColor = appColors.attention
            iconRes = R.drawable.red_information_img
            iconTint = appColors.attention
            iconModifier = Modifier.size(15.dp)
        }
    }

    // ---------- Texte ----------
    val text = when (type) {
        StateType.ItemName,
        StateType.SelectBackup -> uiState.text

        // NoBackup ignores `uiState.text` and shows a fixed string resource; the other three
        // states show the text from the state.
        StateType.NoBackup -> stringResource(R.string.backup_pick_txt)

        StateType.OutOfStock -> uiState.text
    }

    // ---------- Style dynamique ----------
    val finalTextStyle = when (type) {
        // For an item name, stock decides the decoration: in stock is underlined, out of stock is
        // struck through.
        StateType.ItemName -> {
            textStyle.copy(
                textDecoration =
                    if (uiState.inStock) TextDecoration.Underline
                    else TextDecoration.LineThrough
            )
        }

        // Out of stock shows plain text when `inStock` is true and strikes it through otherwise;
        // SelectBackup and NoBackup fall to `else` and keep their base style.
        StateType.OutOfStock -> {
            textStyle.copy(
                textDecoration =
                    if (uiState.inStock) null
                    else TextDecoration.LineThrough
            )
        }

        else -> textStyle
    }

    // ---------- Padding horizontal ----------
    val horizontalPadding = when (type) {
        // Only SelectBackup has a visible pill background, so only it gets inner padding; the
        // other states have a transparent background and sit flush at the start.
        StateType.SelectBackup -> 8.dp
        else -> 0.dp
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .then(
                if (type != StateType.NoBackup && type != StateType.OutOfStock) {
                    // The click handler is attached only for ItemName and SelectBackup, so taps on
                    // NoBackup or OutOfStock rows produce no event.
                    Modifier.clickable {
                        when (type) {
                            StateType.NoBackup ->
                                onEvent(BackupAction.NoBackupClick)

                            StateType.OutOfStock ->
                                onEvent(BackupAction.OutOfStockClick(uiState.text))

                            // SelectBackup sends only the label, while ItemName also sends the
                            // current `inStock` flag.
                            StateType.SelectBackup ->
                                onEvent(BackupAction.SelectBackupClick(uiState.text))

                            StateType.ItemName ->
                                onEvent(
                                    BackupAction.ItemNameClick(
                                        uiState.text,
                                        uiState.inStock
                                    )
                                )
                        }
                    }
                } else Modifier
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // `background` comes before `padding`, so the rounded fill covers the padded area and the
        // padding falls inside the pill; `wrapContentWidth` makes the pill hug its content instead
        // of spanning the full-width row.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .height(40.dp)
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(22.dp)
                )
                .padding(horizontal = horizontalPadding),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is hidden on compact windows
                if (!deviceWindowMode.sizeClass.isCompact) {
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = null,
                        modifier = iconModifier,
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(iconTint)
                    )

                    // The gap sits inside the same check as the icon, so compact windows show only
                    // the text, with no leading space.
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The label is limited to one line and ends in an ellipsis, so long names never
                // grow the pill beyond the 40dp height.
                Text(
                    text = text,
                    modifier = Modifier.wrapContentWidth(),
                    style = finalTextStyle,
                    color = textColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
