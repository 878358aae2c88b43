/*
 * A local emailSent flag, seeded from alreadyVoted, drives the screen. Each of the icon, title,
 * body and button label picks one of two resources from that flag. The email field is shown only
 * before sending and only when hideEmailField is false. The button is enabled when the typed email
 * passes Validators or when alreadyVoted is true. Its first press marks the email as sent and
 * emits VoteForMyArea with the typed text; later presses emit TryAnotherLocation.
 */
package ui.error.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.events.LocationAction
import app.ui.appButton
import app.ui.singleLineTextField
import com.galvevo.food.R
import app.model2.Validators
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * AreaNotServicedScreen - A composable screen shown when a location area is not serviced
 * 
 * This screen displays a message indicating that the current location area is not serviced
 * and provides functionality for users to vote for their area to be serviced or search for a different location.
 * It manages two states:
 * 1. Initial state: show vote for my area form and button.
 * 2. Email-sent state: show success message and a single "Try another location" button.
 */
@Composable
fun areaNotServicedScreen(
    modifier: Modifier = Modifier,
    hideEmailField: Boolean = false,
    alreadyVoted: Boolean = false,
    email: String,
    onAction: (LocationAction) -> Unit
) {
    // This is keyed on alreadyVoted, hideEmailField and email. A change to any of them resets
    // emailSent to alreadyVoted and discards a locally set sent state. For example, a new email
    // from the parent after voting returns the form unless alreadyVoted is true.
    var emailSent by remember(alreadyVoted,hideEmailField,email) { mutableStateOf(alreadyVoted) }
    // This is not keyed, so a later change to the email parameter does not replace the text the
    // user has typed.
    var emailText by remember { mutableStateOf(email) }

    val iconResId = if (emailSent) R.drawable.mail_sent else R.drawable.message_light
        val titleRes = if(emailSent) R.string.mail_sent_alert else R.string.vote_for_your_area_title
        val bodyRes = if(emailSent) R.string.location_save_alert_mail_sent_message else R.string.location_save_alert_message
        val primaryBtnRes = if(emailSent) R.string.try_another_location else R.string.save_button
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
        )
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            style = AppTextStyles.size28Bold.copy(LocalAppColors.current.onBackground, fontSize = 24.sp, textAlign = TextAlign.Center)
        )
        Text(
            text = stringResource(bodyRes),
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
            style = AppTextStyles.size14NormalLine20.copy(LocalAppColors.current.subtitleColor, textAlign = TextAlign.Center)
        )
            // When the field is hidden, emailText keeps its seeded value, and that value is what
            // gets validated and sent.
            AnimatedVisibility(visible = !emailSent && !hideEmailField) {
                singleLineTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    label = stringResource(id = R.string.email_address),
                    value = emailText,
                    containerColor = LocalAppColors.current.secondaryTextColor,
                    textColor = LocalAppColors.current.onBackground,
                    onValueChange = { value -> emailText = value },
                )
            }
        // For example, alreadyVoted = true enables the button even with empty text. In that case
        // emailSent also starts true, so the button shows "try another location".
        val isContinueEnabled = !Validators.isInvalidEmail(emailText) || alreadyVoted
        appButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = if(emailSent) 0.dp else 16.dp),
            isButtonEnabled = isContinueEnabled,
            text = stringResource(primaryBtnRes),
            iconRes = R.drawable.ic_arrow_right
        ) {
            // The flag flips before onAction runs, so the screen switches to the confirmation
            // whatever the caller does with the vote.
            if (!emailSent) {
                emailSent = true
                onAction(LocationAction.VoteForMyArea(emailText))
            } else {
                onAction(LocationAction.TryAnotherLocation)
            }
        }
    }
}
