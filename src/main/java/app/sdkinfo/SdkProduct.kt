package app.sdkinfo

/**
 * The Sendbird product a module belongs to, as named in the SDK info sent to the server.
 */
enum class SdkProduct(val value: String) {
    CHAT("chat"),
    UIKIT_CHAT("uikit-chat"),
    DESK("desk"),
    CALLS("calls"),
}
