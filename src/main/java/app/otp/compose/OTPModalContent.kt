package app.otp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.MrDProgressIndicator
import otp.model.OtpAction
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The body of the OTP bottom sheet: the four-digit entry, the state line under it, and the
 * resend, change-channel and support actions. Every user action goes out through [onEvent].
 *
 * A full code is submitted as soon as the last slot is filled. The entry is rebuilt empty
 * whenever [state] or [expirationTime] (the time of the last code request) changes, so a wrong
 * code or a resend clears what was typed.
 */
@Composable
fun OTPModalContent(
    modifier: Modifier = Modifier,
    otpModalType: OTPMethod,
    state: OTPState,
    email: String,
    password: String,
    canResend: Boolean,
    showLoader: Boolean,
    canDismiss: Boolean,
    expirationTime: Long,
    onEvent: (OtpAction) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.surface)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.enter_your_otp),
            style = AppTextStyles.size24Bold,
            color = LocalAppColors.current.onSurface,
            textAlign = TextAlign.Center,
        )
        // The email channel names the address the code went to; SMS has no number to show.
        if (otpModalType == OTPMethod.EMAIL && email.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = email,
                style = AppTextStyles.size14Normal,
                color = LocalAppColors.current.onSurface,
                textAlign = TextAlign.Center,
            )
        }
        key(state, expirationTime) {
            OTPInputControl(
                modifier = Modifier.padding(top = 24.dp),
                enabled = state != OTPState.OTPDisabled && state != OTPState.OTPLoading,
                highlighted = state == OTPState.OTPLoading,
                onCodeChange = { code -> onEvent(OtpAction.SubmitOTP(code)) },
            )
        }
        if (state is OTPState.OTPMessage) {
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = state.message,
                style = AppTextStyles.size13Normal,
                color = LocalAppColors.current.error,
                textAlign = TextAlign.Center,
            )
        }
        if (showLoader) {
            MrDProgressIndicator(modifier = Modifier.padding(top = 16.dp))
        }
        TextButton(
            modifier = Modifier.padding(top = 16.dp),
            enabled = canResend,
            onClick = { onEvent(OtpAction.ResendOTP) },
        ) {
            Text(text = stringResource(R.string.resend), style = AppTextStyles.size15Medium)
        }
        TextButton(
            enabled = canDismiss,
            onClick = {
                onEvent(
                    OtpAction.ChangeOTPType(
                        if (otpModalType == OTPMethod.SMS) OTPMethod.EMAIL else OTPMethod.SMS
                    )
                )
            },
        ) {
            Text(
                text = stringResource(
                    if (otpModalType == OTPMethod.SMS) R.string.otp_send_via_email else R.string.otp_send_via_sms
                ),
                style = AppTextStyles.size15Medium,
            )
        }
        TextButton(
            enabled = canDismiss,
            onClick = { onEvent(OtpAction.onContactSupportEvent) },
        ) {
            Text(text = stringResource(R.string.order_details_contact_support), style = AppTextStyles.size15Medium)
        }
    }
}
