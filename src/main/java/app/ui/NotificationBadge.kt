/*
 * Shows a count string in a small circular badge whose fill and border colors swap between dark
 * and light mode. The text uses the border color so it stands out against the fill. A
 * tabular-figures font setting gives all digits the same width.
 */
package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.ui2.isDarkMode
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun NotificationBadge(
    modifier: Modifier = Modifier,
    count: String          // TODO: use Int for count
) {
    val context = LocalContext.current

    // When context.isDarkMode is true, the fill is primaryBadge and the border is onPrimaryBadge;
    // otherwise the two are reversed.
    val badgeColor =
        if (context.isDarkMode)
            LocalAppColors.current.primaryBadge
        else
            LocalAppColors.current.onPrimaryBadge

    val borderColor =
        if (context.isDarkMode)
            LocalAppColors.current.onPrimaryBadge
        else LocalAppColors.current.primaryBadge

    // The border goes after the caller's modifier. The text style resets letter spacing and line
    // height to Unspecified, which drops any values size12Normal sets for them.
    Badge(
        modifier = modifier.border(1.dp, borderColor, CircleShape),
        containerColor = badgeColor,
        content = {
            Text(
                text = count,
                modifier = Modifier.padding(start = 2.dp, end = 2.dp, bottom = 2.dp),
                color = borderColor,
                textAlign = TextAlign.Center,
                style = AppTextStyles.size12Normal.copy(
                    fontWeight = FontWeight.Bold,
                    fontFeatureSettings = "tnum",
                    letterSpacing = TextUnit.Unspecified,
                    lineHeight = TextUnit.Unspecified
                )
            )
        }
    )
}
