package util

/**
 * Tells an HTML error page (as proxies and gateways send) from a JSON or plain-text body, so the
 * page can be reduced to its text before it is shown.
 */
object AddressDispatcher {

    private val htmlTag = Regex("<(!doctype|/?[a-zA-Z][a-zA-Z0-9]*)(\\s[^>]*)?/?>", RegexOption.IGNORE_CASE)

    /** True when the text holds at least one HTML tag; null or blank text is not HTML. */
    @JvmStatic
    fun looksLikeHtml(text: String?): Boolean =
        !text.isNullOrBlank() && htmlTag.containsMatchIn(text)
}
