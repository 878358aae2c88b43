package chat

/**
 * The stored chat session (see ChatSessionStore).
 */
interface ChatDataRepository {
    /**
     * Forgets the signed-in chat session.
     */
    suspend fun clearChatSession()
}
