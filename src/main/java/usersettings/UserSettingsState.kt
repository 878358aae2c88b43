package usersettings

import com.galvevo.domain.model.user.UserDTO

/**
 * The settings screen: the signed-in user, whether marketing messages are on ([subscribed]) and
 * whether the user shows in the gift feed ([privacyVisible]), with the load and save flags. A new
 * state is loading.
 */
data class UserSettingsState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val user: UserDTO? = null,
    val subscribed: Boolean = false,
    val privacyVisible: Boolean = true,
)
