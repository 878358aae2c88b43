package app.viewmodel

import androidx.annotation.DrawableRes

/**
 * What the tracking screen's driver card shows: the order's current status and its message, the
 * status icon and the estimated arrival as the API sends it ("yyyy-MM-dd HH:mm:ss"), null when
 * none is known.
 */
data class DriverCardState(
    val status: String?,
    @DrawableRes val iconRes: Int,
    val title: String?,
    val estimatedTime: String?
)
