package app.session

import com.galvevo.domain.model.user.UserDTO

/**
 * In-memory holders for this run of the app.
 */
object UserStore {
    /**
     * The signed-in user as last fetched from the server; null until a fetch has answered.
     */
    object Session {
        @Volatile
        private var user: UserDTO? = null

        fun setUser(user: UserDTO?) {
            this.user = user
        }

        fun getUser(): UserDTO? = user
    }
}
