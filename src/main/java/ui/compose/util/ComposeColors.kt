package ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme2.LocalAppColors

/**
 * Medium-emphasis colour on the background, for secondary text and inactive icons.
 */
@Composable
fun mutedColor(): Color = LocalAppColors.current.onBackgroundMedium

/**
 * Tint of icons drawn on the background.
 */
@Composable
fun iconTint(): Color = LocalAppColors.current.onBackground

/**
 * Letter spacing of the tag chips' text.
 */
fun tagLetterSpacing(): TextUnit = (-0.12).sp

/**
 * True while a scroll to the end of the screen is wanted: that is while the keyboard is open, so
 * the content under the focused field comes into view; see [rememberImeState].
 */
@Composable
fun observeScrollRequest(): State<Boolean> = rememberImeState()

/**
 * Width of the current screen configuration.
 */
@Composable
fun ScreenWidthDp(): Dp = LocalConfiguration.current.screenWidthDp.dp

/**
 * Size of the current screen configuration.
 */
object ScreenSize {
    /** Height of the screen. */
    @Composable
    fun value(): Dp = LocalConfiguration.current.screenHeightDp.dp
}

/**
 * Colours sent by the server as strings ("#RRGGBB" or "#AARRGGBB").
 */
object ColorResolver {
    /**
     * [colorString] as a colour, or [fallbackColor] when it is null, blank or not a colour.
     */
    fun resolve(colorString: String?, fallbackColor: Color): Color {
        if (colorString.isNullOrBlank()) return fallbackColor
        return try {
            Color(android.graphics.Color.parseColor(colorString.trim()))
        } catch (e: IllegalArgumentException) {
            fallbackColor
        }
    }
}
