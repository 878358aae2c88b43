/*
 * Renders a full-width, clickable delivery-location row: a location icon, a text column and a
 * trailing chevron, all on a background whose color is animated. The background color is held in
 * local state. A keyed effect swaps it to the theme highlight and back whenever the caller passes
 * a new non-blank highlight string, and animateColorAsState smooths each swap. Text is shown as
 * given, except that a blank location falls back to a localized placeholder in the placeholder
 * color. Taps anywhere on the row go to onClick.
 */
package app.order_review.groceries

import com.galvevo.food.R

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun DeliveryLocationControl(
    locationText: String = "",
    subtitle: String = "",
    detail: String = "",
    highlightText: String = "",
    onClick: () -> Unit
) {
    val backgroundColor = LocalAppColors.current.controlBackground
    val blinkColor = LocalAppColors.current.controlHighlight

    // Keyed on highlightText, so the state is rebuilt only when the caller passes a different
    // string; sending the same non-blank string twice in a row produces no second flash.
    val highlightValue by remember(highlightText) { mutableStateOf(highlightText) }

    // Target color for the animation; it starts at the theme background and is changed only by the
    // effect below.
    var colorScheme by remember { mutableStateOf(backgroundColor) }

    val animatedBackground by animateColorAsState(
        targetValue = colorScheme,
        animationSpec = tween(durationMillis = 500),
        label = "delivery_location_control_background_anim"
    )

    // Briefly flash the background whenever a non-blank highlight value arrives.
    LaunchedEffect(highlightValue) {
        if (highlightValue.isNotBlank()) {
            colorScheme = blinkColor
            // The 250 ms hold is shorter than the 500 ms tween, so the background is still moving
            // toward the highlight when the target flips back, and the flash may peak below the
            // full highlight color. If highlightText changes during this delay, the effect is
            // cancelled and restarted, and the new run performs the reset.
            delay(250)
            colorScheme = backgroundColor
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(animatedBackground)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.order_review_groceries_delivery_tab_location_location_red_small_light_icon),
                contentDescription = "delivery time",
                modifier = Modifier.size(28.dp),
                tint = LocalAppColors.current.secondaryContent.copy(alpha = 0.65f)
            )

            // weight(1f) lets the text column take the remaining width, so the chevron stays at
            // the trailing edge.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = if(locationText.isBlank()) stringResource(id = R.string.location_not_selected_label) else locationText,
                    color = if (locationText.isBlank()) LocalAppColors.current.placeholderText else LocalAppColors.current.primaryText,
                    style = AppTextStyles.size15Bold
                )
                if (subtitle.isNotBlank())
                    Text(
                        text = subtitle,
                        color = LocalAppColors.current.primaryText,
                        style = AppTextStyles.size13Normal
                    )
                Text(
                    text = detail,
                    color = LocalAppColors.current.secondaryContent,
                    style = AppTextStyles.size13Normal
                )
            }

            Icon(
                painter = painterResource(id = R.drawable.order_review_groceries_details_chevron_right_dark_icon),
                contentDescription = "select location",
                modifier = Modifier.size(28.dp),
                tint = LocalAppColors.current.primaryText
            )
        }
    }
}
