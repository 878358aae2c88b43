/*
 * Shows a rounded card with a message of up to three lines, an optional info button and a close
 * button that is always shown. Taps do not change any state here; they are reported to the caller
 * as TrackingAction.Info or TrackingAction.Close through the onAction callback. All colours come
 * from LocalAppColors and the text style comes from AppTextStyles.
 */
package orderTracking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import tracking.TrackingAction
import com.galvevo.food.R

@Composable
fun CustomerCommunicationsCard(
    modifier: Modifier = Modifier,
    text: String,
    showInfoButton: Boolean = true,
    onAction: (TrackingAction) -> Unit = {},
) {
    // The caller's modifier is applied only to this outer box, so any size or padding the caller
    // passes wraps both layers. The inner box uses the same 14dp shape, so its surface colour
    // fully covers this background.
    Box(
        modifier.background(
            LocalAppColors.current.background , RoundedCornerShape(14.dp)
        )
    ) {
        Box(
            Modifier.background(LocalAppColors.current.surface, RoundedCornerShape(14.dp))
        ) {
            Row(
                Modifier
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because of weight(1f), the text takes whatever width is left after the 32dp
                // buttons and the 6dp gaps. Text longer than three lines is cut off with an
                // ellipsis.
                Text(
                    text,
                    color = LocalAppColors.current.onBackground,
                    modifier = Modifier.weight(1f),
                    maxLines = 3,
                    style = AppTextStyles.size13Normal,
                    overflow = TextOverflow.Ellipsis,
                )
                // When this is false, the close button follows the text directly with the same 6dp
                // gap.
                if (showInfoButton) {
                    // The circle background is drawn before clip, and clip comes before clickable,
                    // so the tap ripple stays inside the circle.
                    Box(
                        Modifier.size(32.dp)
                            .background(LocalAppColors.current.buttonBackground, CircleShape)
                            .clip(CircleShape)
                            .clickable { onInfoClick(onAction)}
                    ) {
                        Icon(
                            // info drawable
                            painterResource(R.drawable.ic_info_20),
                            "info",
                            Modifier.align(Alignment.Center).size(14.dp),
                            tint = LocalAppColors.current.onBackground
                        )
                    }
                }
                Box(
                    Modifier.size(32.dp)
                        .background(LocalAppColors.current.buttonBackground, CircleShape)
                        .clip(CircleShape)
                        .clickable { onCloseClick (onAction) }
                ) {
                    Icon(
                        // close drawable
                        painterResource(R.drawable.ic_close_20),
                        "close",
                        Modifier.align(Alignment.Center).size(14.dp),
                        tint = LocalAppColors.current.onBackground
                    )
                }
            }
        }
    }
}
/**
 * Each helper sends one fixed action to the callback given by the caller.
 */
private fun onInfoClick(onAction: (TrackingAction) -> Unit) { onAction(TrackingAction.Info) }
private fun onCloseClick(onAction: (TrackingAction) -> Unit) { onAction(TrackingAction.Close) }
