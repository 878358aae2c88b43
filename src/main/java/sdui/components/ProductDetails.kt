/*
 * Lays out a product's price, title, info banner and subtitle as a top-aligned vertical stack,
 * using colors from LocalAppColors and text styles from AppTextStyles. The strike-through price
 * both adds a second text to the price row and changes the selling price's color, while the banner
 * and subtitle are left out entirely when blank.
 */
package sdui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Renders the basic product details: prices, title, an optional info banner and an optional subtitle.
 */
@Composable
fun basicProductDetails(
    title: String,
    sellingPrice: String,
    strikeThroughPrice: String?,
    infoMessage: String?,
    subtitle: String?,
) {
    // The column has no bottom padding, so the spacing below the last shown row comes from
    // whatever follows this composable.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Price row
        Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // When a strike-through price is present, the selling price uses onSurfaceVariant
            // instead of onBackground; it is cut to one line with an ellipsis.
            Text(
                text = sellingPrice,
                modifier = Modifier.padding(end = 8.dp),
                color =  if (strikeThroughPrice == null) LocalAppColors.current.onBackground else LocalAppColors.current.onSurfaceVariant,
                style = AppTextStyles.size24BoldNumeric,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Only null hides the old price: unlike the banner and subtitle checks, an empty or
            // blank string still renders a struck-through text. The 4dp top padding moves it down
            // within the top-aligned row.
            if (strikeThroughPrice != null) {
                Text(
                    text = strikeThroughPrice,
                    modifier = Modifier.padding(top = 4.dp),
                    color = LocalAppColors.current.secondary,
                    style = AppTextStyles.size18MediumNumeric.copy(
                        textDecoration = TextDecoration.LineThrough
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // With no maxLines set, the title wraps onto as many lines as it needs, so the
            // ellipsis applies only if the height is constrained.
            Text(
                text = title,
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size20MediumNumeric,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Info banner is shown only for a non-blank message
        if (!infoMessage.isNullOrBlank()) {
            // The banner row is fixed at 52dp tall whatever the message length.
            Row(
                modifier = Modifier.padding(top = 8.dp).height(52.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                InfoNotificationBanner(text = infoMessage)
            }
        }
        if (!subtitle.isNullOrBlank()) {
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The subtitle is limited to one line and ends with an ellipsis when it is longer.
                Text(
                    text = subtitle,
                    color = LocalAppColors.current.secondary,
                    style = AppTextStyles.size14NormalLine20,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
