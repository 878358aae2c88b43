/*
 * Draws a full-width tappable row for delivery time and instructions: a leading icon, a one-line
 * heading, and a detail line, with a forward arrow at the end. The detail line shows a hint when
 * no instructions are given and the caller's text otherwise. The composable keeps no state, so
 * callers change what is shown only by passing new instructions, and a tap anywhere on the row
 * calls onClick. Colours come from LocalAppColors.current, so it must run under a theme that
 * provides that local.
 */
package app.order_review.groceries

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The empty default lets callers omit instructions and get the hint layout.
 */
@Composable
fun DeliveryInstructionsControl(
    instructions: String = "",
    onClick: () -> Unit
) {
    // Padding is on the inner Row rather than here, so the clickable area covers the whole box,
    // including the 16dp inset.
    Box(
        Modifier
            .fillMaxWidth()
            .background(color = LocalAppColors.current.surface)
            .clickable(
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(all = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(R.drawable.rounded_schedule_skyrim24px_1),
                contentDescription = "delivery time",
                modifier = Modifier.size(28.dp),
                tint = LocalAppColors.current.secondaryText.copy(alpha = 0.65f)
            )

            // weight(1f) gives this column all width left after the two 28dp icons and its own
            // 24dp side padding, so long text ellipsizes instead of pushing the arrow off the row.
            Column(
                Modifier
                    .padding(horizontal = 24.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.delivery_time_and_instructions),

                    color = LocalAppColors.current.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size15Bold
                )

                // isBlank treats whitespace-only input like empty, so "   " shows the hint rather
                // than an invisible line.
                if(instructions.isBlank()) {

                    Row( horizontalArrangement = Arrangement.spacedBy(space = 6.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        Icon(painter = painterResource(R.drawable.rounded_flash_on_skyrim_16px),
                            contentDescription = "this helps us find you faster",
                            modifier = Modifier.size(10.dp, 13.64.dp),
                            tint = LocalAppColors.current.tertiary
                        )
                        Text(
                            text = stringResource(R.string.delivery_instructions_hint),
                            color = LocalAppColors.current.onBackground,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTextStyles.size13Normal)
                    }

                } else {
                    // Entered instructions get up to two lines before ellipsis, and secondaryText
                    // sets them apart from the onBackground heading.
                    Text(
                        text = instructions,
                        color = LocalAppColors.current.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTextStyles.size13Normal
                    )
                }
            }
            // Under SpaceBetween with the weighted column in the middle, this arrow stays pinned
            // to the end edge.
            Icon(painter = painterResource(R.drawable.ic_forward_arrow),
                contentDescription = "select location",
                modifier = Modifier.size(28.dp),
                tint = LocalAppColors.current.onBackground
            )
        }
    }
}
