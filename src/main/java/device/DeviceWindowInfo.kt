package device

import androidx.compose.ui.unit.Dp

/**
 * Size classes and dimensions of the current screen configuration, as built by
 * rememberDeviceWindowInfo.
 */
data class DeviceWindowInfo(
    val widthSizeClass: WindowSizeClass,
    val heightSizeClass: WindowSizeClass,
    val screenHeightPx: Dp,
    val screenWidthPx: Dp
) {
    /** Screen size buckets, from the smallest phones up to tablets. */
    sealed class WindowSizeClass {
        object Small : WindowSizeClass()
        object Compat : WindowSizeClass()
        object Medium : WindowSizeClass()
        object Expanded : WindowSizeClass()
    }
}
