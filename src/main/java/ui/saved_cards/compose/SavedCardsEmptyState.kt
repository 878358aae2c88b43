/*
 * Renders a centered column with a card illustration, a large bold heading, a secondary line, a
 * bold prompt label and a row of three card-network logos, all text pulled from string resources.
 * Text colors are read from LocalAppColors.current and styles from AppTextStyles, so the content
 * follows whichever theme values are provided at the call site. The composable takes no data or
 * callbacks and only accepts a modifier for sizing and placement by its parent.
 */
package ui.saved_cards.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun EmptyStateContent(modifier: Modifier = Modifier) {
    // The 32dp horizontal padding is applied before the caller's modifier, so it always forms the
    // outer inset; a caller-supplied fillMaxSize fills only the area left inside that padding.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {


        Image(
            painter = painterResource(R.drawable.ic_credit_card),
            contentDescription = "",
        )

        // Vertical padding adds 8dp above and 8dp below the empty spacer, giving a 16dp gap, the
        // same as the top-only 16dp spacer further down.
        Spacer(modifier = Modifier.padding(vertical = 8.dp))

        Text(
            text = stringResource(R.string.no_payment_cards_yet),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size28Bold,
        )

        Spacer(modifier = Modifier.padding(top = 16.dp))

        Text(
            text = stringResource(R.string.ultra_fast_secure_checkout),
            color = LocalAppColors.current.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size15Normal,
        )

        // This 32dp gap is the largest in the column and separates the heading block from the
        // prompt and logos.
        Spacer(modifier = Modifier.padding(top = 32.dp))

        Text(
            text = stringResource(R.string.add_your_credit_card_label),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size15BoldNumeric,
        )

        // fillMaxWidth is needed for Arrangement.Center to have space to center the logos in; the
        // 16dp vertical padding spaces the row from the label above and the column's bottom edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each logo is forced to 76 by 52dp so the three match regardless of their drawables'
            // own sizes; three logos plus two 12dp spacers need 252dp, or 316dp with the column's
            // two 32dp insets.
            Image(
                painter = painterResource(R.drawable.ic_visa_vector),
                contentDescription = "Visa",
                modifier = Modifier.size(width = 76.dp, height = 52.dp)
            )

            Spacer(modifier = Modifier.width(12.dp))

            Image(
                painter = painterResource(R.drawable.ic_masterchard),
                contentDescription = "Mastercard",
                modifier = Modifier.size(width = 76.dp, height = 52.dp)
            )

            Spacer(modifier = Modifier.width(12.dp))

            Image(
                painter = painterResource(R.drawable.ic_american_express),
                contentDescription = "American Express",
                modifier = Modifier.size(width = 76.dp, height = 52.dp)
            )
        }

    }
}
