/*
 * Shows a form for linking an account with a code: a text field, and a submit button beside it.
 * The field's text lives in Compose state that starts from the passed-in code. Every edit goes
 * through onOtpChanged, which uppercases it and keeps it only if isValidOtp accepts it. The button
 * stays disabled until the text is at least ten characters long and valid, and it then hands the
 * text to the caller's onSubmit callback.
 */
package ui.syvovex.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.MrDButtons
import app.ui.singleLineTextField
import theme2.AppTextStyles
import theme2.LocalAppColors
import java.util.regex.Pattern

object LinkSyvoVexAccountUi {

    /**
     * Ignores its argument, so when no onSubmit is given, pressing submit has no effect.
     */
    private fun noOpCallback(string: String) {}

    @Composable
    fun linkAccountComponent(
        code: String,
        onSubmit: (String) -> Unit = ::noOpCallback
    ) {
        // remember has no keys, so code only seeds the field on first composition, and a later
        // different code argument does not replace what is shown.
        var otp by remember { mutableStateOf(code) }
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.link_account_title),
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size14NormalLine20
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight lets the field take all the row width left over after the fixed 132dp
                // button.
                singleLineTextField(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.enter_dorrirex_more_code),
                    value = otp,
                    focusedBorderColor = LocalAppColors.current.primary,
                    focusedLabelColor = LocalAppColors.current.primary,
                    topPaddingIncluded = true,
                    onValueChange = {
                        onOtpChanged(otp, it)?.also { value ->
                            otp = value
                        }
                    }
                )

                // length > 9 means at least ten characters, so "ABC123XYZ9" enables the button and
                // "ABC123XYZ" does not.
                MrDButtons.mrDButtonSmall(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 16.dp, top = 4.dp)
                        .height(39.dp)
                        .width(132.dp),
                    label = stringResource(R.string.submit),
                    labelPadding = PaddingValues(vertical = 8.dp, horizontal = 16.dp),
                    enabled = (otp.length > 9) && isValidOtp(otp)
                ) {
                    onSubmitClicked(onSubmit, otp)
                }
            }
        }
    }

    /**
     * Returns the uppercased text to store, or null to leave the field unchanged: "ab12" becomes
     * "AB12" and is kept, while "ab1-" becomes "AB1-", fails the check and is dropped. Text equal
     * to the current value also yields null.
     */
    private fun onOtpChanged(currentOtp: String, newOtp: String): String? {
        val uppercaseOtp = newOtp.uppercase()
        if (isValidOtp(uppercaseOtp) && currentOtp != uppercaseOtp) {
            return uppercaseOtp
        }
        return null
    }

    private fun onSubmitClicked(onSubmit: (String) -> Unit, otp: String) {
        onSubmit(otp)
    }

    // Only uppercase letters and digits are accepted.
    fun isValidOtp(otp: String): Boolean {
        // The * quantifier lets the empty string match, so clearing the field is accepted and the
        // text is stored as empty.
        val regexOtp = "^[A-Z0-9]*$"
        return Pattern.compile(regexOtp).matcher(otp).matches()
    }
}
