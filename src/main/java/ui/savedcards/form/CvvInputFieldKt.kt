/*
 * Draws a card CVV entry field: a borderless digit-only text field with a floating label and a
 * clear icon, a colored underline, and an optional error row beneath. The caller owns the value.
 * Each edit is filtered to digits, cut to the card type's CVV length and sent back as a
 * CardFormAction through onEvent, so the field shows only what the caller passes in next time.
 * Focus changes are also sent through onEvent, and kept locally to color the underline. The
 * unfilled positions are padded with zeros for display, and those zeros are drawn in their own
 * color.
 */
package ui.savedcards.form

import com.galvevo.food.R

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.form.CardFormAction
import payment.savedcards.ui.CardType
import payment.savedcards.ui.FieldType
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The caller must store the digits from OnCvvChanged and pass them back as value, because no text
 * is held here. iconRes is drawn to the right of the field, and tapping it calls onClear.
 */
@Composable
fun CvvInputField(
    modifier: Modifier = Modifier,
    label:String,
    placeholderColor: Color,
    value:String,
    textColor: Color,
    zeroColor: Color,
    @DrawableRes iconRes: Int,
    isError: Boolean = false,
    error: String? = null,
    cardType: CardType = CardType.UNKNOWN,
    focusRequester: FocusRequester = FocusRequester(),
    onClear: () -> Unit = {},
    onNext : KeyboardActionScope.() -> Unit = {},
    onEvent : (CardFormAction) -> Unit
   ){
    // The colors come from the composition local, so they follow whatever theme the caller
    // provides.
    val appColors = LocalAppColors.current
    // This focus flag is local and remembered, so it resets to false if the field leaves
    // composition. It only picks the underline color and the payload of the focus event.
    var isFocused by remember { mutableStateOf(false) }
    // AMEX cards take a 4-digit CVV, and every other type, including UNKNOWN, takes 3.
    val maxLength = if (cardType == CardType.AMEX) 4 else 3
    // The incoming value is cleaned again in case the caller passes non-digits or too many digits,
    // for example "12a34" becomes "123" for a non-AMEX card.
    val cvvValue = value.filter { it.isDigit() }.take(maxLength)
    // For example, "12" with a length of 3 gives 1 padding position. The value is never negative,
    // because take() has already capped the length.
    val zeroPadding = maxLength - cvvValue.length
    // Entered digits padded with zeros up to the expected CVV length
    val displayValue = cvvValue + "0".repeat(zeroPadding)

    // This is built again on every recomposition from the zero color, the text color and the CVV
    // length, and it decides how the field's text is drawn.
    val outputTransformation = ZeroPadTransformation(zeroColor, textColor, maxLength)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field edits cvvValue, while the decoration box gets displayValue. displayValue
            // always has maxLength characters and is never empty, so the label stays in its
            // floated position even before any digit is typed.
            BasicTextField(
                value = cvvValue,
                onValueChange = {
                    val digitsOnly = it.filter { char -> char.isDigit() }
                    onEvent(CardFormAction.OnCvvChanged(digitsOnly.take(maxLength)))
                },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged {
                        // The flag is set before the event is sent, so the event carries the new
                        // focus state.
                        isFocused = it.isFocused
                        onEvent(
                            CardFormAction.OnFieldFocusChanged(
                                FieldType.CVV,
                                isFocused
                            )
                        )
                    }
                    .focusRequester(focusRequester),

                textStyle = AppTextStyles.size15Normal.copy(color = textColor),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = onNext),
                singleLine = true,
                visualTransformation = outputTransformation,
                cursorBrush = SolidColor(appColors.primary),
                decorationBox = { innerTextField ->
                    TextFieldDefaults.DecorationBox(
                        value = displayValue,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = remember { MutableInteractionSource() },
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            cursorColor = appColors.primary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        ),
                        contentPadding = PaddingValues(0.dp),

                        label = {
                            Text(
                                text = label,
                                color = placeholderColor,
                                maxLines = 1,
                                style = AppTextStyles.size11NormalNumeric
                            )
                        },

                        )
                }
            )
            // This 8dp gap sits between the field and the clear icon. The field takes all the
            // remaining width through weight(1f).
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onClear() },
                colorFilter = ColorFilter.tint(appColors.onSurface)
            )
        }
        // The underline color goes by priority: an error wins over focus, and focus wins over the
        // default outline.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 2.dp,
            color = when {
                isError -> appColors.onError.copy(alpha = 0.5f)
                isFocused -> appColors.primary
                else -> appColors.outline
            }
        )
        // The error row needs both flags. If isError is true but error is null, only the underline
        // changes color.
        if (isError && error != null) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon uses a drawable from the app's R class, tinted to match the error text.
                Icon(
                    painter = painterResource(R.drawable.mapbox_ic_error_24),
                    contentDescription = "Error",
                    modifier = Modifier.size(16.dp),
                    tint = appColors.onError
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = error,
                    style = TextStyle(
                        fontSize = 12.sp
                    ),
                    color = appColors.onError
                )
            }
        }
    }
}
