/*
 * Small numeric helpers for layouts: dp and pixel conversion using the system display metrics,
 * conditional and fallback values, and splitting a minute count into hours and minutes.
 */
package app.ui2

import android.content.res.Resources
import android.util.TypedValue

fun Int.valueIfAtLeast(min: Int): Int? {
    return this.takeIf { it >= min }
}

fun Number.dpToPx(): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun Number.pxToDp(): Float =
    this.toFloat() / Resources.getSystem().displayMetrics.density

inline fun Float.orLazyValue(expression: () -> Number): Float = if (this == 0f) expression().toFloat() else this

fun Int.toHoursMinutes(): Pair<Int, Int> {
    // Example: 135 gives (2, 15); negative input gives negative parts, so -75 gives (-1, -15).
    val hours = this / 60
    val minutes = this % 60
    return hours to minutes
}
