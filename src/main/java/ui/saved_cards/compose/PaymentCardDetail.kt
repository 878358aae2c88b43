package ui.saved_cards.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.extensions.cardSchemeIconRes
import app.extensions.toTitleCase
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.R

/**
 * The read-only preview of one saved card on the manage-card screen: its label, scheme icon, the
 * "ends in" line and, for an expired or soon expiring card, the warning.
 */
@Composable
fun PaymentCardDetail(
    modifier: Modifier = Modifier,
    savedCard: SavedCardDTO
) {
    val lastDigits = savedCard.cardNumber?.takeLast(4).orEmpty()
    val schemeName = savedCard.cardScheme?.toTitleCase().orEmpty()
    // Expired takes precedence over expiring soon; otherwise no warning is shown.
    val warning = when {
        savedCard.expired -> stringResource(R.string.expired)
        savedCard.expiringSoon -> stringResource(R.string.expiring_soon)
        else -> ""
    }
    ReadOnlySavedCardItem(
        modifier,
        savedCard.label.orEmpty(),
        savedCard.cardSchemeIconRes(),
        stringResource(R.string.status_ends_in_with, lastDigits, schemeName),
        warning,
        savedCard.expired,
        false,
        savedCard.isDefault
    )
}
