/*
 * Draws the chat button inside ComposeUtils.provideIdealDensity. ChatButtonContent stacks three
 * layers in one outer box: a rounded, outlined square background, a clickable inner area holding
 * an icon above the "Chat" label, and an optional unread badge drawn last so it sits on top. The
 * caller's modifier sets the width. The square shape makes the height follow that width.
 */
package orderTracking

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * The square chat button beside the ETA, the same size and shape as OrderCancellationControl.
 * A count of unread driver messages shows in its top end corner while it is above zero.
 */
@Composable
fun DriverChatControl(
    modifier: Modifier = Modifier,
    unreadMessageCount: Int = 0,
    onChatClick: () -> Unit
) = ComposeUtils.provideIdealDensity {
    ChatButtonContent(
        modifier = modifier,
        unreadMessageCount = unreadMessageCount,
        onChatClick = onChatClick
    )
}

/**
 * Only the outer box takes the caller's modifier; the inner layers size themselves from it.
 */
@Composable
private fun ChatButtonContent(
    modifier: Modifier,
    unreadMessageCount: Int,
    onChatClick: () -> Unit
) {
    // RoundedCornerShape(20) is 20 percent of the shorter side, so a 60dp square gets 12dp
    // corners; the background, the border and the inner clip all use it so their edges line up.
    Box(
        modifier = modifier
            .background(
                color = LocalAppColors.current.surface,
                shape = RoundedCornerShape(20)
            )
            .border(
                width = 1.dp,
                color = LocalAppColors.current.outline,
                shape = RoundedCornerShape(20)
            )
            .aspectRatio(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // clip comes before clickable so the press ripple is cut to the rounded corners. The
        // Column's fillMaxSize stretches this box over the whole square, so the full button is
        // tappable.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(20)
                )
                .clickable(
                    onClick = onChatClick
                ),
            contentAlignment = Alignment.TopStart
        ) {

            // 12dp padding on every side, with the icon and label centred in what remains.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 12.dp,
                        vertical = 12.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The tint replaces the drawable's own colours with contentColor.
                Icon(
                    painter = painterResource(id = R.drawable.ic_driver_chat_orange),
                    contentDescription = "",
                    modifier = Modifier.size(28.dp),
                    tint = LocalAppColors.current.contentColor
                )
                Text(
                    text = "Chat",
                    color = LocalAppColors.current.contentColor,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size12Medium
                )
            }

        }

        // Zero and negative counts draw no badge.
        if (unreadMessageCount > 0) {
            // align(TopEnd) overrides the outer box's TopStart for this child only; the 6dp
            // padding insets the 18dp circle from that corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .size(18.dp)
                    .background(
                        color = LocalAppColors.current.primary,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The count is shown in full with no cap, so 12 reads "12", in the surface colour
                // on the primary circle.
                Text(
                    text = unreadMessageCount.toString(),
                    color = LocalAppColors.current.surface,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size12Medium
                )
            }
        }
    }
}
