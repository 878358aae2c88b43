package app.session

/**
 * The signed-in session held in memory for this run of the app ([UserStore.Session]): it is
 * active while a user is held, and clearing it drops that user.
 */
class SessionRepository private constructor(private val session: UserStore.Session) {

    fun isActive(): Boolean = session.getUser() != null

    fun clear() {
        session.setUser(null)
    }

    companion object {
        fun create(): SessionRepository = SessionRepository(UserStore.Session)
    }
}
