/*
 * Shows a capacity-delay banner that counts down a refresh delay and then offers a refresh action.
 * CapacityDelayBanner holds the countdown state and passes the remaining seconds to
 * CapacityDelayContent on every tick. CapacityDelayContent renders the title and message, then
 * either a retry-countdown row while seconds remain or a refresh button once they reach zero. The
 * button only calls the caller's onRefresh. The countdown restarts only when the caller passes a
 * different restartKey.
 */
package notification

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui2.toHoursMinutes
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import kotlinx.coroutines.delay
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Callers restart the countdown by changing restartKey, for example after a refresh. A new
 * notification passed with the same restartKey keeps the current countdown running.
 */
@Composable
fun CapacityDelayBanner(
    capacityDelayNotification: NotificationDTO.HeaderDTO,
    restartKey: Int = 1,
    onRefresh: () -> Unit
) {
    val ctx = LocalContext.current
    // Seeds the counter from refreshDelay, or 60 seconds when it is null. The remember block has
    // no key, so later notifications do not re-seed it here; only the effect below resets it.
    var remainingSeconds by remember { mutableIntStateOf(capacityDelayNotification.refreshDelay ?: 60) }

    //Handle countdown inside the banner
    LaunchedEffect(restartKey) {
        // Resetting at the start of each launch makes a restart begin from the full delay instead
        // of continuing from the old value. With refreshDelay 90, the loop runs 90 one-second
        // ticks. With 0 or a negative value, the loop never runs and the button appears at once.
        remainingSeconds = capacityDelayNotification.refreshDelay ?: 60
        while (remainingSeconds > 0) {
            // Changing restartKey cancels this suspended loop and starts a fresh one, so two
            // countdowns never run together.
            delay(1000)
            remainingSeconds--
        }
    }

    Surface(
        modifier = Modifier
            .wrapContentSize(),
        color = LocalAppColors.current.surface,
        tonalElevation = 4.dp
    ) {
        // Each decrement of remainingSeconds recomposes this content, so the countdown text and
        // the countdown-or-button choice update every second.
        CapacityDelayContent(
            onRefresh,
            capacityDelayNotification,
            remainingSeconds,
            ctx
        )
    }

}

@Composable
private fun CapacityDelayContent(
    handleRefresh: () -> Unit,
    data: NotificationDTO.HeaderDTO,
    remainingSeconds: Int,
    ctx: Context
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Merging this white-only style last overrides any colour in the app text styles while
        // keeping their size and weight.
        val baseStyle = TextStyle(color = Color.White)
        Text(
            text = buildAnnotatedString {
                // A null title or message renders as empty text. The message always gets a leading
                // space, so the two spans read as one sentence.
                withStyle(AppTextStyles.size14Bold.toSpanStyle().merge(baseStyle.toSpanStyle())) { append(data.titleText ?: "") }
                withStyle(AppTextStyles.size14Normal.toSpanStyle().merge(baseStyle.toSpanStyle())) { append(" ${data.messageText ?: ""}") }
            },
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(13.dp))

        // At exactly zero the countdown row gives way to the refresh button.
        if (remainingSeconds > 0) {
            // Retry countdown row
            Row(
                Modifier
                    .fillMaxHeight()
                    .padding(bottom = 13.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_retry),
                    contentDescription = "retry",
                    modifier = Modifier
                        .size(25.dp)
                        .padding(end = 8.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color.White
                )
                val retryText = ctx.resources.getString(R.string.retry_soon_prefix)
                val (h, m) = remainingSeconds.toHoursMinutes()
                // Picks the string resource by singular or plural of hours and minutes. For
                // example, h=2, m=1 uses retry_soon_hours_one_min, and h=1, m=5 uses
                // retry_soon_one_hour_min. When h is 0, only minutes are shown, and m=1 selects
                // retry_soon_one_minute.
                val suffix = when {
                    h > 1 && m != 1 -> ctx.resources.getString(R.string.retry_soon_hours, h, m)
                    h > 1 && m == 1 -> ctx.resources.getString(R.string.retry_soon_hours_one_min, h, m)
                    h == 1 && m != 1 -> ctx.resources.getString(R.string.retry_soon_one_hour_min, h, m)
                    h == 1 && m == 1 -> ctx.resources.getString(R.string.retry_soon_hour_min, h, m)
                    m != 1 -> ctx.resources.getString(R.string.retry_soon_minutes, m)
                    else -> ctx.resources.getString(R.string.retry_soon_one_minute, m)
                }
                Text(
                    text = buildAnnotatedString {
                        // The prefix is normal weight and the time suffix is bold, joined by a
                        // single space.
                        withStyle(AppTextStyles.size14Normal.toSpanStyle().merge(baseStyle.toSpanStyle())) { append(retryText) }
                        withStyle(AppTextStyles.size14Bold.toSpanStyle().merge(baseStyle.toSpanStyle())) { append(" $suffix") }
                    },
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // Refresh button shown once the countdown has ended
            Button(
                onClick = handleRefresh,
                modifier = Modifier
                    .height(38.dp)
                    .padding(bottom = 13.dp),
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = LocalAppColors.current.surface,
                    contentColor = Color.White,
                    disabledContainerColor = LocalAppColors.current.surface,
                    disabledContentColor = Color.White
                ),
                border = BorderStroke(1.dp, Color.White),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_rotate),
                    contentDescription = "refresh",
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 8.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color.White
                )
                // No colour is set on this text, so it takes the white content colour from the
                // button's colours instead of baseStyle.
                Text(
                    text = ctx.resources.getString(R.string.try_new_location),
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size12Bold
                )
            }
        }
    }
}
