/*
 * Shows a purchase date inside a fixed-height rounded badge, formatting the date through a string
 * resource and taking its badge colours from the current theme. The caller's modifier is extended
 * with the size, background and padding, so any modifiers the caller passes apply first.
 */
package app.grocery.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ItemPurchaseDate(modifier: Modifier = Modifier, date: String? = null) {
    val colors = LocalAppColors.current

    // Blank or missing dates render an empty pill
    val dateText = if (!date.isNullOrBlank())
        // The date is passed as the format argument of the bought_date resource. isNullOrBlank's
        // contract lets the compiler treat the date as non-null here.
        stringResource(R.string.bought_date, date)
    else
        ""

    // Background comes before padding, so the fill covers the 8dp side insets and the text sits
    // inside them. RoundedCornerShape(50) rounds each corner by half the shorter side, about
    // 11.5dp at this 23dp height, which gives fully round ends.
    Box(
        modifier = modifier
            .height(23.dp)
            .background(
                color = colors.badgeBackground,
                shape = RoundedCornerShape(50)
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = dateText,
            style = AppTextStyles.size13Medium,
            color = colors.badgeText
        )
    }
}
