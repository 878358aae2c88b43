package app.sdkinfo

/**
 * The platform an SDK module was built for, as named in the SDK info sent to the server.
 */
enum class Platform(val value: String) {
    ANDROID("android"),
    FLUTTER("flutter"),
    REACT_NATIVE("react-native"),
    UNITY("unity"),
}
