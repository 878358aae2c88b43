package theme2

import com.galvevo.food.R

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * The app's text styles, built on a general font family and a numeric
 * font family, each bundled as Android font resources.
 */
object AppTextStyles {

    /** General app font family: regular, medium and bold faces. */
    val fontFamily = FontFamily(
        Font(R.font.lato_regular, FontWeight.Normal),
        Font(R.font.lato_medium, FontWeight.Medium),
        Font(R.font.lato_bold, FontWeight.Bold),
    )

    /** Font family for the large numeric display styles. */
    private val numericFontFamily = FontFamily(
        Font(R.font.lato_mono_regular, FontWeight.Normal),
        Font(R.font.lato_mono_medium, FontWeight.Medium),
        Font(R.font.lato_mono_bold, FontWeight.Bold),
    )

    /** Sized 15/19, Bold weight. */
    val size15Bold = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 19.sp,
    )

    /** Sized 15/19, Medium weight. */
    val size15Medium = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 19.sp,
    )

    /** Sized 15/19, Normal weight. */
    val size15Normal = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 19.sp,
    )

    /** Sized 14/18, Bold weight. */
    val size14Bold = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 18.sp,
    )

    /** Sized 14/18, Medium weight. */
    val size14Medium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 18.sp,
    )

    /** Sized 14/18, Normal weight. */
    val size14Normal = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 18.sp,
    )

    /** Sized 13/17, Bold weight. */
    val size13Bold = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 17.sp,
    )

    /** Sized 13/16.9, Medium weight. */
    val size13Medium = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 16.9.sp,
    )

    /** Sized 13/16.9, Normal weight. */
    val size13Normal = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 16.9.sp,
    )

    /** Sized 12/16, Bold weight. */
    val size12Bold = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 16.sp,
    )

    /** Sized 12/16, Medium weight. */
    val size12Medium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 16.sp,
    )

    /** Sized 12/16, Normal weight. */
    val size12Normal = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 16.sp,
    )

    /** Sized 11/14, Medium weight. */
    val size11Medium = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 14.sp,
    )

    /** Sized 11/14, Bold weight. */
    val size11Bold = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = (-0.005).em,
        lineHeight = 14.sp,
    )

    /** Sized 12/18 with -0.12sp letter spacing, Normal weight. */
    val size12NormalTracking = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.12).sp,
        lineHeight = 18.sp,
    )

    /** Same values as [size12NormalTracking]. */
    val size12NormalTrackingAlt = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.12).sp,
        lineHeight = 18.sp,
    )

    /** Bold variant of [size12NormalTracking]. */
    val size12BoldTracking = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = (-0.12).sp,
        lineHeight = 18.sp,
    )

    /** Sized 14/20, Normal weight. */
    val size14NormalLine20 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 20.sp,
    )

    /** Sized 14/20, Medium weight. */
    val size14MediumLine20 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        lineHeight = 20.sp,
    )

    /** Sized 14/20, Bold weight. */
    val size14BoldLine20 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 20.sp,
    )

    /** Sized 16/22, Normal weight. */
    val size16NormalLine22 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 22.sp,
    )

    /** Sized 16, Normal weight, -0.5sp letter spacing and no fixed line height. */
    val size16NormalTightTracking = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        letterSpacing = (-0.5).sp,
    )

    /** Sized 16, Bold weight, explicit 0sp letter spacing. */
    val size16Bold = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
    )

    /** Sized 44/32.3, Bold numeric with -0.03em letter spacing. */
    val size44Bold = TextStyle(
        fontSize = 44.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = numericFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.03).em,
        lineHeight = 32.3.sp,
    )

    /** Sized 34/32.3, Bold numeric with -0.03em letter spacing. */
    val size34BoldNumeric = TextStyle(
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = numericFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.03).em,
        lineHeight = 32.3.sp,
    )

    /** Sized 28/28, Bold numeric with -0.7sp letter spacing. */
    val size28Bold = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = numericFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.7).sp,
        lineHeight = 28.sp,
    )

    /** Sized 28/28, Normal numeric. */
    val size28Normal = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = numericFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 28.sp,
    )

    /** Sized 24/26.4, Bold numeric with -0.4sp letter spacing. */
    val size24Bold = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = numericFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.4).sp,
        lineHeight = 26.4.sp,
    )

    /** Sized 24/26, Normal numeric. */
    val size24Normal = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = numericFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 26.sp,
    )

    /** Sized 15/18, Bold with tabular numerals (`tnum`). */
    val size15BoldNumeric = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 18.sp,
    )

    /** Sized 17/20.1, Bold with tabular numerals (`tnum`). */
    val size17BoldNumeric = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 20.1.sp,
    )

    /** Sized 20/20.1, Medium with tabular numerals (`tnum`). */
    val size20MediumNumeric = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 20.1.sp,
    )

    /** Sized 17/17, Medium with tabular numerals (`tnum`). */
    val size17MediumNumeric = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 17.sp,
    )

    /** Sized 20/26, Bold with tabular numerals (`tnum`). */
    val size20BoldNumeric = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 26.sp,
    )

    /** Sized 11/13.33, Normal with tabular numerals (`tnum`) and 0.05sp letter spacing. */
    val size11NormalNumeric = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.sp,
        lineHeight = 13.33.sp,
    )

    /** Sized 10/13.33, Medium with tabular numerals (`tnum`). */
    val size10MediumNumeric = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 13.33.sp,
    )

    /** Sized 10/13.33, Bold with tabular numerals (`tnum`). */
    val size10BoldNumeric = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 13.33.sp,
    )

    /** Material-3 [Typography] with only `bodyMedium` overridden. */
    val typography = Typography(
        bodyMedium = size14NormalLine20,
    )

    /** Sized 20/26, Medium with tabular numerals (`tnum`). */
    val size20MediumNumericLine26 = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 26.sp,
    )

    /** Sized 24/31.2, Bold with tabular numerals (`tnum`). */
    val size24BoldNumeric = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 31.2.sp,
    )

    /** Sized 18/23.4, Medium with tabular numerals (`tnum`). */
    val size18MediumNumeric = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = (-0.005).em,
        lineHeight = 23.4.sp,
    )

    /** The styles above by role, as the composables read them. */
    val badge: TextStyle get() = size11Bold
    val body: TextStyle get() = size14Normal
    val bodySmall: TextStyle get() = size12Normal
    val bodyStyle: TextStyle get() = size14Normal
    val button: TextStyle get() = size15Medium
    val buttonLabel: TextStyle get() = size15Medium
    val caption: TextStyle get() = size12Normal
    val detailStyle: TextStyle get() = size12Normal
    val discountedPriceStyle: TextStyle get() = size14Bold
    val itemNameStyle: TextStyle get() = size14Medium
    val noticeStyle: TextStyle get() = size12Medium
    val pillLabel: TextStyle get() = size12Medium
    val pillLabelSelected: TextStyle get() = size12Bold
    val price: TextStyle get() = size14Bold
    val priceStyle: TextStyle get() = size14Bold
    val size14Regular: TextStyle get() = size14Normal
    val subtitleStyle: TextStyle get() = size13Normal
    val title: TextStyle get() = size16Bold
    val titleMedium: TextStyle get() = size15Medium
}
