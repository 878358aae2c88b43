/*
 * Maps message type codes to three message kinds.
 */
package app.cachehandler

enum class MessageType(val value: String) {
    ADMIN_MESSAGE("ADMM"),
    USER_MESSAGE("MESG"),
    FILE_MESSAGE("FILE");

    companion object {
        /**
         * Accepts more codes than the values above, so fromValue("FEDI") gives FILE_MESSAGE, whose
         * value is "FILE"; unknown codes give null.
         */
        fun fromValue(messageType : String) : MessageType? {
            return when (messageType) {
                "MESG", "MEDI" -> USER_MESSAGE
                "FILE", "FEDI" -> FILE_MESSAGE
                "ADMM", "AEDI", "BRDM" -> ADMIN_MESSAGE
                else -> null
            }
        }
    }
}
