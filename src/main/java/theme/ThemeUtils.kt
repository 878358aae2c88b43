package theme

import app.model2.FeatureFlags

/**
 * Theme checks for screens that pick dark or light assets, such as the payment result animations.
 */
object ThemeUtils {

    /**
     * True when the app shows its dark theme: forced on in the settings, or following a device in
     * night mode.
     */
    fun isDarkMode(): Boolean = FeatureFlags.isDarkModeEnabled()
}
