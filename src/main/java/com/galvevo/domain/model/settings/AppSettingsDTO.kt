/*
 * Serializable app settings with defaults, plus a theme enum that decides dark mode from its own
 * choice or, for AUTOMATIC, from the device's night mode.
 */
package com.galvevo.domain.model.settings

import android.content.Context
import android.content.res.Configuration
import kotlinx.serialization.Serializable

@Serializable
data class AppSettingsDTO(
    val promotionsEnabled: Boolean = true,
    val giftingFeedPrivacyEnabled: Boolean = true,
    val appTheme: AppTheme = AppTheme.AUTOMATIC,
) {

    enum class AppTheme(
        val key: String,
        val asLowerCase: String,
    ) {
        AUTOMATIC("USE_DEVICE", "automatic"),
        LIGHT("FORCED_DARK_OFF", "light"),
        DARK("FORCED_DARK_ON", "dark"),
        ;

        fun isAppInDarkMode(context: Context): Boolean {
            // Masking uiMode keeps only the night bits, so other uiMode flags cannot change the
            // result.
            val deviceInDarkMode =
                (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            // LIGHT and DARK ignore the device, and only AUTOMATIC follows deviceInDarkMode.
            return when {
                this == AUTOMATIC && deviceInDarkMode -> true
                this == AUTOMATIC -> false
                this == LIGHT -> false
                this == DARK -> true
                else -> false
            }
        }
    }
}
