/*
 * Renders a title in a Row, followed by an info icon when it is marked clickable, and attaches the
 * tap handler to the whole Row, so the title and the icon share one touch target.
 */
package app.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.LocalAppColors

/**
 * A title that, when [clickable], ends in an info icon and runs [onClick] on tap.
 */
@Composable
fun TitleWithIcon(
    title: String,
    modifier: Modifier = Modifier,
    clickable: Boolean = false,
    onClick: (() -> Unit)? = null,
    titleStyle: TextStyle,
    minLines: Int? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    // The Row gets a click handler only when clickable is true and onClick is non-null; with
    // clickable true and no callback the icon still shows, but taps do nothing.
    val rowModifier = if (clickable && onClick != null) modifier.clickable { onClick() } else modifier
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) lets a long title shrink and wrap to leave room for the icon,
        // while a short title keeps its natural width, so the icon sits right after the text
        // rather than at the far end. A null minLines falls back to 1.
        Text(
            text = title,
            modifier = Modifier.weight(1f, fill = false),
            style = titleStyle,
            color = LocalAppColors.current.foreground,
            minLines = minLines ?: 1,
            maxLines = maxLines,
        )
        // The icon follows the clickable flag alone, not whether onClick was given.
        if (clickable) {
            Icon(
                painter = painterResource(id = R.drawable.ic_info_outlined_16),
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp).size(16.dp),
                tint = LocalAppColors.current.onBackgroundMedium,
            )
        }
    }
}
