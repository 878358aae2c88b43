/*
 * A rect counts as finite only when both of its corners are specified.
 */
package spatial

fun SpatialRect.isFinite(): Boolean = topLeft.isFinite() && bottomRight.isFinite()

fun SpatialRect.isInfinite(): Boolean = topLeft.isInfinite() || bottomRight.isInfinite()
