/*
 * Shows a fixed badge made of a bundled drawable icon beside a localized label, in a row pushed
 * down 8dp from whatever sits above it. It takes no parameters, so the content, spacing and sizes
 * cannot be changed by the caller, and only the text colour comes from the theme.
 */
package app.grocery.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun VitalityBadge() {
    val colors = LocalAppColors.current

    // The Row builds its own modifier, so callers cannot add size, padding or click handling to
    // the badge.
    Row(
        modifier = Modifier.padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // painterResource loads the drawable synchronously from app resources. The size modifier
        // forces it to 36dp whatever the drawable's intrinsic size is.
        Icon(
            painter = painterResource(id = R.drawable.vitality_service),
            contentDescription = "Vitality Badge",
            tint = Color.Unspecified, // Prevents tinting the image
            modifier = Modifier.size(36.dp)
        )

        Spacer(modifier = Modifier.width(8.dp)) // space between icon and text

        // The label comes from the vitality_product string resource. It uses the same 13 medium
        // style as the purchase-date badge, in the general on-background colour.
        Text(
            text = stringResource(id = R.string.vitality_product),
            style = AppTextStyles.size13Medium,
            color = colors.onBackground
        )
    }
}
