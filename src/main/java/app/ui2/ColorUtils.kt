/*
 * Converts hex strings to Compose colors and colors to CSS rgba() text.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import kotlin.math.roundToInt

fun String.parseHexColor(): Color {
    val cleanHex = this.removePrefix("#")
    // Eight digits carry alpha; shorter input gets an opaque FF prefix, so "#FF0000" parses as
    // FFFF0000.
    val colorLong = if (cleanHex.length == 8) {
        cleanHex.toLong(16) // ARGB
    } else {
        "FF$cleanHex".toLong(16) // Default alpha
    }
    return Color(colorLong)
}

fun Color.toRgbaString(): String {
    val r = (red * 255).roundToInt()
    val g = (green * 255).roundToInt()
    val b = (blue * 255).roundToInt()
    val alpha = this.alpha

        return String.format("rgba($r,$g,$b,$alpha)")

}
