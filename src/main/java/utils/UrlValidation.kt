package utils

import android.util.Patterns
import android.webkit.URLUtil

/**
 * True for an http(s) or other network URL that Android's web URL pattern accepts, such as a
 * redirect banner's link; false for blank text or plain words.
 */
fun String.isValidUrl(): Boolean =
    isNotBlank() && URLUtil.isNetworkUrl(this) && Patterns.WEB_URL.matcher(this).matches()
