/*
 * Draws a single-line nickname field with a floating label, a colored underline and a message line
 * below it, and passes edits and focus changes to the caller as CardFormAction events. The field
 * does not keep its own text. It always shows `value`, and each edit is filtered and sent through
 * onEvent, so typed text only appears once the caller passes it back as value. Focus is kept
 * locally in isFocused, which sets the label style and the underline color, and it is also
 * reported to the caller.
 */
package ui.savedcards.form

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.cards.form.CardFormAction
import payment.savedcards.ui.FieldType
import app.ui.autoSizeText
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun NicknameInputField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    placeholderColor: Color,
    textColor: Color,
    autoSize: Boolean = false,
    isError: Boolean = false,
    errorMessage: String? = null,
    onDone: KeyboardActionScope.() -> Unit = {},
    onEvent: (CardFormAction) -> Unit,
) {
    val colors = LocalAppColors.current
    // Only focusChangeHandler writes this, so it reflects the last focus event the text field
    // received.
    var isFocused by remember { mutableStateOf(false) }
    // Remembered so DecorationBox gets the same instance on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on onEvent so the lambda is rebuilt when the caller passes a new callback, instead of
    // calling an old one. The event carries the focus value that was just stored.
    val focusChangeHandler = remember(onEvent) {
        { focus: FocusState ->
            isFocused = focus.isFocused
            onEvent(
                CardFormAction.OnFieldFocusChanged(
                    field = FieldType.NICKNAME,
                    isFocused = isFocused
                )
            )
        }
    }

    // Example: "Joe's card!!" becomes "Joes card" (9 characters). Filtering runs before
    // truncation, so the cap counts only kept characters, and clearing the field sends an empty
    // string.
    val valueChangeHandler = remember(onEvent) {
        { newValue: String ->
            // Keep only letters, digits and whitespace, at most 30 characters
            val filtered =
                newValue
                    .filter { it.isLetterOrDigit() || it.isWhitespace() }
                    .take(30)

            onEvent(CardFormAction.OnNicknameChanged(filtered))
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Capitalization is set to Words and autocorrect is off. The Done key runs the caller's
        // onDone, not onEvent.
        BasicTextField(
            value = value,
            onValueChange = valueChangeHandler,
            modifier = Modifier
                .background(Color.Transparent)
                .onFocusChanged(focusChangeHandler)
            ,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Words,
                autoCorrectEnabled = false,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = onDone),
            textStyle = AppTextStyles.size15Normal.copy(color = textColor),
            cursorBrush = SolidColor(colors.primary),
            decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    label = {
                        val scaledTextStyle = if (isFocused) {
                            // A focused label shrinks to the 11 size style so it sits above the
                            // text. An unfocused label uses the same size 15 style as the input
                            // text.
                            AppTextStyles.size11NormalNumeric
                        } else {
                            AppTextStyles.size15Normal
                        }
                        if (autoSize) {
                            // This branch does not pass placeholderColor, so the label color here
                            // is whatever autoSizeText applies.
                            autoSizeText(
                                text = label,
                                maxLines = 1,
                                style = scaledTextStyle,
                                textAlign = TextAlign.Start
                            )
                        } else {
                            Text(
                                text = label,
                                color = placeholderColor,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = scaledTextStyle
                            )
                        }
                    },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,

                        cursorColor = colors.primary,

                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    ),
                    contentPadding = PaddingValues(0.dp)
                )

            }
        )

        // The decoration box is given isError = false, so errors appear only through this
        // underline and the row below it. Error is checked first, so a focused field in error
        // shows onError at half alpha, not primary.
        val dividerColor = when {
            isError -> colors.onError.copy(alpha = 0.5f)
            isFocused -> colors.primary
            else -> colors.outline
        }

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 2.dp,
            color = dividerColor
        )

        // The icon row needs both flags. If isError is true but errorMessage is null, the else
        // branch runs and shows an empty text.
        if (isError && errorMessage != null) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_error),
                    contentDescription = "Error",
                    modifier = Modifier.size(16.dp),
                    tint = colors.onError
                )
                // Keeps a 4 dp gap between the 16 dp icon and the message.
                Spacer(Modifier.width(4.dp))
                Text(
                    text = errorMessage,
                    color = colors.onError,
                    style = AppTextStyles.size12Medium
                )
            }
        } else {
            // With isError false, a non-null errorMessage still shows here, as plain text in the
            // secondary color with no icon. A null message becomes an empty string.
            Text(
                text = errorMessage ?: "",
                modifier = Modifier.padding(top = 4.dp),
                color = colors.secondary,
                style = AppTextStyles.size12Medium,
            )
        }

    }
}
