package app.ui2

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified

/**
 * This size multiplied by [scale]; an unspecified size stays unspecified.
 */
fun TextUnit.scaledBy(scale: Float): TextUnit = if (isUnspecified) this else this * scale
