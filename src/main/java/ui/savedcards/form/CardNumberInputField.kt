/*
 * Shows a card number field whose text is owned by the caller: only digits are kept, up to 19, and
 * each accepted edit is sent back through onValueChange as plain digits. A 16-slot mask string is
 * built from those digits and given to the decoration box. When the digits change, an effect
 * reports the brand from CardType.fromNumber and picks a brand icon through getCardIconRes. Focus
 * changes are sent to onEvent, and the divider and error row show the focus and error state.
 */
package ui.savedcards.form

import com.galvevo.food.R

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import payment.savedcards.ui.CardType
import app.cards.form.CardFormAction
import payment.savedcards.ui.FieldType
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The component keeps no copy of the number; the parent must feed each onValueChange result back
 * through value, or the field will not change.
 */
@Composable
fun CardNumberInputField(
    modifier: Modifier = Modifier,
    label: String,
    labelColor: Color,

    value: String,
    textColor: Color,
    placeholderColor: Color,

    isError: Boolean = false,
    errorText: String? = null,

    focusRequester: FocusRequester = FocusRequester(),
    onNext: KeyboardActionScope.() -> Unit = {},
    onValueChange: (String) -> Unit,

    onCardBrandChanged: (CardType) -> Unit = {},
    onEvent:(CardFormAction)-> Unit,
) {

    val colors = LocalAppColors.current

    // Mirrors the text field's focus so the divider can turn the primary color while the field is
    // focused.
    var focused by remember { mutableStateOf(false) }
    // Starts on the generic card drawable and is only replaced inside the effect below.
    var iconRes by remember { mutableIntStateOf(R.drawable.card) }

    // The 19-digit cap only matters for text passed in from outside, since edits made in the field
    // are held to 15 or 16 digits.
    val rawDigits = value
        .filter { it.isDigit() }
        .take(19)

    // Fills the digits into a "0000 0000 0000 0000" mask, keeping the mask's rest
    val formatted = buildString {
        // There are 16 zero slots in the mask, so any digits beyond 16 are left out of the result.
        // For "41111" the loop writes "4111 1000 0000 0000": five digits fill the first slots, the
        // space is copied, and the unused zeros stay. The result is therefore never empty.
        val pattern = "0000 0000 0000 0000"
        var i = 0
        pattern.forEach { p ->
            if (p == '0' && i < rawDigits.length) {
                append(rawDigits[i])
                i++
            } else append(p)
        }
    }

    // Keyed on rawDigits, so the brand callback and icon change run again only when the digits
    // change, not on every recomposition.
    LaunchedEffect(rawDigits) {
        onCardBrandChanged(CardType.fromNumber(rawDigits))
        iconRes = getCardIconRes(rawDigits)
    }

    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {

            // The icon has no content description, so it is skipped by accessibility services.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Spacer(Modifier.width(8.dp))

            // The edited text holds digits only; mask spaces never reach it. On each edit,
            // non-digits are removed and the new digits are checked: if CardType.fromNumber
            // reports AMEX the limit is 15, otherwise 16. An edit over the limit is dropped whole,
            // not cut short, so pasting 17 digits leaves the old value in place.
            BasicTextField(
                value = rawDigits,
                onValueChange = { input ->
                    val digits = input.filter { it.isDigit() }

                    val maxLen = if (CardType.fromNumber(digits) == CardType.AMEX) 15 else 16
                    if (digits.length <= maxLen) onValueChange(digits)
                },

                modifier = Modifier.weight(1f).onFocusChanged {
                    focused = it.isFocused

                    // Both branches send the same action for CARD_NUMBER and differ only in the
                    // focus flag.
                    if (focused) {
                        onEvent(CardFormAction.OnFieldFocusChanged(FieldType.CARD_NUMBER, true))
                    } else {
                        onEvent(CardFormAction.OnFieldFocusChanged(FieldType.CARD_NUMBER, false))
                    }
                }.focusRequester(focusRequester),
                singleLine = true,
                textStyle = TextStyle(color = textColor),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = onNext),
                visualTransformation = CardNumberTransformation(
                    placeholderColor,
                    textColor,
                    AppTextStyles.size15Normal
                ),
                decorationBox = { inner ->
                    TextFieldDefaults.DecorationBox(
                        value = formatted,
                        innerTextField = inner,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = remember { MutableInteractionSource() },
                        label = {
                            Text(
                                text = label,
                                color = labelColor,
                                style = AppTextStyles.size15Normal,
                                textAlign = TextAlign.Start,
                                maxLines = 1
                            )
                        },
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            cursorColor = colors.primary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        ),
                        contentPadding = PaddingValues(0.dp),
                    )
                },
                cursorBrush = SolidColor(colors.primary)
            )
        }

        // The color priority is error, then focus, then the plain divider, so an error stays
        // visible while the field is focused.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 2.dp,
            color = when {
                // The error divider uses onError at half alpha, while the error icon and text
                // below use it at full strength.
                isError -> colors.onError.copy(alpha = 0.5f)
                focused -> colors.primary
                else -> colors.divider
            }
        )

        // Both conditions are needed; an error with no text only changes the divider color.
        if (isError && errorText != null) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.errors),
                    contentDescription = "Error",
                    tint = colors.onError,
                    modifier = Modifier.size(16.dp)
                )
                // Puts a 4 dp gap between the 16 dp error icon and its message.
                Spacer(Modifier.width(4.dp))
                Text(
                    text = errorText,
                    color = colors.onError,
                    style = AppTextStyles.size12Medium
                )
            }
        }
    }
}

// Picks the brand icon from the card number's first digit
fun getCardIconRes(cardNumber: String): Int =
    when {
        // Only the first digit is checked, apart from CardType.fromNumber, so a number starting
        // with "3" gets the amex icon. An empty number or any other first digit gets the generic
        // card.
        cardNumber.startsWith("3") -> R.drawable.amex
        cardNumber.startsWith("5") -> R.drawable.master
        cardNumber.startsWith("4") -> R.drawable.visa
        else -> R.drawable.card
    }
