/*
 * Draws a fixed-size buy-again pill label with themed colours.
 */
package app.grocery.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.MrDPill
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The colours default to the theme's primary for the container and onSurface for the content, both
 * read from LocalAppColors at the call site.
 */
@Composable
fun BuyAgainPill(
    modifier: Modifier = Modifier,
    containerColor: Color = LocalAppColors.current.primary,
    contentColor: Color = LocalAppColors.current.onSurface
) {
    // Padding comes before height and width, so the 8dp end gap sits outside the 100 by 23dp pill.
    // Any modifiers the caller passes in come first in the chain.
    MrDPill(
        modifier = modifier
            .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
            .height(23.dp)
            .width(100.dp),
        text = stringResource(R.string.re_order_buy_again),
        textStyle = AppTextStyles.size12Medium,
        contentColor = contentColor,
        containerColor = containerColor
    )
}
