package firebaseevents

import android.os.Bundle

/**
 * A custom Firebase event: the name is logged as is, with the params bundle (which may be null).
 */
data class AnalyticsEvent(
    val name: String,
    val params: Bundle? = null
)
