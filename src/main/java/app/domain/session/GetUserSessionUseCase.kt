package app.domain.session

import com.galvevo.domain.model.user.session.UserSession
import user.SessionRepository

/**
 * Hands out one UserSession over the session repository, built on first use, so every caller
 * sees the same flags.
 */
class GetUserSessionUseCase(
    private val repository: SessionRepository
) {
    @get:JvmName("userSessionValue") private val userSession: UserSession by lazy { UserSession(repository) }

    val session: UserSession
        @JvmName("currentSession") get() = userSession

    operator fun invoke(): UserSession = userSession

    fun execute(): UserSession = invoke()

    fun getUserSession(): UserSession = invoke()

    fun getSession(): UserSession = invoke()

    fun session(): UserSession = invoke()
}
