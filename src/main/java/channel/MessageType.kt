/*
 * Message kinds, each paired with a fixed string code.
 */
package channel

internal enum class MessageType(val value: String) {
    ALL(value = ""),
    USER(value = "MESG"),
    FILE(value = "FILE"),
    ADMIN(value = "ADMM");

    companion object
}
