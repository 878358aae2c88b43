/*
 * Holds a user's session flags, each loaded from the repository at construction; assigning a flag
 * saves it through the repository before the in-memory value changes. The animation flag is a
 * state flow that is loaded once and never saved here.
 */
package com.galvevo.domain.model.user.session

import kotlinx.coroutines.flow.MutableStateFlow
import user.SessionRepository

data class UserSession(val repository: SessionRepository) {

    var didRegister: Boolean = repository.loadDidRegister()
        set(value) {
            // If saving throws, the field keeps its old value.
            repository.saveDidRegister(value)
            field = value
        }

    var skippedSignIn: Boolean = repository.loadSkippedSignIn()
        set(value) {
            repository.saveSkippedSignIn(value)
            field = value
        }

    var isFromAddressDialog: Boolean = repository.loadFromAddressDialog()
        set(value) {
            repository.saveFromAddressDialog(value)
            field = value
        }

    /**
     * Same as assigning isFromAddressDialog (whose JVM setter already has this name, hence the
     * JvmName).
     */
    @JvmName("updateFromAddressDialog")
    fun setFromAddressDialog(value: Boolean) {
        isFromAddressDialog = value
    }

    var shouldAnimate: MutableStateFlow<Boolean> = repository.loadShouldAnimate()
}
