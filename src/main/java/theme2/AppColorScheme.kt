package theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Light values are the defaults. Members read either the Material scheme passed in or fixed
 * AppColorPalette entries. Palette-backed members ignore the scheme, so only subclass overrides
 * change them.
 */
open class AppColorScheme(
    private val scheme: ColorScheme,
    private val extendedScheme: ExtendedColorsScheme
) {

    /**
     * Scheme-backed members follow whichever ColorScheme is passed in, whether light or dark.
     */
    open val background: Color
        get() = scheme.background
    open val backgroundElevated: Color
        get() = AppColorPalette.backgroundElevatedLight
    open val backgroundPrimary: Color
        get() = AppColorPalette.backgroundPrimaryLight
    open val backgroundSecondary: Color
        get() = AppColorPalette.backgroundSecondaryLight
    open val backgroundWhite: Color
        get() = AppColorPalette.baseLight
    open val blackAlpha50: Color
        get() = AppColorPalette.black50
    open val blackAlpha60: Color
        get() = AppColorPalette.black60
    open val black: Color
        get() = AppColorPalette.black
    open val darkRed: Color
        get() = AppColorPalette.darkRed
    open val accent: Color
        get() = AppColorPalette.accent
    open val onAccent: Color
        get() = AppColorPalette.onAccent
    open val yellow: Color
        get() = AppColorPalette.yellow
    open val goldTint: Color
        get() = AppColorPalette.goldTint
    open val overlayFaint: Color
        get() = AppColorPalette.overlayFaintLight
    open val neutralFixed: Color
        get() = AppColorPalette.neutralFixed
    open val overlayStrong: Color
        get() = AppColorPalette.overlayStrongLight
    open val overlaySubtle: Color
        get() = AppColorPalette.overlaySubtleLight
    /**
     * Reads the dark subtle overlay in every scheme, because neither AppDarkColorScheme nor
     * AppLightColorScheme overrides it.
     */
    open val overlayInverse: Color
        get() = AppColorPalette.overlaySubtleDark
    open val overlayMedium: Color
        get() = AppColorPalette.overlayMediumLight
    open val greenTint: Color
        get() = AppColorPalette.greenTint
    open val foreground: Color
        get() = AppColorPalette.foregroundLight
    /**
     * Stays white in both schemes; foreground is the member that switches.
     */
    open val contentOnDark: Color
        get() = AppColorPalette.foregroundDark
    /**
     * Equals foreground in the light scheme, but the dark scheme does not override it, so it stays
     * near-black there.
     */
    open val nearBlack: Color
        get() = AppColorPalette.foregroundLight
    open val onBackgroundMedium: Color
        get() = AppColorPalette.onBackgroundMediumLight
    open val onBackgroundHigh: Color
        get() = AppColorPalette.onBackgroundHighLight
    /**
     * Same entry as onBackgroundHigh here. The dark scheme overrides only onBackgroundHigh, so
     * this one keeps the light value.
     */
    open val onBackgroundHighFixed: Color
        get() = AppColorPalette.onBackgroundHighLight
    open val onBackgroundMediumAlt: Color
        get() = AppColorPalette.onBackgroundMediumAltLight
    open val onPrimaryVariant: Color
        get() = AppColorPalette.onPrimaryVariantLight
    open val onPrimaryFixed: Color
        get() = AppColorPalette.onPrimaryFixed
    open val onSecondary: Color
        get() = AppColorPalette.onSecondaryLight
    open val accentBlue: Color
        get() = AppColorPalette.accentBlueLight
    open val orange: Color
        get() = AppColorPalette.orangeLight
    /**
     * Keeps the light orange even when the dark scheme overrides orange.
     */
    open val orangeFixed: Color
        get() = AppColorPalette.orangeLight
    open val neutral: Color
        get() = AppColorPalette.neutralLight
    open val neutralVariant: Color
        get() = AppColorPalette.neutralVariantLight
    open val overlayTinted: Color
        get() = AppColorPalette.overlayTintedLight
    open val green: Color
        get() = AppColorPalette.greenLight
    open val neutralStrong: Color
        get() = AppColorPalette.neutralStrongLight
    open val overlayGray: Color
        get() = AppColorPalette.overlayGray
    open val orangeContainer: Color
        get() = AppColorPalette.orangeContainerLight
    open val greenContainer: Color
        get() = AppColorPalette.greenContainerLight
    open val white: Color
        get() = AppColorPalette.white
    open val error: Color
        get() = scheme.error
    open val onBackground: Color
        get() = scheme.onBackground
    open val onError: Color
        get() = scheme.onError
    open val onPrimary: Color
        get() = scheme.onPrimary
    open val onSurface: Color
        get() = scheme.onSurface
    open val primary: Color
        get() = scheme.primary
    open val surface: Color
        get() = scheme.surface
    /**
     * Not open, so every subclass returns the extended scheme value unchanged.
     */
    val extendedProfileCardBackgroundColor: Color
        get() = extendedScheme.profileCardBackgroundColor
    open val extendedDividerLine: Color
        get() = extendedScheme.dividerColor
    open val extendedBackgroundTint: Color
        get() = extendedScheme.backgroundTint
    open val outline: Color
        get() = scheme.outline
    open val outlineVariant: Color
        get() = scheme.outlineVariant
    open val surfaceVariant: Color
        get() = scheme.surfaceVariant
    open val onSurfaceVariant: Color
        get() = scheme.onSurfaceVariant
    open val secondary: Color
        get() = scheme.secondary
    open val tertiary: Color
        get() = scheme.tertiary
    open val scrim: Color
        get() = scheme.scrim
    open val primaryContainer: Color
        get() = scheme.primaryContainer
    open val secondaryContainer: Color
        get() = scheme.secondaryContainer
    open val errorContainer: Color
        get() = scheme.errorContainer
    open val surfaceContainer: Color
        get() = scheme.surfaceContainer
    open val borderColor: Color
        get() = scheme.outline
    open val secondaryText: Color
        get() = onBackgroundMedium
    open val textSecondary: Color
        get() = onBackgroundMedium
    open val secondaryTextColor: Color
        get() = onBackgroundMedium
    open val placeholder: Color
        get() = onBackgroundMedium
    open val textPrimary: Color
        get() = foreground
    open val primaryText: Color
        get() = foreground
    open val textColor: Color
        get() = foreground
    open val text: Color
        get() = foreground
    open val primaryTextColor: Color
        get() = foreground
    open val iconTint: Color
        get() = foreground
    open val iconColor: Color
        get() = foreground
    open val darkText: Color
        get() = nearBlack
    open val divider: Color
        get() = extendedDividerLine
    open val dividerColor: Color
        get() = extendedDividerLine
    open val cardBackground: Color
        get() = backgroundElevated
    open val backgroundColor: Color
        get() = background
    open val screenBackground: Color
        get() = background
    open val surfaceColor: Color
        get() = surface
    open val success: Color
        get() = green
    open val danger: Color
        get() = error
    open val destructive: Color
        get() = error
    open val active: Color
        get() = primary
    open val textAccent: Color
        get() = accent
    open val accentText: Color
        get() = accent
    open val buttonBackground: Color
        get() = primary
    open val buttonColor: Color
        get() = primary
    open val primaryContent: Color
        get() = foreground
    open val textEnabled: Color
        get() = foreground
    open val secondaryContent: Color
        get() = onBackgroundMedium
    open val sheetBackground: Color
        get() = surface
    open val dialogBackground: Color
        get() = surface
    open val cardSurface: Color
        get() = surface
    open val onDanger: Color
        get() = onError
    open val onDestructive: Color
        get() = onError
    open val onActive: Color
        get() = onPrimary
    open val pageBackground: Color
        get() = background
    open val placeholderText: Color
        get() = onBackgroundMedium
    open val hintText: Color
        get() = onBackgroundMedium
}
