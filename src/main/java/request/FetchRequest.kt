package request

/**
 * What [fetcher.UrlFetcher] is asked to load.
 */
sealed class FetchRequest {
    /** A GET on an absolute or relative endpoint URL, as the layouts give it. */
    data class UrlRequest(val url: String) : FetchRequest()
}
