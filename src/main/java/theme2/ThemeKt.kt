/*
 * Builds light and dark Material 3 color schemes plus matching extended colors from a shared
 * palette, then lets AppTheme pick one set by the dark-theme flag and the dynamic-color option.
 * The chosen scheme goes to MaterialTheme, and the chosen scheme and its extended colors are
 * wrapped together and published through LocalAppColors for content below.
 */
package theme2

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext

private val palette = AppColorPalette


/**
 * Only these roles come from the palette; every other Material role keeps the library default for
 * a light scheme.
 */
private val lightColorScheme =
    lightColorScheme(
        primary = palette.primary(),
        onPrimary = palette.onPrimary(),

        secondary = palette.secondary(),
        onSecondary = palette.onSecondary(),

        background = palette.background(),
        onBackground = palette.onBackground(),

        surface = palette.surface(),
        onSurface = palette.onSurface(),

        error = palette.error(),
        onError = palette.onError()
    )

private val darkColorScheme =
    darkColorScheme(
        primary = palette.darkPrimary(),
        onPrimary = palette.darkOnPrimary(),

        secondary = palette.darkSecondary(),
        onSecondary = palette.darkOnSecondary(),

        background = palette.darkBackground(),
        onBackground = palette.darkOnBackground(),

        surface = palette.darkSurface(),
        onSurface = palette.darkOnSurface(),

        error = palette.darkError(),
        onError = palette.darkOnError()
    )

/**
 * Extended colors are chosen by darkTheme alone, so they stay palette-based even when a dynamic
 * scheme is in use.
 */
private val lightExtendedColors = ExtendedColorsScheme(
    backgroundTint =palette.backgroundTint(),
    profileCardBackgroundColor = palette.profileCardBackgroundColor(),
    dividerColor =palette.dividerColor()
)

private val darkExtendedColors = ExtendedColorsScheme(
    backgroundTint =palette.darkBackgroundTint(),
    profileCardBackgroundColor = palette.darkProfileCardBackgroundColor(),
    dividerColor =palette.dividerColor()
)

/**
 * The default only applies when a reader has no AppTheme above it in the composition.
 */
val LocalAppColors = compositionLocalOf { defaultAppColors() }

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
){
    // Dynamic, wallpaper-based schemes need Android 12 (API 31); for example, dynamicColor true on
    // API 30 with darkTheme true falls through to darkColorScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && darkTheme ->
            dynamicDarkColorScheme(LocalContext.current)
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !darkTheme ->
            dynamicLightColorScheme(LocalContext.current)
        darkTheme -> darkColorScheme
        else -> lightColorScheme
    }

    val extendedColors = when {
        darkTheme -> darkExtendedColors
        else -> lightExtendedColors
    }

    val appColors = when {
        darkTheme -> AppDarkColorScheme(colorScheme, extendedColors)
        else -> AppLightColorScheme(colorScheme, extendedColors)
    }

    // The same colorScheme feeds both the local and MaterialTheme, so the two stay consistent
    // inside content.
    CompositionLocalProvider(LocalAppColors provides appColors) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = AppTextStyles.typography,
            content = content
        )
    }
}

/**
 * This calls the library lightColorScheme() with its default arguments, not the palette-based
 * private value above.
 */
private fun defaultAppColors(): AppColorScheme {
    return AppColorScheme(
        scheme = lightColorScheme(),
        extendedScheme = lightExtendedColors
    )
}

/**
 * 提供当前应用配色的 CompositionLocal
 */
val colors: ProvidableCompositionLocal<AppColorScheme>
    get() = LocalAppColors
