package sdui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The minus button, the count and the plus button of the cart counter, tagged with the layout ids
 * "btn_minus", "tv_counter" and "btn_plus" that the enclosing ConstraintSet places.
 * Each change writes quantity first and then hands the new count to onEvent. A plus tap at
 * maxQuantity (when one is set) calls onAction instead of raising the count.
 */
@Composable
internal fun CounterContent2(
    isAvailable: Boolean,
    onEvent: (Int) -> Unit,
    maxQuantity: Int,
    onAction: () -> Unit,
    quantity: MutableIntState
) {
    val tint = if (isAvailable) LocalAppColors.current.onBackground else LocalAppColors.current.onBackgroundMedium
    Box(
        modifier = Modifier
            .layoutId("btn_minus")
            .size(48.dp)
            .clickable(enabled = isAvailable && quantity.intValue > 0) {
                quantity.intValue = quantity.intValue - 1
                onEvent(quantity.intValue)
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_minus),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }
    Text(
        modifier = Modifier
            .layoutId("tv_counter")
            .padding(horizontal = 4.dp),
        text = quantity.intValue.toString(),
        color = LocalAppColors.current.onBackground,
        style = AppTextStyles.size20BoldNumeric
    )
    Box(
        modifier = Modifier
            .layoutId("btn_plus")
            .size(48.dp)
            .clickable(enabled = isAvailable) {
                if (maxQuantity > 0 && quantity.intValue >= maxQuantity) {
                    onAction()
                } else {
                    quantity.intValue = quantity.intValue + 1
                    onEvent(quantity.intValue)
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }
}
