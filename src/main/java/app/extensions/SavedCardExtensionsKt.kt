/*
 * Picks a grey card-scheme logo from a saved card's scheme name. It returns
 * ResourcesCompat.ID_NULL for a null card, a null scheme or an unknown scheme.
 */
package app.extensions

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.R
import java.util.Locale

@DrawableRes
fun SavedCardDTO?.cardSchemeIconRes(): Int {
    // Lowercasing and stripping whitespace lets "American Express" match "americanexpress".
    val scheme = this?.cardScheme?.lowercase(Locale.getDefault())?.replace("\\s".toRegex(), "")

    return when (scheme) {
        "visa" -> R.drawable.ic_visa_grey_logo
        "mastercard" -> R.drawable.ic_mastercard_grey_logo
        "americanexpress" -> R.drawable.ic_amex_grey_logo
        "newcard" -> R.drawable.ic_other_card_logo
        else -> ResourcesCompat.ID_NULL
    }
}
