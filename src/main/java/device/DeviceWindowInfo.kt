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
    /** The width size class, which decides the layout. */
    val sizeClass: WindowSizeClass
        get() = widthSizeClass

    /** Screen size buckets, from the smallest phones up to tablets. */
    sealed class WindowSizeClass {
        object Small : WindowSizeClass()
        object Compat : WindowSizeClass()
        object Medium : WindowSizeClass()
        object Expanded : WindowSizeClass()

        val isSmall: Boolean get() = this == Small
        val isCompact: Boolean get() = this == Compat
        val isMedium: Boolean get() = this == Medium
        val isExpanded: Boolean get() = this == Expanded
    }
}
