/*
 * Turns a nudge text UI state into a StylizedText by mapping its colour and style enums onto theme
 * colours and text styles. It must be called during composition, because the medium-importance
 * colour is read from LocalAppColors.current.
 */
package app.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.cart.nudge.CalmeZoColor
import app.cart.nudge.CalmeZoStyle
import app.cart.nudge.CalmeZoStylizedTextUiState
import theme2.AppColorPalette
import theme2.LocalAppColors
import theme2.AppTextStyles.size13Normal
import theme2.AppTextStyles.size14Bold
import theme2.AppTextStyles.size14NormalLine20
import theme2.AppTextStyles.size17BoldNumeric
import text.StylizedText
import ui.compose.util.getOnBackgroundHighImportanceColor

@Composable
internal fun CalmeZoStylizedTextUiState.toStylizedText(): StylizedText {
    // UNKNOWN falls back to the same colour as HIGH_IMPORTANCE.
    val colour = when (color) {
        CalmeZoColor.HIGH_IMPORTANCE -> getOnBackgroundHighImportanceColor()
        CalmeZoColor.MEDIUM_IMPORTANCE -> LocalAppColors.current.mediumImportanceColor()
        CalmeZoColor.DORRIREX_PINK -> AppColorPalette.brandPink()
        CalmeZoColor.UNKNOWN -> getOnBackgroundHighImportanceColor()
    }
    val textStyle = when (style) {
        // The base body style is copied here with its letter spacing set to zero.
        CalmeZoStyle.BODY_MEDIUM_BOOK -> size14NormalLine20.copy(letterSpacing = 0.sp)
        CalmeZoStyle.HEADLINE_MEDIUM_BOLD -> size17BoldNumeric
        CalmeZoStyle.LABEL_LARGE_BOLD -> size14Bold
        CalmeZoStyle.LABEL_MEDIUM_BOOK -> size13Normal
        // UNKNOWN shares the LABEL_MEDIUM_BOOK style.
        CalmeZoStyle.UNKNOWN -> size13Normal
    }
    // A null text becomes an empty string, so StylizedText always receives non-null text.
    return StylizedText(
        text = text ?: String(),
        colour = colour,
        textStyle = textStyle
    )
}
