/*
 * Opens a URL with an ACTION_VIEW intent, or shows a long toast when the URL is null or blank or
 * no activity can handle the intent. The fragment must be attached, because requireContext throws
 * otherwise.
 */
package app.extensions

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galvevo.food.R

internal fun Fragment.openUrl(url: String?) {
    val hasURL = !url.isNullOrBlank()
    when (hasURL) {
        true -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Checked first because starting an intent that nothing resolves throws
            // ActivityNotFoundException.
            when (requireContext().packageManager.resolveActivity(intent, 0)) {
                null -> Toast.makeText(requireContext(), requireContext().getString(R.string.S106), Toast.LENGTH_LONG).show()
                else -> ContextCompat.startActivity(requireContext(), intent, null)
            }
        }
        else -> Toast.makeText(requireContext(), getString(R.string.S107), Toast.LENGTH_LONG).show()
    }
}
