/*
 * Renders a search entry point as a rounded, fixed-height box that only looks like a field: it
 * shows an icon and a single line of text and reports taps through onClick, with no text input.
 * SearchControl sizes and colours the Surface, then hands the icon, tint, size and text to a
 * private Row builder.
 */
package app.ui

import com.galvevo.food.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun SearchControl(
    modifier: Modifier = Modifier,
    text: String? = "",
    iconRes: Int = R.drawable.bpr_search,
    containerColor: Color = LocalAppColors.current.surface,
    height: Dp = 36.dp,
    // The icon keeps the onBackground tint and its own size unless these are given.
    iconTint: Color = LocalAppColors.current.onBackground,
    iconSize: Dp = Dp.Unspecified,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth().height(height),
        shape = RoundedCornerShape(12.dp),
        color = containerColor,
    ) {
        SearchControlContent(onClick, iconRes, text, iconTint, iconSize)
    }
}

@Composable
private fun SearchControlContent(
    onClick: () -> Unit,
    iconRes: Int,
    text: String?,
    iconTint: Color,
    iconSize: Dp
) {
    // The clickable sits on the Row, which fills the Surface, so the whole box responds to taps,
    // and it comes before the padding so the 16dp edges are tappable too.
    Row(
        modifier = Modifier.fillMaxSize()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An unspecified iconSize adds no size modifier, so the Icon uses the painter's intrinsic
        // size.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "search",
            modifier = if (iconSize.isSpecified) Modifier.size(iconSize) else Modifier,
            tint = iconTint
        )

        Spacer(Modifier.width(8.dp))

        // A null text is shown as an empty line, and long text is cut to one line with an
        // ellipsis.
        Text(
            text = text ?: "",
            color = LocalAppColors.current.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyles.size15Medium,
        )
    }
}
