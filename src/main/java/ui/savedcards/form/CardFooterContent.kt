/*
 * Renders a card holder name input that filters typed text and sends each change and focus change
 * upward as CardFormAction events, so the caller owns the text and must pass the updated value
 * back in. A local focus flag picks the label style and, with hasError, the colour of the
 * underline drawn below the field. Under the underline is either an error row with an icon or a
 * plain helper line.
 */
package ui.savedcards.form

import com.galvevo.food.R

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.form.CardFormAction
import payment.savedcards.ui.FieldType
import app.ui.autoSizeText
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Card holder name input field
 */
@Composable
fun CardHolderNameField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    labelColor: Color,
    textColor: Color,
    autoSize: Boolean = false,
    hasError: Boolean = false,
    errorMessage: String? = null,
    onDone: KeyboardActionScope.() -> Unit = {},
    onEvent: (CardFormAction) -> Unit
) {
    // App colour palette from the composition local; it supplies the cursor, underline and error
    // colours below.
    val colors = LocalAppColors.current
    // Remembered across recompositions; only the focus callback writes it, and the label style and
    // divider colour read it.
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on onEvent, so the lambda is rebuilt only when a different onEvent is passed. The flag
    // is set before the event is sent, so the event carries the new focus value, and the same
    // value drives the restyle.
    val onFocusChanged = remember(onEvent) {
        { focusState: FocusState ->
            isFocused = focusState.isFocused
            onEvent(CardFormAction.OnFieldFocusChanged(FieldType.CARD_HOLDER_NAME, isFocused))
        }
    }

    // Keeps only letters, digits and whitespace, then caps the result at 30 characters, before
    // anything reaches onEvent. For example, "Anne-Marie O'Hara" becomes "AnneMarie OHara".
    // isLetterOrDigit is Unicode-aware, so non-Latin letters pass. The field only changes if the
    // caller feeds the filtered value back as value.
    val onValueChanged = remember(onEvent) {
        { input: String ->
            val filtered = input.filter { it.isLetterOrDigit() || it.isWhitespace() }
                .take(30)
            onEvent(CardFormAction.OnCardHolderNameChanged(filtered))
        }
    }

    // Stacks the text field, the underline and the text below it, top to bottom, at full width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Text Field
        BasicTextField(
            value = value,
            onValueChange = onValueChanged,
            modifier = Modifier
                .background(Color.Transparent)
                .onFocusChanged(onFocusChanged),
            textStyle = AppTextStyles.size15Normal.copy(color = textColor),
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
                autoCorrectEnabled = false
            ),
            singleLine = true,
            maxLines = 1,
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
                        val labelStyle =
                            if (isFocused) TextStyle(
                                fontWeight = FontWeight.Medium,
                                fontSize = 11.sp,
                                fontFamily = AppTextStyles.fontFamily
                            ) else AppTextStyles.size15Normal
                        if (autoSize) {
                            // With autoSize, the label is drawn by autoSizeText with the same
                            // focus-dependent style, which is 11sp medium when focused and
                            // size15Normal otherwise.
                            autoSizeText(
                                text = label,
                                style = labelStyle,
                                textAlign = TextAlign.Start,
                                maxLines = 1
                            )
                        } else {
                            // Without autoSize, the label is a plain Text in labelColor, kept to
                            // one line.
                            Text(
                                text = label,
                                color = labelColor,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = labelStyle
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
                    contentPadding = PaddingValues(start = 0.dp)
                )
            }
        )

        // Custom divider line
        val dividerColor = when {
            // Error is checked first, so a field with an error keeps the half-alpha onError
            // underline even while it has focus.
            hasError -> colors.onError.copy(alpha = 0.5f)
            // Focus alone switches the underline to the primary colour; otherwise it falls back to
            // outline.
            isFocused -> colors.primary
            else -> { colors.outline }
        }

        // This 2dp line is the field's only underline, because the decoration box's focused and
        // unfocused indicator colours are transparent.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 2.dp,
            color = dividerColor
        )

        // Error message or helper text
        if (hasError && errorMessage != null) {
            // Shown only when hasError is true and errorMessage is not null; if either is missing,
            // the else branch runs instead.
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Info icon tinted onError, with contentDescription "Error" for screen readers.
                Icon(
                    painter = painterResource(R.drawable.outline_info_24),
                    contentDescription = "Error",
                    modifier = Modifier.size(16.dp),
                    tint = colors.onError
                )
                // 4dp gap between the icon and the message.
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = errorMessage,
                    color = colors.onError,
                    style = AppTextStyles.size12Normal,
                )
            }
        } else {
            // Reached when there is no error, or when hasError is set but errorMessage is null. A
            // non-null message appears here in the secondary colour as helper text; otherwise an
            // empty Text sits in this spot with the same top padding.
            Text(
                text = errorMessage ?: "",
                modifier = Modifier.padding(top = 4.dp),
                color = colors.secondary,
                style = AppTextStyles.size12Medium
            )
        }
    }
}
