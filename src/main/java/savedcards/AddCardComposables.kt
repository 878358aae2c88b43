/*
 * Exposes through content a composable that shows two CVV help blocks from resources: the
 * card-back CVV first, padded 20dp above, then the Amex CVV, padded 16dp above and 24dp below.
 */
package savedcards

import com.galvevo.food.R

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.savedcards.form.ShowCvvInfo

object AddCardComposables {
    val content: @Composable () -> Unit = { AddCardContent() }

    @Composable
    private fun AddCardContent() {
        ShowCvvInfo(
            modifier = Modifier.padding(top = 20.dp),
            title = R.string.back_cvv_title,
            message = R.string.back_cvv_details,
            image = R.drawable.back_cvv
        )
        ShowCvvInfo(
            modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
            title = R.string.amex_cvv_title,
            message = R.string.amex_cvv_details,
            image = R.drawable.dax_cvv
        )
    }
}
