package app.chat

/**
 * Where the chat library runs callbacks to the app.
 */
enum class ThreadMode {
    /** On the main thread. */
    UI_THREAD,

    /** On a pooled background thread. */
    NEW_THREAD,

    /** On a Handler the app has set. */
    HANDLER
}
