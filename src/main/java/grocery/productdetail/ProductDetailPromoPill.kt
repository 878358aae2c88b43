/*
 * Draws a tappable rounded pill holding a bold label followed by a small right-pointing chevron.
 * Colours given by the caller take precedence; when either is null, the theme's promo container
 * pair is used instead. The chevron always takes the same colour as the text, so the two never
 * differ.
 */
package grocery.productdetail

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ProductDetailPromoPill(
    text: String,
    onClick: () -> Unit = {},
    backgroundColor: Color? = null,
    contentColor: Color? = null
) {
    val appColors = LocalAppColors.current
    // Each colour falls back on its own, so a caller can pass only contentColor and keep the
    // theme's promo background, or the reverse.
    val containerColor = backgroundColor ?: appColors.promoContainer()
    val textColor = contentColor ?: appColors.onPromoContainer()

    Box(
        modifier = Modifier
            .background(
                color = containerColor,
                shape = RoundedCornerShape(14.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = textColor,
                style = AppTextStyles.size15Bold,
                textAlign = TextAlign.Center
            )
            // The chevron stays at a fixed 17 dp whatever the size of the text beside it.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_mini_2),
                contentDescription = "right chevron",
                modifier = Modifier.size(17.dp),
                tint = textColor
            )
        }
    }
}
