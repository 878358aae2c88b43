package util

import androidx.compose.ui.graphics.Color

/**
 * Turns the colour strings the API sends ("#RRGGBB" or "#AARRGGBB") into Compose colours.
 */
object ColorMapper {

    /** The colour the string names, or fallback when it is missing, blank or unreadable. */
    fun colorOf(hex: String?, fallback: Color): Color {
        if (hex.isNullOrBlank()) return fallback
        return try {
            Color(android.graphics.Color.parseColor(hex.trim()))
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }
}
