/*
 * Draws a rounded note banner: an icon followed by a line of text, laid out in a row on the
 * theme's note background colour. The text defaults to a string resource, and its colour follows
 * the system dark-mode setting rather than anything passed in. A caller can resize or place the
 * banner through the modifier parameter, which is applied before the banner's own size, background
 * and padding.
 */
package app.order_review.groceries

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
internal fun banner(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.note_banner_text),
) {
    val backgroundColor = LocalAppColors.current.noteBackground


    // Background comes before padding in the chain, so the rounded fill also covers the 12dp and
    // 8dp inner padding.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 67.dp)
            .background(color = backgroundColor, shape = RoundedCornerShape(14.dp))
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.vector),
            contentDescription = "Vitality banner image",
            modifier = Modifier.defaultMinSize(minHeight = 30.dp)
                .padding(all = 0.75.dp)
                .width(36.dp),
            contentScale = ContentScale.None,
        )
        Text(
            text = text,
            modifier = Modifier.defaultMinSize(minHeight = 51.dp)
                .width(275.dp),
            color = if (isSystemInDarkTheme()) LocalAppColors.current.noteTextDark else LocalAppColors.current.noteTextLight,
            style = AppTextStyles.size13Normal.copy(letterSpacing = TextUnit.Unspecified),
        )
    }
}
