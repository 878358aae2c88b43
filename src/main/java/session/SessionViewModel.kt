/*
 * Suspend wrappers that call the injected use cases on every request, exposing the saved user and
 * the signed-in state without caching either.
 */
package session

import androidx.lifecycle.ViewModel
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase

class SessionViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    suspend fun getSavedUser() = getSavedUserUseCase()
    suspend fun isSignedIn() = isSignedInUseCase()

}
