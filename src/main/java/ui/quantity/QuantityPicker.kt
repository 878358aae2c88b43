/*
 * Draws a fixed-width, pill-shaped quantity stepper in Compose. At zero only a plus circle shows,
 * on a transparent background; a positive quantity adds the picker background, a minus circle and
 * the count. The composable keeps no state, so taps only call back, and the caller must pass the
 * new quantity in to change what is drawn. When enabled is false the circles still take taps, but
 * the callbacks are skipped.
 */
package ui.quantity

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun QuantityPicker(
    modifier: Modifier = Modifier,
    quantity: Int,
    onAddClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    borderWidth: Dp = 1.dp,
    enabled: Boolean = true,
) {
    // The circles are 36 dp and the padding is 4 dp per side, so the pill is 44 dp tall, and a 22
    // dp radius gives fully round ends.
    val shape = RoundedCornerShape(22.dp)

    // A zero quantity makes the background transparent, so only the plus circle is visible.
    val backgroundColor = LocalAppColors.current.run {
        if (quantity == 0) Color.Transparent else pickerBackground
    }

    val borderColor = LocalAppColors.current.borderColor

    val circleBackground = LocalAppColors.current.onBackground

    val textColor = LocalAppColors.current.onBackground

    val iconTint = LocalAppColors.current.background

    // The 108 dp width minus 8 dp of padding and two 36 dp circles leaves 28 dp for the count and
    // its 4 dp side padding.
    ConstraintLayout(
        modifier = modifier
            .width(108.dp)
            .background(backgroundColor, shape)
            .clip(shape)
            .padding(4.dp)
    ) {
        // btnMinus and textQuantity are only constrained while quantity is positive.
        val (btnMinus, textQuantity, btnPlus) = createRefs()

        // The minus button and the count are only shown once something was added
        if (quantity > 0) {
            // The enabled check sits inside the click lambda, so a disabled circle still shows the
            // click feedback but does nothing.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(color = circleBackground, shape = CircleShape)
                    .clip(CircleShape)
                    .border(borderWidth, borderColor, CircleShape)
                    .clickable { if (enabled) onRemoveClicked() }
                    .constrainAs(btnMinus) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                contentAlignment = Alignment.Center
            ) {
                // At a quantity of 1 the next removal reaches zero and hides this circle, so a
                // trash icon replaces the minus.
                Icon(
                    painter = painterResource(if (quantity == 1) R.drawable.ic_trash else R.drawable.ic_minus),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = iconTint
                )
            }

            Text(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .constrainAs(textQuantity) {
                        // The count is centred between the two circles, and the top and bottom
                        // links centre it vertically.
                        start.linkTo(btnMinus.end)
                        end.linkTo(btnPlus.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                text = quantity.toString(),
                color = textColor,
                style = AppTextStyles.size20BoldNumeric
            )
        }


        // The plus circle is pinned to the end, so it keeps its place when the minus circle
        // appears.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(color = circleBackground, shape = CircleShape)
                .clip(CircleShape)
                .border(borderWidth, borderColor, CircleShape)
                .clickable { if (enabled) onAddClicked() }
                .constrainAs(btnPlus) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_plus),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = iconTint
            )
        }
    }
}
