/*
 * Draws a rounded, fully clickable pill that shows an optional leading icon, a line of text and an
 * optional right arrow, all tinted with the theme's onBackground colour. The public entry point
 * wraps a Surface around a private Row builder. A second public function passes its renamed
 * arguments straight through and gives defaults for everything except the text.
 */
package app.ui

import com.galvevo.food.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Every parameter is required here, and the click handler sits on the Surface, so a tap anywhere
 * in the pill fires it whether or not the arrow is shown.
 */
@Composable
fun MrDStateBanner(
    modifier: Modifier,
    iconRes: Int?,
    text: String,
    trailingIcon: Boolean,
    onClickListener: () -> Unit,
) {
    Surface(
        modifier = modifier.clickable { onClickListener() },
        shape = RoundedCornerShape(32.dp),
        color = LocalAppColors.current.surfaceVariant
    ) {
        MrDStateBannerContent(iconRes, text, trailingIcon)
    }
}

@Composable
private fun MrDStateBannerContent(
    iconRes: Int?,
    text: String,
    trailingIcon: Boolean,
) {
    // Padding comes before fillMaxWidth, so the 16dp sides are taken out of the available width
    // instead of widening the banner.
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 前置图标
        if (iconRes != null) {
            // The leading icon is decorative, with no content description, and fixed at 10.5dp.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(10.5.dp),
                tint = LocalAppColors.current.onBackground
            )
        }

        // weight(1f) gives the text all the width the icons leave, which pushes the arrow to the
        // right edge even for short text, and the 10dp padding spaces the text from both icons.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp).weight(1f),
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size14Bold
        )

        // 尾随图标
        if (trailingIcon) {
            Icon(
                painter = painterResource(R.drawable.bpr_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = LocalAppColors.current.onBackground
            )
        }
    }
}

/**
 * [MrDStateBanner] under the names the coupon rows use: [iconName] is the leading icon and
 * [allowAction] shows the trailing arrow that marks the banner as tappable.
 */
@Composable
fun StateBanner(
    modifier: Modifier = Modifier,
    iconName: Int? = null,
    text: String,
    allowAction: Boolean = false,
    onClickListener: () -> Unit = {},
) {
    MrDStateBanner(
        modifier = modifier,
        iconRes = iconName,
        text = text,
        trailingIcon = allowAction,
        onClickListener = onClickListener,
    )
}
