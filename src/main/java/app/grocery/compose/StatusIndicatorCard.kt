/*
 * Draws a fixed-height, fully rounded bar with an optional leading icon and one line of text,
 * coloured from the theme's colour set. The caller's modifier comes first in the chain, and the
 * card then fills the available width at 33dp high. A null text shows as an empty label. A null
 * painter drops the icon but keeps the spacer.
 */
package app.grocery.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The modifier has no default, so every caller must pass one. It is placed before the width,
 * height and border set here.
 */
@Composable
fun StatusIndicatorCard(text: String? = "", painter: Painter? = null, modifier: Modifier) {
    val appColor = LocalAppColors.current
    // The border and the card use the same 24dp shape. Because the card is only 33dp high, the
    // rounding is limited to half the height and the ends come out as full semicircles.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(33.dp)
            .border(
                1.dp,
                appColor.borderColor,
                RoundedCornerShape(24.dp)
            ),
        shape = RoundedCornerShape(24.dp),
    ) {
        // The row paints the theme surface colour over the card's own container colour and fills
        // the card, so that colour shows edge to edge.
        Row(
            modifier = Modifier
                .background(appColor.surface)
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null content description, so accessibility services skip it and read
            // only the text.
            painter?.let {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.height(18.dp),
                    tint = appColor.onBackground
                )
            }

            // The spacer is added even without an icon. With no icon, the text starts 14dp from
            // the left edge: 8dp of row padding, 2dp of spacer and 4dp of text padding.
            Spacer(Modifier.width(2.dp))

            // The text is centred vertically within the row, and the 4dp start padding adds to the
            // spacer, giving a 6dp gap after the icon.
            Text(
                modifier = Modifier
                    .wrapContentHeight(Alignment.CenterVertically)
                    .padding(start = 4.dp),
                color = appColor.onBackground,
                style = AppTextStyles.size14Normal,
                text = text ?: ""
            )
        }
    }
}
