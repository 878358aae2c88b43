package spatial

import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.geometry.isUnspecified

// True when the offset is not Offset.Unspecified.
fun SpatialOffset.isFinite(): Boolean = offset.isSpecified

// True when the offset is Offset.Unspecified.
fun SpatialOffset.isInfinite(): Boolean = offset.isUnspecified
