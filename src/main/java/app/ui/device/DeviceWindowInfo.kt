package app.ui.device

import androidx.compose.ui.unit.Dp

/**
 * Size classes and dimensions of the current screen, as built by rememberDeviceWindowInfo from the
 * configuration's width and height in dp.
 */
data class DeviceWindowInfo(
    val widthSizeClass: WindowSizeClass,
    val heightSizeClass: WindowSizeClass,
    val screenHeightPx: Dp,
    val screenWidthPx: Dp
) {
    /** From the smallest screens up: Small, Compat, Medium, Expanded. */
    enum class WindowSizeClass {
        Small,
        Compat,
        Medium,
        Expanded
    }
}
