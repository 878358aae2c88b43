/*
 * Dark variant of AppColorScheme: it overrides the palette-backed getters with their *Dark
 * constants, and every inherited alias follows through dispatch. For example, foreground becomes
 * foregroundDark, so textPrimary, iconTint and pillText change with it. Getters it does not
 * override, such as rating, nearBlack or the *Fixed values, keep their light values.
 */
package theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * A data class, so equals, hashCode, toString and copy() use only scheme and extendedScheme; the
 * getters take no part.
 */
data class AppDarkColorScheme constructor(
    private val scheme: ColorScheme,
    override val extendedScheme: ExtendedColorsScheme
) : AppColorScheme(
    scheme = scheme,
    extendedScheme = extendedScheme
) {

    override val onBackgroundMedium: Color
        get() = AppColorPalette.onBackgroundMediumDark
    override val onBackgroundHigh: Color
        get() = AppColorPalette.onBackgroundHighDark
    override val onBackgroundMediumAlt: Color
        get() = AppColorPalette.onBackgroundMediumAltDark
    override val onPrimaryVariant: Color
        get() = AppColorPalette.onPrimaryVariantDark
    override val onSecondary: Color
        get() = AppColorPalette.onSecondaryDark
    override val accentBlue: Color
        get() = AppColorPalette.accentBlueDark

    override val orange: Color
        get() = AppColorPalette.orangeDark

    override val neutral: Color
        get() = AppColorPalette.neutralDark
    override val neutralVariant: Color
        get() = AppColorPalette.neutralVariantDark
    override val overlayTinted: Color
        get() = AppColorPalette.overlayTintedDark
    override val green: Color
        get() = AppColorPalette.greenDark
    override val neutralStrong: Color
        get() = AppColorPalette.neutralStrongDark
    /**
     * overlayGray, darkRed, yellow and goldTint are overridden with the same constants the base
     * returns, so they read alike in both schemes.
     */
    override val overlayGray: Color
        get() = AppColorPalette.overlayGray
    override val orangeContainer: Color
        get() = AppColorPalette.orangeContainerDark
    override val greenContainer: Color
        get() = AppColorPalette.greenContainerDark
    override val backgroundElevated: Color
        get() = AppColorPalette.backgroundElevatedDark
    override val backgroundPrimary: Color
        get() = AppColorPalette.backgroundPrimaryDark

    override val backgroundSecondary: Color
        get() = AppColorPalette.backgroundSecondaryDark

    override val darkRed: Color
        get() = AppColorPalette.darkRed
    override val yellow: Color
        get() = AppColorPalette.yellow
    override val goldTint: Color
        get() = AppColorPalette.goldTint

    override val overlayFaint: Color
        get() = AppColorPalette.overlayFaintDark
    override val overlayStrong: Color
        get() = AppColorPalette.overlayStrongDark

    override val overlaySubtle: Color
        get() = AppColorPalette.overlaySubtleDark

    override val overlayMedium: Color
        get() = AppColorPalette.overlayMediumDark
    override val foreground: Color
        get() = AppColorPalette.foregroundDark
    /**
     * These re-read the Material roles from this class's own private scheme. That is the same
     * object the constructor passes up to the base, so the results match the inherited getters.
     */
    override val background: Color
        get() = scheme.background
    override val error: Color
        get() = scheme.error
    override val onBackground: Color
        get() = scheme.onBackground
    override val onError: Color
        get() = scheme.onError
    override val onPrimary: Color
        get() = scheme.onPrimary
    override val onSurface: Color
        get() = scheme.onSurface
    override val primary: Color
        get() = scheme.primary
    override val surface: Color
        get() = scheme.surface
}
