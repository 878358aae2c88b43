package app.session2

import app.session.SessionRepository

object SharedSession {  // Singleton

    lateinit var sharedSessionRepository: SessionRepository  // Thuoc tinh khoi tao sau

    fun clearSessionIfActive() { // Active = trang thai dang su dung
        // Exceptions from create, isActive or clear are swallowed, so this call never throws.
        try { // Kiem tra Repository da duoc khoi tao hay chua
            // Creates the repository on first use if none was assigned.
            if (!::sharedSessionRepository.isInitialized)
                // La toan tu check xem sharedSessionRepository da khoi tao chua ::sharedSessionRepository.isInitialized
                //  Neu chua khoi tao sharedSessionRepository = SessionRepository.create()
                sharedSessionRepository = SessionRepository.create()
            if (sharedSessionRepository.isActive())
                sharedSessionRepository.clear()
        } catch (e: Exception) {
            // NO-OP
        }
    }
}
