package theme2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each constant resolves to a color only inside a composition.
 */
enum class BackgroundColor {
    Transparent,
    BackgroundTint;

    /**
     * BackgroundTint reads the current theme's colors, so it follows the active theme.
     */
    val backgroundColor: Color
        @Composable
        get() = when (this) {
            Transparent -> Color.Transparent
            BackgroundTint -> LocalAppColors.current.extendedBackgroundTint
        }
}
