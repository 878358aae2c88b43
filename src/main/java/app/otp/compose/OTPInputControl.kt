/*
 * Shows a row of four circular boxes for entering a one-time code, one digit per box, and keeps
 * the code as a string. OTPInputControl builds the digit array and picks the focused box from that
 * string, then gives each box its digit and a flag saying whether it should hold focus. Each
 * OTPInputItem accepts only digits, reports the old and new text upward, and reports backspace on
 * an empty box so the row can step focus back. The row rebuilds the string after every edit and
 * calls onCodeChange only once all four boxes hold a digit.
 */
package app.otp.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Draws one digit box. Its local states are remembered with the matching parameters as keys, so a
 * new value from the row replaces whatever the box held locally.
 */
@Composable
private fun OTPInputItem(
    digit: String = "",
    enabled: Boolean = true,
    focused: Boolean = false,
    highlighted: Boolean = false,
    onFocus: () -> Unit = {},
    onBackspace: () -> Unit = {},
    onValueChange: (String, String) -> Unit,
) {
    var enabled by remember(enabled, focused) { mutableStateOf(enabled) }
    var isFocused by remember(enabled, focused) { mutableStateOf(focused) }
    var isHighlighted by remember(highlighted) { mutableStateOf(highlighted) }
    // Rebuilt when the digit or focus changes, with the cursor after the text: digit "7" puts the
    // selection at 1, so typing appends and yields a two-character value such as "75".
    var fieldValue by remember(digit, focused) {
        mutableStateOf(TextFieldValue(digit, TextRange(digit.length)))
    }

    val focusRequester = remember { FocusRequester() }

    // The background fades between the two colours over 500 ms, and a shadow shows while the box
    // is focused or highlighted.
    Surface(
        shape = CircleShape,
        color = animateColorAsState(
            if (isHighlighted) LocalAppColors.current.secondary
            else LocalAppColors.current.surfaceVariant, tween(500), "",
        ).value,
        shadowElevation = if (isFocused || isHighlighted) 6.dp else 0.dp,
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .then(
                    when {
                        // A highlighted box has no outer border, and the inner box draws a faint
                        // ring instead. A focused box gets a 2 dp ring, and the others get a 1 dp
                        // outline.
                        isHighlighted -> Modifier
                        isFocused -> Modifier.border(
                            width = 2.dp,
                            color = LocalAppColors.current.onBackground,
                            shape = CircleShape,
                        )
                        else -> Modifier.border(
                            width = 1.dp,
                            color = LocalAppColors.current.outline,
                            shape = CircleShape,
                        )
                    },
                )
                .background(Color.Transparent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .then(
                        when {
                            isHighlighted -> Modifier.border(
                                width = 2.dp,
                                color = LocalAppColors.current.surface.copy(alpha = .15f),
                                shape = CircleShape,
                            )
                            else -> Modifier
                        },
                    )
                    .background(Color.Transparent, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                BasicTextField(
                    value = fieldValue,
                    onValueChange = { value: TextFieldValue ->
                        if (enabled && (value.text.matches(Regex("[0-9]+")) || value.text.isEmpty())) {
                            // This branch runs only while the box is enabled and the new text is
                            // all digits or empty. Other text, such as a letter, is dropped, and
                            // the field keeps its previous value.
                            val currentDigit = fieldValue.text
                            when {
                                // Text of more than one character, from typing after a digit or
                                // from pasting, is passed on but not stored. The box keeps showing
                                // its old digit until the row sends a new one.
                                value.text.length > 1 -> {
                                    onValueChange.invoke(currentDigit, value.text)
                                }
                                // A single digit or an empty field is stored and reported only
                                // when the text differs, so changes to the selection alone trigger
                                // no callback.
                                value.text != fieldValue.text -> {
                                    fieldValue = value
                                    onValueChange.invoke(currentDigit, value.text)
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            // Reporting focus makes a tapped box become the row's focusedIndex.
                            if (isFocused) {
                                onFocus.invoke()
                            }
                        }
                        // Preview, so the listener sees the key going down before the
                        // text field consumes it.
                        .onPreviewKeyEvent(BackspaceKeyListener(onBackspace) { fieldValue }),
                    textStyle = AppTextStyles.typography.bodyMedium.copy(
                        color = if (highlighted) LocalAppColors.current.primaryContainer else LocalAppColors.current.onBackground,
                        textAlign = TextAlign.Center,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                    maxLines = 1,
                    cursorBrush = if (enabled) {
                        Brush.verticalGradient(
                            listOf(LocalAppColors.current.primary, LocalAppColors.current.primary),
                        )
                    } else {
                        // A transparent brush hides the caret while the box is disabled.
                        Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
                    },
                )
            }
        }
    }
    // Focus is requested only when the row marks this box as focused.
    LaunchedEffect(focused) {
        if (focused) focusRequester.requestFocus()
    }
}

@Composable
fun OTPInputControl(
    modifier: Modifier = Modifier,
    code: String = "",
    enabled: Boolean = true,
    highlighted: Boolean = false,
    onCodeChange: (String) -> Unit = {},
) {
    // Empty boxes are written as spaces in this string, so later digits keep their positions.
    var currentCode by remember(code) { mutableStateOf(code) }
    val digits = remember(currentCode) {
        val regex = Regex("[0-9]+")
        currentCode.split("").filter { regex.matches(it) }
        // Always holds four entries. Position i takes the i-th character of the code, and a
        // missing or blank character becomes "". For example, "12 4" gives ["1","2","","4"].
        Array(4) { index -> currentCode.getOrNull(index)?.toString()?.takeIf { it.isNotBlank() } ?: "" }
    }
    var focusedIndex by remember(currentCode) {
        // Starts at the first empty box, or at the last box when all four are filled. It is
        // rebuilt whenever currentCode changes.
        mutableIntStateOf(digits.indexOfFirst { it.isEmpty() }.let { if (it == -1) digits.size - 1 else it })
    }
    fun onPasteAction(pastedText: String, fromIndex: Int) {
        val incoming = pastedText.take(digits.size)

        // Boxes from fromIndex onward are overwritten, characters past the last box are dropped,
        // and boxes after the end of the pasted text are cleared. For example, pasting "78" at
        // index 1 fills boxes 1 and 2, empties box 3 and leaves box 0 alone.
        for (i in digits.indices) {
            val targetIndex = fromIndex + i
            if (targetIndex < digits.size) {
                digits[targetIndex] = incoming.getOrNull(i)?.toString() ?: ""
            }
        }
        val firstEmptyIndex = digits.indexOfFirst { it.isEmpty() }
        focusedIndex = if (firstEmptyIndex == -1) {
            digits.size - 1
        } else {
            firstEmptyIndex
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        digits.indices.forEach { index ->
            OTPInputItem(
                digit = digits[index],
                enabled = enabled,
                focused = focusedIndex == index,
                highlighted = highlighted,
                onFocus = { focusedIndex = index },
                onBackspace = {
                    if (index > 0) {
                        // Backspace on an empty first box does nothing.
                        focusedIndex = index - 1
                    }
                },
                onValueChange = { oldValue, newValue ->
                    if (isSingleCharAppended(oldValue, newValue)) {
                        // Typing after an existing digit replaces it with the last character: old
                        // "3" and new "35" store "5" and move focus to the next box.
                        val c = newValue.last()
                        digits[index] = c.toString()
                        if (index < digits.size - 1) {
                            focusedIndex = index + 1
                        }
                    } else if (newValue.length > 1) {
                        // This is -1 when every box is filled.
                        val currentLength = digits.indexOfFirst { it.isEmpty() }
                        // Pasting starts at this box or at the first empty one, whichever comes
                        // first, so no gap is left. For example, with boxes "1","","","" a paste
                        // into box 3 starts at box 1. When all boxes are filled, -1 is raised to 0
                        // and the paste starts at the first box.
                        val i = index.coerceAtMost(currentLength).coerceAtLeast(0)
                        // Only the added text is pasted: old "3" and new "3456" paste "456".
                        onPasteAction(newValue.removePrefix(oldValue), i)
                    } else if (newValue.length == 1) {
                        digits[index] = newValue
                        if (index < digits.size - 1) {
                            focusedIndex = index + 1
                        }
                    } else {
                        // An empty value clears this box, and this branch does not change
                        // focusedIndex itself.
                        digits[index] = newValue
                    }
                    val allFilled = digits.all { it.isNotEmpty() }

                    currentCode = digits.joinToString("") {
                        // Spaces hold the empty positions. Because digits and focusedIndex are
                        // remembered with currentCode as their key, this assignment also rebuilds
                        // both on the next recomposition. That recomposition is what shows the
                        // in-place array edits above.
                        if (it.isEmpty()) " " else it
                    }

                    if (allFilled) {
                        // The caller hears of the code only when all four boxes are filled, never
                        // while it is partial.
                        onCodeChange.invoke(currentCode)
                    }
                },
            )
            // Puts an 8 dp gap between boxes, with none after the last box.
            if (index < digits.size - 1) {
                Spacer(modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}

/**
 * True only when newValue is oldValue with one character added at the end. For example, "3" to
 * "35" is true, while "3" to "53" and "" to "12" are false.
 */
private fun isSingleCharAppended(oldValue: String, newValue: String) =
    newValue.length == oldValue.length + 1 && newValue.startsWith(oldValue)
