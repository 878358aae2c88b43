package app.util4

/**
 * Object form of the URL helpers, for callers that reach them through UrlUtils.
 */
object UrlUtils {
    @JvmStatic
    fun urlEncode(value: String?): String? = value.urlEncode()

    @JvmStatic
    fun appendIfNotNull(builder: StringBuilder, value: Any?, fullText: (Any) -> String) {
        builder.appendIfNotNull(value, fullText)
    }
}

fun encodeUrl(value: String?): String? = value.urlEncode()
