package theme

import app.model2.FeatureFlags

/**
 * Tells the Java screens whether to draw maps and option rows in their dark variants. It follows
 * the app's dark mode setting, so a forced choice wins over the device's night mode.
 */
object MapStyleSupport {

    fun isDarkMode(): Boolean = FeatureFlags.isDarkModeEnabled()

    fun isDarkTheme(): Boolean = isDarkMode()
}
