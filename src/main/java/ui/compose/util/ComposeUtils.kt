/*
 * Composable helpers that read composition locals such as the lifecycle owner, density,
 * configuration, host view and theme colors, then either return a derived value or register a
 * platform listener. Each listener is added inside a DisposableEffect, and the effect returns a
 * handle object whose dispose removes that same listener, so registration follows the effect's
 * key. The IME and scroll helpers keep remembered state that their callbacks write and the caller
 * reads.
 */
package ui.compose.util

import android.content.res.Resources
import android.view.ViewTreeObserver
import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import device.DeviceWindowInfo
import kotlin.math.floor
import theme2.LocalAppColors

/**
 * Call [onEvent] when any of [LocalLifecycleOwner]'s events are raised.
 */
@Composable
fun observeLifecycle(onEvent: (Lifecycle.Event) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner disposes the previous registration through the returned
    // handle before observing the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val lifecycleEventObserver = LifecycleEventObserver { _, event -> onEvent(event) }
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        LifecycleObserverHandle(lifecycleOwner, lifecycleEventObserver)
    }
}

/**
 * Provide a [Density] of at least floor(screen width in pixels * 0.3889 + 0.4) / 160
 * and a font scale of at least 1 to [content].
 */
@Composable
internal fun provideIdealDensity(content: @Composable () -> Unit) {
    // The width comes from the system display metrics, not the composition's window. For example,
    // 1080 px gives floor(420.012 + 0.4) / 160 = 420 / 160 = 2.625, so a current density of 2.0 is
    // raised to 2.625 while 2.75 is kept.
    val screenWidthPixels = Resources.getSystem().displayMetrics.widthPixels
    val idealDensity = with(LocalDensity.current) {
        Density(
            density.coerceAtLeast(
                floor((screenWidthPixels * 0.3889f + 0.4f)) / 160
            ),
            fontScale.coerceAtLeast(1f)
        )
    }
    CompositionLocalProvider(
        LocalDensity provides idealDensity
    ) {
        content()
    }
}

/**
 * If called from a preview, return a painter given a drawable ID, otherwise null
 */
@Composable
internal fun debugPlaceholder(@DrawableRes id: Int): Painter? {
    // LocalInspectionMode is true when rendering in a preview or inspection tool, so at runtime
    // callers get null.
    return if (LocalInspectionMode.current) {
        painterResource(id = id)
    } else {
        null
    }
}

/**
 * Get a high-importance color for the current theme's background;
 * [moreImportant] swaps the light and dark variants.
 */
@Composable
fun getOnBackgroundHighImportanceColor(moreImportant: Boolean = false): Color {
    val appColors = LocalAppColors.current

    // In dark theme the default returns the light variant, and in light theme the dark variant;
    // moreImportant swaps each choice.
    return if (isSystemInDarkTheme()) {
        if (moreImportant) appColors.onBackgroundDark() else appColors.onBackgroundLight()
    } else {
        if (moreImportant) appColors.onBackgroundLight() else appColors.onBackgroundDark()
    }
}

/**
 * Size classes and dimensions of the current screen configuration
 */
@Composable
fun rememberDeviceWindowInfo(): DeviceWindowInfo {
    val configuration = LocalConfiguration.current
    return DeviceWindowInfo(
        widthSizeClass = when {
            configuration.screenWidthDp <= 320 -> DeviceWindowInfo.WindowSizeClass.Small
            configuration.screenWidthDp < 600 -> DeviceWindowInfo.WindowSizeClass.Compat
            configuration.screenWidthDp < 840 -> DeviceWindowInfo.WindowSizeClass.Medium
            else -> DeviceWindowInfo.WindowSizeClass.Expanded
        },
        heightSizeClass = when {
            // Height uses a different order than width: below 480 dp is Compat, 480 to 533 dp is
            // Small, 534 to 899 dp is Medium.
            configuration.screenHeightDp < 480 -> DeviceWindowInfo.WindowSizeClass.Compat
            configuration.screenHeightDp <= 533 -> DeviceWindowInfo.WindowSizeClass.Small
            configuration.screenHeightDp < 900 -> DeviceWindowInfo.WindowSizeClass.Medium
            else -> DeviceWindowInfo.WindowSizeClass.Expanded
        },
        screenHeightPx = configuration.screenHeightDp.dp,
        screenWidthPx = configuration.screenWidthDp.dp
    )
}

/**
 * Returns whether the keyboard IME is visible or hidden.
 * Without root window insets the IME is reported as visible.
 */
@Composable
fun rememberImeState(): State<Boolean> {
    // Remembered so the value survives recomposition; it stays false until the first global layout
    // pass writes it.
    val imeState = remember {
        mutableStateOf(false)
    }

    val view = LocalView.current

    DisposableEffect(view) {
        // Runs on every global layout of the view tree, so the state is refreshed after the layout
        // changes that follow the keyboard opening or closing.
        val keyboardStateListener = ViewTreeObserver.OnGlobalLayoutListener {
            ViewCompat.getRootWindowInsets(view)?.let { insets ->
                imeState.value = insets.isVisible(WindowInsetsCompat.Type.ime())
            } ?: run {
                imeState.value = true
            }
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(keyboardStateListener)

        // Returning the handle removes the listener when the view changes or this composable
        // leaves the composition.
        GlobalLayoutHandle(view, keyboardStateListener)
    }

    return imeState
}

/**
 * Track whether the user is scrolling manually
 */
@Composable
fun rememberUserGestureScrollFlag(): Pair<MutableState<Boolean>, NestedScrollConnection> {
    val userScrolling = remember { mutableStateOf(false) }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Only user input and side-effect scrolls set the flag, and returning Offset.Zero
             * means the connection consumes none of the scroll.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                if (source == NestedScrollSource.UserInput || source == NestedScrollSource.SideEffect) {
                    userScrolling.value = true
                }
                return Offset.Zero
            }

            /**
             * The flag is cleared after a fling ends, and Velocity.Zero leaves all remaining
             * velocity to other connections.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                userScrolling.value = false
                return Velocity.Zero
            }
        }
    }
    // The state is returned as MutableState, so the caller can also reset the flag itself.
    return Pair(userScrolling, nestedScrollConnection)
}
