package savedcards

import com.galvevo.food.R

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.savedcards.form.CvvInfoCards

object AddCardComposables {
    /**
     * Exposes the private composable as a lambda so that callers can place it without reaching
     * AddCardContent.
     */
    val content: @Composable () -> Unit = { AddCardContent() }

    @Composable
    private fun AddCardContent() {
        // The back-of-card example comes first and has only top spacing.
        CvvInfoCards.ShowCvvInfo(
            modifier = Modifier.padding(top = 20.dp),
            titleStringId = R.string.back_cvv_title,
            detailsStringId = R.string.back_cvv_details,
            drawableId = R.drawable.back_cvv
        )
        // The second card is the last one, so it also carries the bottom spacing.
        CvvInfoCards.ShowCvvInfo(
            modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
            titleStringId = R.string.amex_cvv_title,
            detailsStringId = R.string.amex_cvv_details,
            drawableId = R.drawable.dax_cvv
        )
    }
}
