/*
 * Shows a one-line title above a row holding a price and, when given, a crossed-out second price,
 * with each text cut off with an ellipsis if too long. Both the price color and whether the
 * struck-through price appears depend on the same check that strikePrice has non-blank text, so
 * the discount look is all or nothing.
 */
package app.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
 * A null title or price is drawn as empty text rather than dropped, so the column keeps the same
 * structure whatever data arrives.
 */
@Composable
fun TitleAndPrice(
    modifier: Modifier,
    title: String?,
    price: String?,
    strikePrice: String?
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title ?: "",
            color = LocalAppColors.current.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyles.size13Normal
        )

        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = price ?: "",
                color = if (!strikePrice.isNullOrBlank()) LocalAppColors.current.highlightColor else LocalAppColors.current.priceColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.size14Bold
            )
            // This repeats the color check, so a highlighted price never shows without its
            // struck-through partner; inside the block strikePrice is smart-cast to a non-null
            // String.
            if (!strikePrice.isNullOrBlank()) {
                Text(
                    modifier = Modifier.padding(start = 2.dp),
                    text = strikePrice,
                    color = LocalAppColors.current.strikePriceColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size14Normal.copy(
                        textDecoration = TextDecoration.LineThrough
                    )
                )
            }
        }
    }
}
