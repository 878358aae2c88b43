package app.chat

/**
 * The log levels the chat library exposes to the app; app.log.LogLevel2 maps to and from them.
 */
enum class Chat2LibLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE
}
