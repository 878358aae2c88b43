package app.di4

/**
 * Build switches for debug-only behaviour: DEBUGGABLE turns on debug logging of content cards,
 * debugAnalytics logs grocery analytics events, qaEnabled shows the QA overlays. A store build
 * has all of them off.
 */
object DebugFlags {
    const val DEBUGGABLE = false
    const val debugAnalytics = false
    const val qaEnabled = false
}
