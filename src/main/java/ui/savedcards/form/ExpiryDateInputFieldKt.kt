/*
 * Renders a card expiry-date input that holds at most four raw digits and draws them through
 * ExpiryDateTransformation. It reports every edit and focus change to the caller as CardFormAction
 * events. The field is controlled: its text always comes from the value parameter, so typing shows
 * on screen only after the caller passes the new OnExpiryDateChanged digits back in. A local focus
 * flag and isError together pick the underline colour. The error row below appears only when
 * isError is set and errorText is given.
 */
package ui.savedcards.form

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.cards.form.CardFormAction
import payment.savedcards.ui.FieldType
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The focusRequester is attached to the text field, so a caller can move focus here, for example
 * from a previous field's onNext.
 */
@Composable
public fun ExpiryDateInputField(
  modifier: Modifier = Modifier,
  label: String,
  value: String,
  labelColor: Color,
  textColor: Color,
  placeholderColor: Color,
  isError: Boolean = false,
  errorText: String? = null,
  focusRequester: FocusRequester = FocusRequester(),
  onNext: (KeyboardActionScope.() -> Unit) = { },
  onEvent: ((CardFormAction) -> Unit),
) {
  val colors = LocalAppColors.current
  // Set only from onFocusChanged; remember keeps it across recompositions so the underline colour
  // follows focus.
  var focused by remember { mutableStateOf(false) }

  // Display text with MM/YY placeholders for the digits not yet entered
  val digits = value.filter(Char::isDigit).take(4)
  // Missing parts fall back to letters, e.g. value "12/2" gives digits "122", mm "12", yy "YY",
  // placeholder "12/YY"; value "1" gives "MM/YY".
  val mm = if (digits.length >= 2) digits.substring(0, 2) else "MM"
  val yy = if (digits.length >= 4) digits.substring(2, 4) else "YY"
  val placeholder = "$mm/$yy"

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {


    // Edits are cleaned before being reported, e.g. pasting "12/25x9" sends "1225". The decoration
    // box is given the placeholder rather than the digits, and the placeholder is never empty, so
    // the box treats the field as always filled. The box's own error flag stays off; the underline
    // and the row below show errors instead.
    BasicTextField(
      // Keep raw digits as the model value
      value = digits,
      onValueChange = { input ->
        input.filter(Char::isDigit).take(4).let { onEvent(CardFormAction.OnExpiryDateChanged(it)) }
      },

      modifier = Modifier
        .fillMaxWidth()
        .onFocusChanged { fs ->
          focused = fs.isFocused
          // Sent on every focus callback, whether or not the digits changed, so the caller learns
          // both gaining and losing focus.
          onEvent(CardFormAction.OnFieldFocusChanged(FieldType.EXPIRY_DATE, focused))
        }
        .focusRequester(focusRequester),
      textStyle = AppTextStyles.size15Normal.copy(color = textColor),
      keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Next
      ),
      keyboardActions = KeyboardActions(onNext = onNext),
      singleLine = true,
      visualTransformation = ExpiryDateTransformation(
        placeholderColor = placeholderColor,
        inputColor = textColor,
        textStyle = AppTextStyles.size15Normal
      ),
      cursorBrush = SolidColor(colors.primary),
      decorationBox = { inner ->
        TextFieldDefaults.DecorationBox(
          value = placeholder,
          innerTextField = inner,
          enabled = true,
          singleLine = true,
          visualTransformation = VisualTransformation.None,
          interactionSource = remember { MutableInteractionSource() },
          isError = false,
          label = {
            Text(
              text = label,
              color = labelColor,
              maxLines = 1,
              style = AppTextStyles.size11NormalNumeric
            )
          },
          colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent, // transparent container
            unfocusedContainerColor = Color.Transparent,
            cursorColor = colors.primary,
            // disable built-in indicator; the underline is drawn below
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
          ),
          contentPadding = PaddingValues(0.dp)
        )
      }
    )

    // Custom underline via HorizontalDivider, color changes when focused
    HorizontalDivider(
      modifier = Modifier.fillMaxWidth(),
      thickness = 2.dp,
      color = when {
        // An error outranks focus: a focused field in error still gets the half-transparent
        // onError colour.
        isError -> colors.onError.copy(alpha = 0.5f)
        focused  -> colors.primary
        else     -> colors.outline
      }
    )

    // Both conditions are required; errorText given while isError is false shows nothing.
    if (isError && errorText != null) {
      Row(
        modifier = Modifier.padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        // The icon uses the same onError tint as the message text so the pair read as one error.
        Icon(
          painter = painterResource(id = R.drawable.error_outline_24),
          contentDescription = "Error",
          modifier = Modifier.size(16.dp),
          tint = colors.onError
        )
        // Keeps a fixed 4 dp gap between the 16 dp icon and the message.
        Spacer(Modifier.width(4.dp))
        Text(
          text = errorText,
          color = colors.onError,
          style = TextStyle(fontSize = 12.sp)
        )
      }
    }
  }
}
