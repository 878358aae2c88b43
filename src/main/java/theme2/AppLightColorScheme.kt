/*
 * Light variant: adds nothing to AppColorScheme beyond data-class equality and copy() over its two
 * values.
 */
package theme2

import androidx.compose.material3.ColorScheme

data class AppLightColorScheme(
    private val scheme: ColorScheme,
    override val extendedScheme: ExtendedColorsScheme
) : AppColorScheme(
    scheme = scheme,
    extendedScheme = extendedScheme
)
