package app.ui.tooltip2

/**
 * Where the tooltip's arrow sits under its card. tag() is the layout id of the arrow for that
 * side, so each side gets its own constraints.
 */
enum class TooltipSide {
    LEFT,
    CENTER,
    RIGHT;

    fun tag(): String = "tooltip_arrow_" + name.lowercase()
}
