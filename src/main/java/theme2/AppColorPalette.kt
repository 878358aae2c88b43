/*
 * Central store of fixed Compose colours: mostly Light/Dark pairs of ARGB constants, plus single
 * values, alpha variants and gradient stop lists. AppColorScheme and its dark subclass read these
 * constants by name in their getters, so changing a value here changes every scheme role built on
 * it. The plain functions return role colours with no theme check, so the caller chooses the light
 * or dark set. Most of the @Composable functions near the end choose between light and dark
 * themselves by calling isSystemInDarkTheme, so they must run inside composition. The exception is
 * loadingIndicator, which takes its colour from whatever LocalAppColors currently holds.
 */
package theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A Kotlin object, so every value below is built once, on first access to any member, and shared
 * by all callers. Each literal is ARGB with alpha in the top byte, so a 0xFF prefix means fully
 * opaque.
 */
object AppColorPalette {
    val skyBlueLight = Color(0xFF6ECFF5)

    val skyBlueDark = Color(0xFF76CBED)

    val inkLight = Color(0xFF121212)

    val inkDark = Color(0xFF121212)

    val accentBlueLight = Color(0xFF049AE7)

    val accentBlueDark = Color(0xFF56BCF0)

    val onPrimaryVariantLight = Color(0xFFFFFFFF)

    val onPrimaryVariantDark = Color(0xFF14272E)

    val amberLight = Color(0xFFFAA902)

    val amberDark = Color(0xFFEAA10A)

    val charcoalLight = Color(0xFF121212)

    val charcoalDark = Color(0xFF121212)

    val baseLight = Color(0xFFFFFFFF)

    val baseDark = Color(0xFF0E1318)

    val mist = Color(0xFFE6EBEE)

    val offWhite = Color(0xFFF6F7F8)

    val midnight = Color(0xFF0E1318)

    /**
     * Alpha byte 0x33 is 51/255, about 20% opacity, so this tints whatever it is drawn over rather
     * than covering it.
     */
    val greenTint = Color(0x3345DB57)

    val foregroundLight = Color(0xFF121212)

    val foregroundDark = Color(0xFFFFFFFF)

    val navyTint = Color(0x0A063C55)

    val graphite = Color(0xFF22252A)

    /**
     * The alpha 0xA6 is 166/255, about 65%. The medium pair below uses 0x75 (about 46%) for light
     * and 0x6B (about 42%) for dark.
     */
    val onBackgroundHighLight = Color(0xA605141C)

    val onBackgroundHighDark = Color(0xA6FFFFFF)

    val onBackgroundMediumLight = Color(0x7505141C)

    val onBackgroundMediumDark = Color(0x6BFFFFFF)

    val overlayTintedLight = Color(0x260F485E)

    val overlayTintedDark = Color(0x33FFFFFF)

    /**
     * Private and reachable only through backgroundTint(). Its dark twin is fully opaque and
     * reached through darkBackgroundTint().
     */
    private val shadeLight = Color(0x0A0B3850)

    private val shadeDark = Color(0xFF0E1318)

    val paperLight = Color(0xFFFFFFFF)

    val paperDark = Color(0xFF121212)

    val neutralStrongLight = Color(0xFFCAD6DC)

    val neutralStrongDark = Color(0xFF7C868A)

    val contrastLight = Color(0xFF121212)

    val contrastDark = Color(0xFFFFFFFF)

    val vermilionLight = Color(0xFFE94A1F)

    val vermilionDark = Color(0xFFE57051)

    val canvasLight = Color(0xFFFFFFFF)

    val canvasDark = Color(0xFF121212)

    val greenLight = Color(0xFF3F9047)

    val greenDark = Color(0xFF81B971)

    val onSecondaryLight = Color(0xFFFFFFFF)

    val onSecondaryDark = Color(0xFF0E1318)

    val greenContainerLight = Color(0xFFDBF1DD)

    val greenContainerDark = Color(0xFF37503A)

    val orangeContainerLight = Color(0xFFFAD6CC)

    val orangeContainerDark = Color(0xFF6C2816)

    val orangeLight = Color(0xFFE94A1F)

    val orangeDark = Color(0xFFE6856B)

    val onPrimaryFixed = Color(0xFFFFFFFF)

    val deepNavy = Color(0xFF0E1318)

    val backgroundPrimaryLight = Color(0xFFFFFFFF)

    val backgroundPrimaryDark = Color(0xFF191E23)

    val backgroundSecondaryLight = Color(0xFFFFFFFF)

    val backgroundSecondaryDark = Color(0xFF24292F)

    val backgroundElevatedLight = Color(0xFFFFFFFF)

    val backgroundElevatedDark = Color(0xFF343A41)

    /**
     * The three overlay steps share one RGB per theme and differ only in alpha. Light uses 0x0D,
     * 0x1A and 0x24 (about 5%, 10% and 14%); dark uses 0x21, 0x38 and 0x52 (about 13%, 22% and
     * 32%).
     */
    val overlaySubtleLight = Color(0x0D063C55)

    val overlaySubtleDark = Color(0x21C4CCD4)

    val overlayMediumLight = Color(0x1A063C55)

    val overlayMediumDark = Color(0x38C4CCD4)

    val overlayStrongLight = Color(0x24063C55)

    val overlayStrongDark = Color(0x52C4CCD4)

    val onAccent = Color(0xFFFFFFFF)

    val black = Color(0xFF000000)

    val darkRed = Color(0xFF5D1521)

    val accent = Color(0xFFE94A1F)

    val salmon = Color(0xFFFA595C)

    val yellow = Color(0xFFF5D777)

    private val silver = Color(0xFFDDE5E8)

    /**
     * Same literals as the overlaySubtle pair, but declared as separate vals, so changing one pair
     * leaves the other as it is.
     */
    val overlayFaintLight = Color(0x0D063C55)

    val overlayFaintDark = Color(0x21C4CCD4)

    val onBackgroundMediumAltLight = Color(0x7505141C)

    val onBackgroundMediumAltDark = Color(0x6BFFFFFF)

    val overlayGray = Color(0x61C4CCD4)

    val goldTint = Color(0x33D6A720)

    private val transparentBlack = Color(0x00000000)

    /**
     * copy(0.8f) replaces only the alpha of fully transparent black, giving black at 80% opacity.
     * The other black and white fractions below follow the same pattern with their own values.
     */
    private val black80 = Color(0x00000000).copy(0.8f)

    val black60 = Color(0x00000000).copy(0.6f)

    private val black40 = Color(0x00000000).copy(0.4f)

    /**
     * Uses an alpha byte instead of copy(): 0x80 is 128/255, about 0.502, so this is slightly more
     * than half opaque rather than exactly half.
     */
    val black50 = Color(0x80000000)

    private val black20 = Color(0x00000000).copy(0.2f)

    private val black10 = Color(0x00000000).copy(0.1f)

    private val black5 = Color(0x00000000).copy(0.05f)

    private val charcoal = Color(0xFF121212)

    val white = Color(0xFFFFFFFF)

    private val white80 = Color(0xFFFFFFFF).copy(0.8f)

    private val white60 = Color(0xFFFFFFFF).copy(0.6f)

    private val white40 = Color(0xFFFFFFFF).copy(0.4f)

    private val white20 = Color(0xFFFFFFFF).copy(0.2f)

    private val white10 = Color(0xFFFFFFFF).copy(0.1f)

    private val white5 = Color(0xFFFFFFFF).copy(0.05f)

    private val slateTintLight = Color(0x143F5766)

    private val slateTintDark = Color(0x0D3F5766)

    private val cloud = Color(0xFFE6ECEE)

    private val slate = Color(0xFF343A41)

    /**
     * Initialisers in an object run top to bottom, so this alias relies on white being declared
     * above it.
     */
    private val pureWhite = white

    private val gray = Color(0xFF666C74)

    private val lightGray = Color(0xFFC3D1D7)

    private val midGray = Color(0xFF868D95)

    val neutralFixed = Color(0xFFDDE5E8)

    val neutralLight = Color(0xFFD0DBDF)

    val neutralDark = Color(0xFF7C868A)

    val neutralVariantLight = Color(0xFFDFE4E7)

    val neutralVariantDark = Color(0xFF676E72)
    /**
     * Gradient stop lists. If one is passed to a Compose gradient Brush without explicit stops,
     * its colours are spaced evenly along the gradient.
     */
    val orangeGradient = listOf(Color(0xFFEB5E38), Color(0xFFE94A1F))
    /**
     * Four stops with the middle colour repeated. Spaced evenly at 0, 1/3, 2/3 and 1, the band
     * from 1/3 to 2/3 is a solid colour.
     */
    val emberGradient = listOf(Color(0xFFF68C5F), Color(0xFFE94A1F), Color(0xFFE94A1F), Color(0xFFBB3612))
    val goldGradient = listOf(Color(0xFFF5D777), Color(0xFFEFCE65))
    val lightGoldGradient = listOf(Color(0xFFFFFDB4), Color(0xFFEFCE65))
    /**
     * Non-composable role getters. Each light function returns a *Light constant and its dark*
     * twin returns the *Dark one, with no theme check, so the caller decides which set applies.
     */
    fun primary() = skyBlueLight
    fun onPrimary() = inkLight
    fun secondary() = amberLight
    fun onSecondary() = charcoalLight
    fun background() = baseLight
    fun onBackground() = foregroundLight
    fun surface() = paperLight
    fun onSurface() = contrastLight
    fun error() = vermilionLight
    fun onError() = canvasLight
    fun darkPrimary() = skyBlueDark
    fun darkOnPrimary() = inkDark
    fun darkSecondary() = amberDark
    fun darkOnSecondary() = charcoalDark
    fun darkBackground() = baseDark
    fun darkOnBackground() = foregroundDark
    fun darkSurface() = paperDark
    fun darkOnSurface() = contrastDark
    fun darkError() = vermilionDark
    fun darkOnError() = canvasDark
    /**
     * Exposes the private shade pair: the light value has alpha 0x0A (about 4%), while the dark
     * value is fully opaque.
     */
    fun backgroundTint() = shadeLight
    fun darkBackgroundTint() = shadeDark
    fun profileCardBackgroundColor() = offWhite
    fun darkProfileCardBackgroundColor() = graphite
    fun dividerColor() = mist

    /** Card behind a banner image whose background type is opaque. */
    val opaqueBackground = white

    /** The brand_pink colour resource. */
    fun brandPink() = Color(0xFFC62828)
    /** Backdrop behind product and item images. */
    val imageBackground: Color get() = offWhite

    /**
     * Function twin of the property above. Both return offWhite on every call, whatever the theme.
     */
    fun imageBackground(): Color = imageBackground

    /** Announcement banner: background gradient, top-left to bottom-right. */
    @Composable
    fun bannerBackgroundColors(): List<Color> =
        if (isSystemInDarkTheme()) listOf(backgroundSecondaryDark, backgroundElevatedDark) else listOf(offWhite, mist)

    /** Announcement banner: border gradient. */
    @Composable
    fun bannerBorderColors(): List<Color> =
        if (isSystemInDarkTheme()) listOf(overlayMediumDark, overlayStrongDark) else listOf(overlayMediumLight, overlayStrongLight)

    /**
     * Calls isSystemInDarkTheme each time, so the result follows the device's dark setting, not
     * whichever AppColorScheme is in use.
     */
    @Composable
    fun bannerTextColor(): Color = if (isSystemInDarkTheme()) foregroundDark else foregroundLight

    /**
     * Alias of bannerBackgroundColors. It gives two stops: backgroundSecondaryDark then
     * backgroundElevatedDark in dark mode, and offWhite then mist in light mode.
     */
    @Composable
    fun bannerGradient(): List<Color> = bannerBackgroundColors()

    /**
     * Alias of bannerBorderColors. Both stops are translucent; in light mode overlayMediumLight is
     * about 10% alpha and overlayStrongLight about 14%.
     */
    @Composable
    fun bannerBorderGradient(): List<Color> = bannerBorderColors()

    /**
     * Alias of bannerTextColor, so it resolves to foregroundDark or foregroundLight using the same
     * system-theme check.
     */
    @Composable
    fun bannerText(): Color = bannerTextColor()

    /** Fallback fill of a large banner card when the banner names no background colour. */
    @Composable
    fun bannerBackground(): Color = if (isSystemInDarkTheme()) backgroundElevatedDark else offWhite

    /** Round background behind a banner's icon. */
    @Composable
    fun iconBackground(): Color = if (isSystemInDarkTheme()) backgroundElevatedDark else white

    /** Promo pills: text and icon colour. */
    @Composable
    fun pillTextColor(): Color = if (isSystemInDarkTheme()) foregroundDark else foregroundLight

    /** Promo pills: background gradient. */
    @Composable
    fun pillColors(): List<Color> = if (isSystemInDarkTheme()) listOf(backgroundSecondaryDark, backgroundElevatedDark) else lightGoldGradient

    /** Promo pills: border gradient. */
    @Composable
    fun gradientColors(): List<Color> = if (isSystemInDarkTheme()) listOf(goldTint, yellow) else goldGradient

    /** Surface of a fixed-width card. */
    @Composable
    fun cardSurface(): Color = if (isSystemInDarkTheme()) backgroundElevatedDark else backgroundElevatedLight

    /** Spinner shown while an image or page loads: the theme's progress indicator color. */
    @Composable
    fun loadingIndicator(): Color = LocalAppColors.current.progressIndicator()

    /** Floating cart button: ring and backdrop of the restaurant logo. */
    @Composable
    fun logoColor(): Color = white

    /** Floating cart button: surface the restaurant logo sits on. */
    @Composable
    fun surfaceColor(): Color = if (isSystemInDarkTheme()) darkSurface() else surface()

    /** Floating cart button: loading spinner, drawn in the button's content colour. */
    @Composable
    fun progressColor(): Color = if (isSystemInDarkTheme()) darkOnPrimary() else onPrimary()
}
