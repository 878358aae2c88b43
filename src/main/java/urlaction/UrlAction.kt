package urlaction

/**
 * What a screen asks to be done with a URL it was handed (a banner's or an announcement's link).
 */
sealed class UrlAction {

    /** Open the URL: in the app when it is one of the app's own links. */
    data class Open(val url: String) : UrlAction()
}
