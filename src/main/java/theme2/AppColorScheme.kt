/*
 * Maps the app's named colour roles onto a Material 3 ColorScheme, an ExtendedColorsScheme and
 * AppColorPalette constants, with light values by default. The getters fall into three groups:
 * those that read the wrapped scheme, those that return fixed light-palette constants, and many
 * role aliases that return another getter of this class. Because they are open and recomputed on
 * every read, a subclass that overrides one base value also changes every alias built on it.
 * AppDarkColorScheme does this for foreground. Getters that name a palette constant directly, such
 * as lightModeText or rating, return the same colour from any subclass that does not override
 * them.
 */
package theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Open so that theme variants can override getters. Nothing is cached, so each access reads
 * scheme, extendedScheme or the palette afresh. Because scheme is private, callers reach Material
 * roles only through the getters below.
 */
open class AppColorScheme(
    private val scheme: ColorScheme,
    open val extendedScheme: ExtendedColorsScheme
) {

    open val background: Color
        get() = scheme.background
    /**
     * Fixed light constants begin here. AppDarkColorScheme overrides backgroundElevated,
     * backgroundPrimary and backgroundSecondary, but not backgroundWhite, which stays baseLight in
     * both schemes.
     */
    open val backgroundElevated: Color
        get() = AppColorPalette.backgroundElevatedLight
    open val backgroundPrimary: Color
        get() = AppColorPalette.backgroundPrimaryLight
    open val backgroundSecondary: Color
        get() = AppColorPalette.backgroundSecondaryLight
    open val backgroundWhite: Color
        get() = AppColorPalette.baseLight
    /**
     * blackAlpha50 has alpha 0x80 (about 0.502), and blackAlpha60 is black copied to 0.6 alpha.
     * The dark scheme overrides neither.
     */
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
     * Returns the dark palette's subtle overlay even in this base class, and the dark scheme does
     * not override it, so both themes give overlaySubtleDark.
     */
    open val overlayInverse: Color
        get() = AppColorPalette.overlaySubtleDark
    open val overlayMedium: Color
        get() = AppColorPalette.overlayMediumLight
    open val greenTint: Color
        get() = AppColorPalette.greenTint
    /**
     * Most text and icon aliases below read foreground, so overriding it switches all of them at
     * once.
     */
    open val foreground: Color
        get() = AppColorPalette.foregroundLight
    /**
     * Always foregroundDark, in both schemes, because AppDarkColorScheme does not override it.
     */
    open val contentOnDark: Color
        get() = AppColorPalette.foregroundDark
    /**
     * Holds the same value as foreground here but is a separate getter. The dark scheme overrides
     * only foreground, so nearBlack, and darkText, which reads it, stay foregroundLight there.
     */
    open val nearBlack: Color
        get() = AppColorPalette.foregroundLight
    open val onBackgroundMedium: Color
        get() = AppColorPalette.onBackgroundMediumLight
    open val onBackgroundHigh: Color
        get() = AppColorPalette.onBackgroundHighLight
    /**
     * The Fixed variants keep their light value in the dark scheme. There, onBackgroundHigh
     * becomes onBackgroundHighDark while onBackgroundHighFixed stays onBackgroundHighLight.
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
     * In the same way, orangeFixed stays orangeLight when the dark scheme switches orange to
     * orangeDark.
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
    /**
     * Scheme-backed getters return whatever the Material ColorScheme passed in holds, so their
     * light and dark results differ only as far as the caller's ColorScheme does.
     */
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
     * Unlike its neighbours this is not open, so no subclass can override it. It still follows
     * whichever ExtendedColorsScheme the instance carries, because it reads the open
     * extendedScheme.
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
    /**
     * Reads scheme.outline directly, so it matches outline but would not follow an override of the
     * outline getter.
     */
    open val borderColor: Color
        get() = scheme.outline
    /**
     * From here on, role aliases read other getters of this class through virtual dispatch. For
     * example, in AppDarkColorScheme secondaryText resolves through onBackgroundMedium to
     * onBackgroundMediumDark without an override of its own.
     */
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
    /**
     * divider, dividerColor, cardBorder, sectionDivider and extendedDividerColor all end at
     * extendedScheme.dividerColor, so the ExtendedColorsScheme supplied decides their colour.
     */
    open val divider: Color
        get() = extendedDividerLine
    open val dividerColor: Color
        get() = extendedDividerLine
    /**
     * cardBackground follows backgroundElevated, which the dark scheme overrides. cardSurface
     * further down follows surface from the Material scheme instead.
     */
    open val cardBackground: Color
        get() = backgroundElevated
    open val backgroundColor: Color
        get() = background
    open val screenBackground: Color
        get() = background
    open val surfaceColor: Color
        get() = surface
    /**
     * success is green, so it becomes greenDark under the dark scheme.
     */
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
    open val textDisabled: Color
        get() = onBackgroundMedium
    /**
     * Functions and properties are mixed here. An open fun such as disabledText must be overridden
     * with override fun, not override val.
     */
    open fun disabledText(): Color = onBackgroundMedium
    open val disabledContent: Color
        get() = onBackgroundMedium
    /**
     * Uses overlayMedium, which is about 10% alpha in light and about 22% in dark.
     */
    open val disabledContainer: Color
        get() = overlayMedium
    open val highlight: Color
        get() = accent
    open val highlightColor: Color
        get() = accent
    open val textHighlight: Color
        get() = accent
    open fun highlightBackground(): Color = orangeContainer
    open val shimmerColor: Color
        get() = overlayMedium
    open val shimmerBase: Color
        get() = overlayMedium
    open fun skeletonColor(): Color = overlayMedium
    open fun loaderColor(): Color = overlayMedium
    open val loaderBackground: Color
        get() = overlaySubtle
    open val pillBackground: Color
        get() = overlaySubtle
    open fun pillColor(): Color = overlaySubtle
    open fun pillFill(): Color = overlaySubtle
    open fun chipBackground(): Color = overlaySubtle
    open fun pillFillActive(): Color = accent
    open val pillText: Color
        get() = foreground
    open fun pillTextColor(): Color = foreground
    open fun chipContent(): Color = foreground
    open val priceColor: Color
        get() = foreground
    open fun priceTextColor(): Color = foreground
    open fun wasPriceTextColor(): Color = onBackgroundMedium
    open val strikePriceColor: Color
        get() = onBackgroundMedium
    open val discountColor: Color
        get() = accent
    open fun discountedPriceColor(): Color = accent
    /**
     * The light/dark pairs from here read the palette directly and bypass foreground, so each
     * returns the same colour whichever scheme instance is asked.
     */
    open fun lightModeText(): Color = AppColorPalette.foregroundLight
    open fun darkModeText(): Color = AppColorPalette.foregroundDark
    open val lightThemeText: Color
        get() = AppColorPalette.foregroundLight
    open val darkThemeText: Color
        get() = AppColorPalette.foregroundDark
    open fun lightText(): Color = AppColorPalette.foregroundLight
    open val lightTitleColor: Color
        get() = AppColorPalette.foregroundLight
    open val darkTitleColor: Color
        get() = AppColorPalette.foregroundDark
    open fun lightContentColor(): Color = AppColorPalette.foregroundLight
    open fun darkContentColor(): Color = AppColorPalette.foregroundDark
    open val noteTextLight: Color
        get() = AppColorPalette.foregroundLight
    open val noteTextDark: Color
        get() = AppColorPalette.foregroundDark
    open val bannerLightColor: Color
        get() = AppColorPalette.foregroundLight
    open val bannerDarkColor: Color
        get() = AppColorPalette.foregroundDark
    open val outlineLight: Color
        get() = AppColorPalette.foregroundLight
    open val outlineDark: Color
        get() = AppColorPalette.foregroundDark
    open fun lightAccentColor(): Color = AppColorPalette.orangeLight
    open fun darkAccentColor(): Color = AppColorPalette.orangeDark
    open val lightSelectedTabBackground: Color
        get() = AppColorPalette.backgroundElevatedLight
    open val darkSelectedTabBackground: Color
        get() = AppColorPalette.backgroundElevatedDark
    /**
     * onBackgroundDark returns onBackgroundHigh and onBackgroundLight returns onBackgroundMedium,
     * so both change with the scheme rather than being tied to one theme.
     */
    open fun onBackgroundDark(): Color = onBackgroundHigh
    open fun onBackgroundLight(): Color = onBackgroundMedium
    open val noteBackground: Color
        get() = neutralVariant
    open fun subtle(): Color = onBackgroundMedium
    open val muted: Color
        get() = onBackgroundMedium
    open val progressColor: Color
        get() = accent
    open fun progressIndicator(): Color = accent
    open fun dealBackground(): Color = accent
    open fun dealContent(): Color = onAccent
    open val controlBackground: Color
        get() = backgroundSecondary
    open val controlHighlight: Color
        get() = overlayTinted
    open val cardBorder: Color
        get() = extendedDividerLine
    open val sectionDivider: Color
        get() = extendedDividerLine
    open val extendedDividerColor: Color
        get() = extendedDividerLine
    open val badgeBackground: Color
        get() = accent
    open val badgeText: Color
        get() = onAccent
    open fun badgeContent(): Color = onAccent
    open val primaryBadge: Color
        get() = primary
    open val onPrimaryBadge: Color
        get() = onPrimary
    open fun availabilityAccent(): Color = accent
    open fun availabilitySurface(): Color = backgroundElevated
    /**
     * appBarColor is foreground, while topBarColor, topBarBackground and appBarContainer are
     * background, so these roles are not interchangeable.
     */
    open val appBarColor: Color
        get() = foreground
    open fun topBarColor(): Color = background
    open fun topBarBackground(): Color = background
    open fun appBarContainer(): Color = background
    open val textButtonColor: Color
        get() = accent
    open fun selectedBackground(): Color = accent
    open fun selectedContent(): Color = onAccent
    open fun unselectedBackground(): Color = overlaySubtle
    open fun unselectedContent(): Color = foreground
    open fun selectedTabColor(): Color = accent
    open fun selectedSurfaceColor(): Color = overlaySubtle
    open fun onSoldOut(): Color = onBackgroundMedium
    open fun overlay(): Color = overlayStrong
    open fun brandText(): Color = accent
    open val brandColor: Color
        get() = accent
    /**
     * Returns amberLight in both the light and dark schemes; amberDark is not used here.
     */
    open val rating: Color
        get() = AppColorPalette.amberLight
    open fun announcementText(): Color = foreground
    open fun mediumImportanceColor(): Color = onBackgroundMedium
    open val itemBackground: Color
        get() = backgroundElevated
    /**
     * over18Background is darkRed, which both schemes give the same value, and its text colour is
     * white.
     */
    open val over18Background: Color
        get() = darkRed
    open val over18Text: Color
        get() = white
    open val attention: Color
        get() = accent
    open val promo: Color
        get() = accent
    open fun chevronTint(): Color = onBackgroundMedium
    open val titleText: Color
        get() = foreground
    open fun extendedBackground(): Color = extendedBackgroundTint
    /**
     * Returns vermilionDark from the palette, so it stays the same across schemes.
     */
    open fun primaryOnDark(): Color = AppColorPalette.vermilionDark
    open fun inputText(): Color = foreground
    open val inputBackground: Color
        get() = backgroundSecondary
    open fun inactive(): Color = neutralStrong
    open val inactiveIndicator: Color
        get() = neutralStrong
    open fun containerColor(): Color = surface
    open val contentColor: Color
        get() = foreground
    open val cursor: Color
        get() = accent
    open val bulletColor: Color
        get() = onBackgroundMedium
    open val neutralContainer: Color
        get() = neutral
    open val onNeutralContainer: Color
        get() = foreground
    open fun iconBorder(): Color = overlayMedium
    open fun menuBackground(): Color = backgroundElevated
    open fun actionText(): Color = accent
    /**
     * This imageBackground is overlaySubtle and depends on the theme, unlike
     * AppColorPalette.imageBackground, which is always offWhite.
     */
    open val imageBackground: Color
        get() = overlaySubtle
    open val noSearchResultTextColor: Color
        get() = onBackgroundMedium
    open val pulldownBackground: Color
        get() = backgroundSecondary
    open fun selectorBackground(): Color = overlaySubtle
    open val subtitleColor: Color
        get() = onBackgroundMedium
    open val captionColor: Color
        get() = onBackgroundMedium
    open fun buttonText(): Color = onPrimary
    open fun promoContainer(): Color = accent
    open fun onPromoContainer(): Color = onAccent
    /**
     * Returns blackAlpha50, which is black at 128/255 alpha.
     */
    open fun closedScrim(): Color = blackAlpha50
    open fun countBackground(): Color = accent
    open fun countContent(): Color = onAccent
    open fun debugBackground(): Color = yellow
    open fun addCardTint(): Color = accent
    open val pickerBackground: Color
        get() = overlaySubtle
    /** Border around product and item images. */
    open fun imageBorder(): Color = outline
}

/** The app's colour scheme, as the item cards name it. */
typealias AppColors = AppColorScheme
