/*
 * Lays out the middle column of a payment card row: a depot pill or a spacer, a nickname line with
 * an optional icon, the card number, and an optional one-line message. All colors come from
 * LocalAppColors. When isFocused is false, the nickname, card number, pill and icon switch to the
 * inactive color. The message text is picked from two flags and a free-form fallback before any
 * layout runs.
 */
package app.paygate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import app.ui.Pill
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun PayCardMidColumn(
    modifier: Modifier = Modifier,
    nickname: String,
    cardNumber: String,
    displayFirstMessage: Boolean = false,
    displaySecondMessage: Boolean = false,
    message: String?,
    isDebug: Boolean = true,
    isDepot: Boolean = false,
    isFocused: Boolean = true,
) {
    val colors = LocalAppColors.current

    val errorColor = colors.onError

    val activeColor = colors.active
    val inactiveColor = colors.inactive()

    // Because nickname, card number, pill and icon tint all fall back to the same inactive color,
    // an unfocused row greys out as a whole.
    val nicknameFontColor = if (isFocused) colors.onBackground
    else inactiveColor

    val cardNumberFontColor = if (isFocused) activeColor
    else inactiveColor

    val pillColor = if (isFocused) activeColor
    else inactiveColor

    // The first true flag wins, so with both flags true only the low-balance string shows. With
    // neither flag set, a null message becomes an empty string, which hides the message line
    // further down.
    val messageState = when {
        displayFirstMessage -> stringResource(id = R.string.paycard_low_balance_message)
        displaySecondMessage -> stringResource(id = R.string.paycard_expired_message)
        else -> message.orEmpty()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // Without the pill, a 4dp spacer takes the place of the pill's 4dp bottom padding, so the
        // nickname keeps a gap above it.
        if (isDepot) {

            Pill(
                modifier = Modifier.padding(bottom = 4.dp),
                text = stringResource(id = R.string.string_2c1),
                textStyle = AppTextStyles.size12Medium,
                backgroundColor = pillColor,
                textColor = colors.onActive
            )

        } else Spacer(modifier = Modifier.height(4.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f, false) lets a long nickname shrink and ellipsize so the spacer and icon
            // stay visible, while a short nickname is not stretched across the row.
            Text(
                modifier = Modifier.weight(1f, false),
                text = nickname,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = nicknameFontColor,
                style = AppTextStyles.size14Medium
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The icon is drawn only when isDebug is true, which is the default, and it takes the
            // nickname's tint so it follows the focus state.
            if (isDebug) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_depot_icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = nicknameFontColor
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            modifier = Modifier.wrapContentWidth(),
            text = cardNumber,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = cardNumberFontColor,
            style = AppTextStyles.size12NormalTrackingAlt
        )

        Spacer(modifier = Modifier.height(4.dp))

        // An empty messageState skips the Text, but the 4dp spacer above it is still added, so the
        // column keeps that trailing gap.
        if (messageState.isNotEmpty()) {

            Text(
                modifier = Modifier.wrapContentWidth(),
                text = messageState,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = errorColor,
                style = AppTextStyles.size12Bold
            )

        }


    }
}
