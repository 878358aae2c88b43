package app.listeners

/**
 * The log levels the app can choose for the chat SDK's logging, from most to least verbose.
 * NONE turns logging off.
 */
enum class ExternalLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE,
}
