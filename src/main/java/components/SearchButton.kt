/*
 * A tappable bar styled like a search field, drawn from the app's theme colours. It is a rounded
 * row in the surface colour with a search icon and the hint text, both in the secondary text
 * colour. The whole padded row is one click target that only calls onClick.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * A search field look-alike: a rounded bar with a search icon and the hint [text]. It does not
 * take input; tapping it calls [onClick], which opens the real search.
 */
@Composable
fun SearchButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The colours come from the composition local, so the bar follows whichever AppTheme encloses
    // it.
    val colors = LocalAppColors.current
    // Modifier order matters. clip comes before background so the fill is rounded, and clickable
    // comes before padding so the tap area and ripple cover the padding too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(colors.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip the icon and announce only
        // the hint text beside it.
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
            tint = colors.textSecondary,
            modifier = Modifier.size(20.dp),
        )
        // An 8dp gap separates the 20dp icon from the hint.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text, style = AppTextStyles.size14Normal, color = colors.textSecondary)
    }
}
