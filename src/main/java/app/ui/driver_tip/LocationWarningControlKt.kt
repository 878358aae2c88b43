/*
 * Draws a full-width strip filled with the given color, holding an inset pill-shaped banner that
 * shows an info icon followed by the message text. Every color except the strip comes from
 * LocalAppColors, so the banner follows the current theme, while the caller supplies only the
 * strip color and the text.
 */
package app.ui.driver_tip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import com.galvevo.food.R

/**
 * With the default empty text the pill still draws, sized by the icon and the text padding alone.
 */
@Composable
fun LocationWarningControl(
    text: String = "",
    color: Color = LocalAppColors.current.backgroundColor,
) {
    // The strip color reaches both edges of the parent, while the pill sits 16 dp in from each
    // side.
    Box(
        modifier = Modifier.background(color).fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes before border and background in the modifier chain, so both are drawn
        // inside the 16 dp inset; moving the padding later would stretch the pill edge to edge.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp)
                .border(
                    width = 1.dp,
                    color = LocalAppColors.current.borderColor,
                    // corner size given in percent
                    shape = RoundedCornerShape(24)
                )
                .background(
                    color = LocalAppColors.current.surfaceColor,
                    shape = RoundedCornerShape(24)
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint is dimmed to 65 % opacity, and the 15 dp start padding keeps the icon clear
            // of the rounded left end.
            Icon(
                // drawable resource id of the info icon
                painter = painterResource(R.drawable.ic_info_28),
                contentDescription = "info",
                modifier = Modifier.padding(start = 15.dp),
                tint = LocalAppColors.current.iconColor.copy(alpha = 0.65f)
            )
            // The Row has no vertical padding of its own, so the 8 dp above and below the text
            // sets the pill's height unless the icon is taller.
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(vertical = 8.dp),
                color = LocalAppColors.current.textColor,
                style = AppTextStyles.size13Medium
            )
        }
    }
}
