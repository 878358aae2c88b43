package app

/**
 * Told when the app as a whole moves between foreground and background.
 */
interface AuthListener {

    fun onEnterForeground()

    fun onEnterBackground()
}
