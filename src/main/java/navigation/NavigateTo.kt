package navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens [link] (an app deep link or a web address) from [fragment]: the app's own link filters
 * take its deep links, other addresses go to whichever app handles them. A null or blank link, a
 * detached fragment or a link nothing can open does nothing.
 */
fun navigateTo(fragment: Fragment, link: String?) {
    if (link.isNullOrBlank()) return
    val context = fragment.context ?: return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
    try {
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
    }
}
