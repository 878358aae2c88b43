package uistate

import com.galvevo.domain.model.user.UserDTO

/**
 * The settings screen: the signed-in user, whether marketing messages are on ([marketingEnabled])
 * and the gift-feed visibility toggle ([subscribed]), with the load and save flags. A new state is
 * loading.
 */
data class SettingsState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val user: UserDTO? = null,
    val marketingEnabled: Boolean = false,
    val subscribed: Boolean = false,
)
