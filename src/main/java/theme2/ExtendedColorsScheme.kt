/*
 * Three extra colours that AppColorScheme's extended* getters read.
 */
package theme2

import androidx.compose.ui.graphics.Color

data class ExtendedColorsScheme(
    val backgroundTint: Color,
    val profileCardBackgroundColor: Color,
    val dividerColor: Color
)
