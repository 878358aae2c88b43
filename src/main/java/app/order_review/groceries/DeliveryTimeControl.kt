/*
 * Renders a static, full-width delivery-time row: a tinted icon followed by the given text in the
 * title color and AppTextStyles.size15Bold, on the theme control background. Unlike the location
 * row, it holds no state and has no click handler or trailing chevron, so it only displays what
 * the caller passes.
 */
package app.order_review.groceries

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun DeliveryTimeControl(
    text: String = ""
){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.controlBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.5f.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.order_review_groceries_delivery_tab_section_delivery_time_section_time_section_icon),
                contentDescription = "delivery time",
                modifier = Modifier.size(28.dp),
                tint = LocalAppColors.current.secondaryContent.copy(alpha = 0.65f)
            )

            // The text has no weight or line limit, so its length decides how far it extends; with
            // the default empty string, only the icon and its padding show.
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 24.dp),
                color = LocalAppColors.current.titleText,
                style = AppTextStyles.size15Bold
            )
        }
    }
}
