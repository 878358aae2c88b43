package app.viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel

/**
 * Onboarding's notification permission state: whether the runtime request was already made on
 * this screen, and whether the system currently lets the app post notifications.
 */
class NotificationPermissionViewModel : ViewModel() {

    // Kept for the life of the screen, so the continue button asks only once.
    private var permissionRequested = false

    fun setPermissionRequested(requested: Boolean) {
        permissionRequested = requested
    }

    fun wasPermissionRequested(): Boolean = permissionRequested

    /**
     * Read from the system each time, so a change made in the settings screen shows on return.
     */
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
