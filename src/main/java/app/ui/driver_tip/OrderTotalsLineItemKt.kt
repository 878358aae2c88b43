/*
 * Lays out one line of an order summary, with a title on the left drawn by TitleWithIcon and a
 * single-line price held at the right end.
 */
package app.ui.driver_tip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.text.TitleWithIcon
import theme2.AppTextStyles

/**
 * clickable, onClick, minLines and maxLines are only forwarded to TitleWithIcon; the price text
 * ignores them.
 */
@Composable
fun OrderTotalsLineItem(
    modifier: Modifier = Modifier,
    title: String,
    price: String,
    titleStyle: TextStyle = AppTextStyles.size14Normal,
    priceStyle: TextStyle = AppTextStyles.size14Medium,
    clickable: Boolean = false,
    minLines: Int? = null,
    onClick: (() -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    horizontalPadding: Dp = 0.dp,
    spacerWidth: Dp = 8.dp,
) {
    // Horizontal padding comes after fillMaxWidth, so the row still spans its parent and the
    // content is inset inside it; the caller's modifier is applied first.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the title whatever width remains after the spacer and the price's
        // measured width, so a long title is squeezed rather than pushing the price off the row.
        TitleWithIcon(
            title = title,
            modifier = Modifier.weight(1f),
            clickable = clickable,
            onClick = onClick,
            titleStyle = titleStyle,
            minLines = minLines,
            maxLines = maxLines
        )
        // Keeps at least spacerWidth between title and price, even when the title fills its whole
        // share.
        Spacer(modifier = Modifier.width(spacerWidth))
        Text(
            text = price,
            textAlign = TextAlign.End,
            maxLines = 1,
            style = priceStyle,
        )
    }
}
