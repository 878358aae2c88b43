/*
 * Draws a small white "sold out" label as a rounded, shadowed Material 3 card with centred text.
 * The caller can change only the minimum height and the text style. The label text comes from a
 * string resource and its colour from the theme's colour set.
 */
package app.grocery.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The default style trims the line-height padding above the first line and below the last, and
 * centres the glyphs in the line box, so the short label sits vertically centred inside the thin
 * pill.
 */
@Composable
fun SoldOutPill(
    height: Dp = 21.dp,
    style: TextStyle = AppTextStyles.size12Bold.copy(
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both,
        )
    ),
) {
    // The same shape goes to both the shadow and the card, so the shadow follows the rounded
    // corners.
    val shape = RoundedCornerShape(16.dp)
    // The minimum size is applied before the 4dp padding, so it includes that margin: the default
    // 83x21dp leaves a card of at least 75x13dp, and the shadow is drawn inside the margin.
    Card(
        modifier = Modifier
            .defaultMinSize(
                minWidth = 83.dp,
                minHeight = height,
            )
            .padding(4.dp)
            .shadow(8.dp, shape),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        )
    ) {
        // The 10dp side and 3dp top and bottom insets keep the text off the rounded ends.
        Box(
            modifier = Modifier.padding(10.dp, 3.dp, 10.dp, 3.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                style = style
                    .copy(textAlign = TextAlign.Center),
                text = stringResource(R.string.label_sold_out),
                color = LocalAppColors.current.onSoldOut(),
            )
        }
    }
}
