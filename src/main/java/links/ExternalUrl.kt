package links

import android.net.Uri

/**
 * True for a link that the in-app web view cannot show and another app must open: any scheme
 * other than http or https (tel:, mailto:, market:, a partner app's scheme). Web pages, and
 * strings without a scheme, are not external. The scheme is compared without regard to case.
 */
fun String.isExternalUrl(): Boolean {
    val scheme = Uri.parse(this).scheme?.lowercase() ?: return false
    return scheme != "http" && scheme != "https"
}
