package config

object DebugFlags2 {
    // When set, landing lists are served from cache only if cache control is enabled.
    const val enforceCacheControl: Boolean = false
}
