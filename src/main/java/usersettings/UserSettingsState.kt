package usersettings

import com.galvevo.domain.model.user.UserDTO

/**
 * State of the settings screen. subscribed mirrors the marketing notifications flag;
 * privacyVisible is true when the user is hidden from the gift feed. Loading starts true until
 * the saved user has been read.
 */
data class UserSettingsState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val user: UserDTO? = null,
    val subscribed: Boolean = false,
    val privacyVisible: Boolean = false,
)
