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

        /** Grid columns: 3 on compact screens, 4 on medium ones and 5 on the rest. */
        fun columns(): Int = when {
            isCompact -> 3
            !isMedium -> 5
            else -> 4
        }
    }

    /** Column layout of the item grids for this window. */
    class GridSpec(val columns: Int) {
        val columnCount: Int
            get() = columns

        fun columnCount(): Int = columns
    }

    /** The item grid's columns, from the width size class. */
    fun gridSpec(): GridSpec = GridSpec(sizeClass.columns())

    /** Same as [gridSpec]. */
    fun layoutSpec(): GridSpec = gridSpec()

    /** Same as [gridSpec]. */
    val windowType: GridSpec
        get() = gridSpec()
}
